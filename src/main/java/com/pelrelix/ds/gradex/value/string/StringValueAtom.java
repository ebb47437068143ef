package com.pelrelix.ds.gradex.value.string;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.StringVariable;

/**
 * A string value atom that holds its text (for example a field of a generated print-out).
 */
public class StringValueAtom extends GrAtom implements StringVariable {

    public static final String PROPERTY_STRING_VALUE = "stringValue";

    private String value;

    public String getXmlTag() {
        return "STRING-VALUE";
    }

    public String getStringValue() {
        return value;
    }

    public void setStringValue(String value) {
        String old = this.value;
        this.value = value;
        // Listeners of "stringValue" hear old and new text.
        firePropertyChange(PROPERTY_STRING_VALUE, old, value);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        // Non-strings are stored as their toString(), e.g. Integer 5 as "5".
        setStringValue(value == null ? null : value.toString());
    }

    public void clearValue() {
        setStringValue(null);
    }
}
