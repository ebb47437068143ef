package com.ixtatia.xentry.ui.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Keeps the text of a field usable as part of a file name: characters that file systems refuse
 * (\ / : * ? " &lt; &gt; | and control characters) are left out of what is typed or pasted.
 */
public class FileNameFilter extends DocumentFilter {

	private final JTextComponent field;

	public FileNameFilter(JTextComponent field) {
		this.field = field;
	}

	static String clean(String text) {
		// \p{Cntrl} removes control characters such as tab and newline. A null text is passed on
		// unchanged.
		return text == null ? null : text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "");
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		super.insertString(fb, offset, clean(text), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// Text that replaces a selection is cleaned in the same way. The length characters at
		// offset are still removed.
		super.replace(fb, offset, length, clean(text), attrs);
	}
}
