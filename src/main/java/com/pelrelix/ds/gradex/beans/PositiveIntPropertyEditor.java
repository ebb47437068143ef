package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.util.NumberUtilities;

/**
 * Property editor for positive int
 *
 */
public class PositiveIntPropertyEditor extends IntPropertyEditor {

	private static final int CLSID = 7302;

	/**
	 * Set property from text
	 * @param s value to parse
	 */
	@Override
	public void setAsText(String s) {

		//parse string
		Integer intValue = NumberUtilities.parseInt(s);
		//final validate value
		if(intValue.intValue() <= 0) {
			//fails validation
			throw new IllegalArgumentException(Res.get(CLSID, 1));
		}
		//set value
		setValue(intValue);
	}
}
