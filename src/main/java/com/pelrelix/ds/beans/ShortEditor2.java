/*
 * Edits a short value as a hexadecimal string through a TextPropertyView used as the custom
 * editor. setAsText accepts any number Long.decode reads, such as "0x1F", "#1F", octal "017" or
 * decimal, and keeps only its low 16 bits. For example, "0x12345" is stored as 0x2345. getAsText
 * masks the value to 16 bits, so (short)-1 shows as "0xFFFF", and it has no leading zeros, so 10
 * shows as "0xA".
 */
package com.pelrelix.ds.beans;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * A property editor for values of type <code>short</code>. The value is
 * displayed in hex format.
 */
public class ShortEditor2 extends PropertyEditorSupport {
    
    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
    
    @Override
    public Component getCustomEditor() {
        return new TextPropertyView(this);
    }
    
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        try { setValue(Long.decode(text).shortValue()); }
        catch(NumberFormatException e) {
            throw new IllegalArgumentException("Illegal value: " + text);
        }
    }
    
    @Override
    public String getAsText() {
        return "0x" + Integer.toHexString(((Short)getValue()).shortValue() & 0xFFFF).toUpperCase();
    }
}
