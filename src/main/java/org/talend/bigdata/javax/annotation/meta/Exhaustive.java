package org.talend.bigdata.javax.annotation.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation on a type qualifier indicating that the corresponding qualifier must be asserted or not (i.e., represent
 * either of the two potential values) on any possible data flow path in the control flow graph. This cannot be
 * specified at compile time using normal Java structuring of qualifiers and application of mutually exclusive
 * compile-time annotations. This annotation effectively offers a limited solution to common problems such as annotating
 * typestate in the Visitor pattern.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Exhaustive {
}
