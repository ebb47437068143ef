/*
 * Text field that keeps only decimal digits and notifies registered ChangeListeners of every text
 * change. JTextField's constructor calls createDefaultModel, so the document is a NumberDocument
 * that strips non-digits on insert. The constructor then attaches a FieldListener to that
 * document, which forwards each insert, remove or attribute event to fireChanged. getValue parses
 * the current text and returns 0 when it is not an int.
 */
package com.pelrelix.ds.swing;

import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumberField extends JTextField {

	private static final long serialVersionUID = -3478588422592359381L;
	
	private final Vector changeListeners = new Vector();

	private class FieldListener implements DocumentListener {
		NumberField field;

		FieldListener(NumberField f) {
			field = f;
		}

		public void changedUpdate(DocumentEvent de) {
			field.fireChanged();
		}

		public void insertUpdate(DocumentEvent de) {
			field.fireChanged();
		}

		public void removeUpdate(DocumentEvent de) {
			field.fireChanged();
		}
	}

	private static class NumberDocument extends PlainDocument {
		private static final long serialVersionUID = -7081993012500329115L;

		/**
		 * Filters each inserted chunk, so typed or pasted "a1b2" becomes "12"; a chunk with no
		 * digits still reaches super as an empty string.
		 */
		public void insertString(int offs, String text, AttributeSet attributes)
				throws BadLocationException
		{
			if (text == null)
				return;

			char[] arr = text.toCharArray();
			StringBuffer insertBuffer = new StringBuffer();
			
			for (char element : arr) {
				if (Character.isDigit(element))
					insertBuffer.append(element);
			}
			super.insertString(offs, insertBuffer.toString(), attributes);
		}
	}


	public NumberField() {
		// Six columns only sizes the preferred width; it does not limit how many digits can be
		// entered.
		this(DEFAULT_CHARS);
	}


	public NumberField(int columnsHint) {
		super(columnsHint);
		Document d = getDocument();
		// Added after super returns, so the listener sits on the NumberDocument built by
		// createDefaultModel.
		d.addDocumentListener(new FieldListener(this));
	}

	public void addChangeListener(ChangeListener cl) {
		changeListeners.add(cl);
	}


	private static final int DEFAULT_CHARS = 6;


	protected Document createDefaultModel() {
		return new NumberDocument();
	}


	private void fireChanged() {
		ChangeEvent ce = new ChangeEvent(this);
		// Listeners run in the order they were added; one added twice is notified twice.
		for (int i = 0; i < changeListeners.size(); i++) 
			((ChangeListener) changeListeners.elementAt(i)).stateChanged(ce);
	}

	public boolean isValidNumber() {
		try {
			// Empty text, or a value beyond int range such as "3000000000", throws here and gives
			// false.
			Integer.valueOf(getText());
			return true;
		} catch (Exception ex) {
			// Not a number - do nothing.
			return false;

		}

	}

	public int getValue() {
		if (isValidNumber())
			return Integer.valueOf(getText()).intValue();
		return 0;
	}

	public void removeChangeListener(ChangeListener cl) {
		changeListeners.remove(cl);
	}

	public void setValue(int v) {
		setText(Integer.toString(v));
	}
}
