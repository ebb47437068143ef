/*
 * Nullable Integer editor: the value is shown in the editor's radix, empty text clears it to null,
 * and setValue accepts only null or an Integer.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.util.NumberUtilities;

public class IntegerPropertyEditor extends NumberPropertyEditor
{
    public String getAsText()
    {
        Object o = getValue();
        if (o instanceof Integer)
            return NumberUtilities.toString(((Integer)o).intValue(), getRadix());
        else 
	    return "";
    }

    public void setAsText(String s)
    {
	if (s.length() == 0)
	    setValue(null);
	else
	    setValue(new Integer(NumberUtilities.parseInt(s)));
    }

    /**
     * Rejecting other types here means getAsText only ever sees null or an Integer through this
     * method.
     */
    public void setValue(Object value)
    {
	if (value == null || value instanceof Integer)
	    super.setValue(value);
	else
	    throw new IllegalArgumentException();
    }
}
