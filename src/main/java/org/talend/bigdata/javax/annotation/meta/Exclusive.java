package org.talend.bigdata.javax.annotation.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation on a type qualifier indicating that the corresponding qualifier is exclusive of other values of the
 * qualifier, relative to a data flow analysis. That is, it can only apply when other qualifiers in the data flow lattice
 * do not. This cannot be specified at compile time using normal Java structuring of qualifiers and application of
 * mutually exclusive compile-time annotations. This annotation effectively offers a limited solution to common problems
 * such as annotating typestate in the Visitor pattern.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Exclusive {
}
