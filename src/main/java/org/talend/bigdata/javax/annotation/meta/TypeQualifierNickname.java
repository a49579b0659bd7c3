package org.talend.bigdata.javax.annotation.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * This annotation is used on annotations on annotations. It indicates that other annotations should be treated as
 * synonymous for purposes of data flow analysis.
 * <p>
 * Multiple annotations used on one annotation definition are all considered to be synonyms for the purpose of static
 * analysis.
 * </p>
 * <p>
 * An unsuppressable warning should be issued if @TypeQualifierNickname is applied to an annotation or annotation type
 * which is applied to itself.
 * </p>
 */
@Documented
@Target(ElementType.ANNOTATION_TYPE)
public @interface TypeQualifierNickname {
}
