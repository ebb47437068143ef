package com.pelrelix.ds.gradex.beans;

/**
 * A property descriptor that names the radix a number is shown in.
 */
public interface DefaultRadixProvider {
	/**
	 * The base numbers are shown in; for example, 16 shows 255 as FF.
	 */
	int getRadix();
}
