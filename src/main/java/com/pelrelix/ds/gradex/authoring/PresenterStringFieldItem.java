package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.value.StringValue;

/**
 * A row of a presenter tactic's screen that shows a string value: its name and its text.
 */
public class PresenterStringFieldItem extends PresenterItemBean {

    public static final String PROPERTY_STRING = "string";

    private Object string;

    public String getXmlTag() {
        return "PRESENTER-STRING-FIELD-ITEM";
    }

    /** @return the string value shown: an atom or a reference to one */
    public Object getString() {
        return string;
    }

    public void setString(Object string) {
        Object old = this.string;
        this.string = string;
        // Listeners hear the old and new value, each an atom or a reference to one.
        firePropertyChange(PROPERTY_STRING, old, string);
    }

    public StringValue getStringAsStringValue() {
        // getRefObject resolves the held atom or reference to a StringValue.
        return getRefObject(getString(), StringValue.class);
    }
}
