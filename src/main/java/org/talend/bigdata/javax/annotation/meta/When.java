package org.talend.bigdata.javax.annotation.meta;

/**
 * Enumeration specifying possible outcomes of a TypeQualifierValidator applied to a value of an applicable type,
 */
public enum When {
	/**
	 * Value always has the property.
	 */
	ALWAYS,

	/**
	 * Value might have the property, but it could just as well not.
	 */
	UNKNOWN,

	/**
	 * Value might have the property and it should be assumed that it does.
	 */
	MAYBE,

	/**
	 * Value definitely does not have the property.
	 */
	NEVER;
}
