package com.pelrelix.ds.beans;

/**
 * Edits a value chosen from a fixed list: getTags() names the choices and getObjects() holds the
 * values, matched by index.
 */
public abstract class EnumPropertyEditor extends ExtendedPropertyEditorSupport {

	@Override
	public abstract String[] getTags();

	public abstract Object[] getObjects();

	@Override
	public String getAsText() {
		Object value = getValue();
		Object[] objects = getObjects();
		String[] tags = getTags();
		for (int i = 0; i < objects.length; i++) {
			// Null-aware match; the first matching entry wins, so duplicate values always show the
			// first tag.
			if (objects[i] == null ? value == null : objects[i].equals(value)) {
				return tags[i];
			}
		}
		// A value not in the list shows as its toString, and null as null.
		return value == null ? null : value.toString();
	}

	@Override
	public void setAsText(String text) {
		String[] tags = getTags();
		for (int i = 0; i < tags.length; i++) {
			if (tags[i] == null ? text == null : tags[i].equals(text)) {
				// The tag's index picks the value, so getObjects must have at least as many
				// entries as getTags.
				setValue(getObjects()[i]);
				return;
			}
		}
		// Text that matches no tag is refused, with the text as the message.
		throw new IllegalArgumentException(text);
	}
}
