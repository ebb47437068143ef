/*
 * Edits an Integer as text in the editor's radix, showing an empty string for anything that is not
 * an Integer; unlike IntegerPropertyEditor, setAsText has no empty-text case, so every string goes
 * to NumberUtilities.parseInt.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.util.NumberUtilities;

public class IntPropertyEditor extends NumberPropertyEditor
{
    public String getAsText()
    {
        Object n = getValue();
        if (n instanceof Integer)
	    return NumberUtilities.toString(((Integer)n).intValue(), getRadix());
        else
	    return "";
    }

    public void setAsText(String s)
    {
	setValue(new Integer(NumberUtilities.parseInt(s)));
    }
}
