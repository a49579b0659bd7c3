package org.talend.bigdata.javax.annotation.meta;

import java.lang.annotation.Annotation;

import org.talend.bigdata.javax.annotation.Nonnull;

/**
 * Tool interface to check the validity of a type qualifier. When a type qualifier specifies a TypeQualifierValidator in
 * the validatedBy field of @TypeQualifier, the object specified must implement this interface. The tools may not be
 * able to do a thorough analysis of the control and data flow in a program, so they may need help in determining
 * whether a value has the qualifer or not. They will make a reasonable default assumption for constant values like null
 * (FindBugs assumes that null does not have the @Nonnull qualifier). This allows the tool to more accurately evaluate
 * custom qualifiers.
 * 
 * @see TypeQualifier
 * @see TypeQualifierDefault
 */
public interface TypeQualifierValidator<A extends Annotation> {
	/**
	 * Checks whether the given value for the given type qualifier annotation. The isValid method must always give the
	 * same answer for the same value. It is assumed that the definition of the types annotated by the qualifier do not
	 * change during analysis.
	 * 
	 * @param annotation
	 *            The type qualifier annotation to check against
	 * @param value
	 *            The value to check
	 * @return The value these tools should assume about how the given object is used.
	 */
	public @Nonnull When forConstantValue(@Nonnull A annotation, Object value);
}
