package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.ExtendedPropertyEditorSupport;
import com.pelrelix.ds.properties.PropertyManager;

import java.awt.Component;

/**
 * The string property editor is implemented to raise the standard text box length constraint 
 * An arbitrary constraint of 5000 chars is inforced by default, but will be overridden if a positive length constraint
 * is configured with the maxStringPropertyLength property.
 * 
 *
 */
public class StringPropertyEditor
    extends ExtendedPropertyEditorSupport {

    // keep a big number but still limit the maximum length representing a string property
    // in the property editor
    public static final int DEFAULT_MAX_STRING_PROPERTY_LENGTH = 5000;
    public static final String MAX_STRING_PROPERTY_LENGTH_PROPERTY = "maxStringPropertyLength";
    /**
     * Resolved once at class load, so a change to maxStringPropertyLength takes effect only after
     * a restart.
     */
    public static final int MAX_STRING_PROPERTY_LENGTH = getMaxStringPropertyLength();

    public static final int getMaxStringPropertyLength() {
        int length = PropertyManager.getIntProperty(MAX_STRING_PROPERTY_LENGTH_PROPERTY,
            DEFAULT_MAX_STRING_PROPERTY_LENGTH);
        // Zero or negative configured values fall back to 5000, so the limit is always at least 1.
        if (length < 1) {
            length = DEFAULT_MAX_STRING_PROPERTY_LENGTH;
        }
        return length;
    }

    /**
     * getAsText(): Gets the property value as text, truncated to MAX_STRING_PROPERTY_LENGTH characters.
     * 
     * @return The property value as a string.
     */
    public String getAsText() {
        Object v = getValue();
        String text = null;
        if (v != null) {
            text = v.toString();
            // Only the text shown is cut, e.g. a 6000 char value yields its first 5000 chars; the
            // stored value keeps its full length.
            if (text.length() > MAX_STRING_PROPERTY_LENGTH) {
                text = text.substring(0, MAX_STRING_PROPERTY_LENGTH);
            }
        }
        return text;
    }

    /**
     * setAsText(): set the property value by parsing a given String
     * 
     * @param text
     *            The string to be parsed.
     */
    public void setAsText(String text) {
        /* instead of using a NULL value define the default value as the empty string "" */
        if ((this.getPropertyDescriptor() instanceof AbstractPropertyDescriptor)
            && ((AbstractPropertyDescriptor) this.getPropertyDescriptor()).isMandatory(this.getBean())) {
            // A mandatory property gets "" instead of null; an optional one keeps null.
            if (text == null) {
                text = "";
            }
        }
        setValue(text);
    }

    /**
     * supportsCustomEditor(): Returns True if the editor can paint a representation of the value.
     * 
     * @return True if the editor supports painting a representation of the value
     */
    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * getCustomEditor(): Returns the custom editor for the string property: StringCustomEditor .
     * 
     * @return The Component editing this property
     */
    public Component getCustomEditor() {
        // A new editor component is built on every call, bound to this editor.
        return new StringCustomEditor(this);
    }
}
