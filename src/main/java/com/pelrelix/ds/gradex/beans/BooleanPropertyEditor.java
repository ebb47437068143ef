/*
 * Offers a three-way boolean choice. The tag and object arrays line up index by index, so the
 * empty tag maps to null, and the localized false and true texts map to Boolean.FALSE and
 * Boolean.TRUE.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.EnumPropertyEditor;

public class BooleanPropertyEditor extends EnumPropertyEditor
{
    private static final int    CLSID     = 6333;
    private static final int    RES_TRUE  = 0;
    private static final int    RES_FALSE = 1;
    /**
     * The order is null, false, true, matching objects below, so RES_FALSE is listed before
     * RES_TRUE.
     */
    private static final String tags[]    = {"", Res.get(CLSID, RES_FALSE),
					        Res.get(CLSID, RES_TRUE)};
    private static Object objects[] = {null, Boolean.FALSE, Boolean.TRUE};

    public String[] getTags()
    {
        return tags;
    }

    public Object[] getObjects()
    {
	return objects;
    }

    public void setValue(Object value)
    {
	// Only null or a Boolean reaches the superclass; anything else throws
	// IllegalArgumentException.
	if (value == null || value instanceof Boolean)
	    super.setValue(value);
	else
	    throw new IllegalArgumentException();
    }
}
