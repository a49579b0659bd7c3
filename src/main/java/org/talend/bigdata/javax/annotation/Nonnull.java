package org.talend.bigdata.javax.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotated element must not be null. Analysis tools read this qualifier, and a TypeQualifierValidator may be
 * asked about the values that carry it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Nonnull {

}
