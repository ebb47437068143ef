package com.pelrelix.ds.gradex.value;

/**
 * A String value that can be set.
 */
public interface StringVariable extends StringValue, Variable {

	/**
	 * StringValueAtom fires a "stringValue" change event with the old and new text.
	 */
	void setStringValue(String value);
}
