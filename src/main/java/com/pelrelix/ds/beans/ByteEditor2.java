package com.pelrelix.ds.beans;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * Extension of byte property editor. Displays bytes as unsigned hex values.
 */
public class ByteEditor2 extends PropertyEditorSupport {
	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
        return new TextPropertyView(this);
	}

    /** Parse a string into a value. */
	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		try {
			// Parsing as a short accepts both signed and unsigned byte text, e.g. "0xFF" gives
			// 255, stored as byte -1.
			short sb = Short.decode(text).shortValue();
			setValue((byte) sb);
		} catch (Exception e) {
			throw new IllegalArgumentException("Illegal value: " + text);
		}
    }

    /** Get the value as a string. */
	@Override
	public String getAsText() {
		int b = (int) ((Byte) getValue()).byteValue();
		// Masks to the unsigned range, e.g. byte -1 gives 0xFF rather than 0xFFFFFFFF.
		return "0x" + Integer.toHexString(b & 0xff).toUpperCase();
	}
}
