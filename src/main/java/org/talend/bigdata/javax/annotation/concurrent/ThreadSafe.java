package org.talend.bigdata.javax.annotation.concurrent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The presence of this annotation on a the declaration of a class, field or method indicates that the class, or all
 * classes instantiating the field, or all classes using the method, must be safe for use by multiple concurrent
 * threads. To be thread-safe, the immutable portions of an object must be final: for fields, the reference itself
 * should be declared final, and if the field references a mutable object, the field itself should be declared volatile.
 * For fields which reference objects, this specifically includes collections (lists, sets, maps, etc.). For methods,
 * this annotation implies that the method can safely be called by multiple threads, paying particular attention to how
 * shared state is protected. For classes, this annotation implies that all subclasses should also be thread-safe (but
 * may choose to implement ThreadSafe anyway for documentation purposes).
 * <p>
 * Note that instances of classes that are annotated by the compiler as final, or whose descendants are all
 * thread-safe, may safely be annotated @ThreadSafe, since there is no opportunity for a mutationally hostile subclass.
 *
 * @see Immutable
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ThreadSafe {

}
