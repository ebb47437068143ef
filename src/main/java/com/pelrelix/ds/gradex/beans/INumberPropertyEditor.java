package com.pelrelix.ds.gradex.beans;

/**
 * A number editor whose radix (base) can be changed.
 */
public interface INumberPropertyEditor {

	/**
	 * The base the number is shown in, such as 10 or 16.
	 */
	int getRadix();

	void setRadix(int radix);
}
