package com.bosch.gradex.swing.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserDatePickerInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTextFieldInDia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.jdatepicker.JDatePicker;
import org.junit.jupiter.api.Test;

/**
 * I3: an HTML page whose input field has a date format shows the InDia date picker, and the date
 * picked is written into the field of the form; another text input becomes an InDia text field.
 */
class DaiInputViewTest {

	/** An editor kit that gives the input tag to the provider, as the gxHTMLViewProvider contribution does. */
	static class InputKit extends HTMLEditorKit {
		/**
		 * Built once per kit; every view of the pane comes from this factory.
		 */
		private final ViewFactory factory = new HTMLFactory() {
			@Override
			public View create(Element elem) {
				// The HTML parser stores the tag constant itself, so identity comparison is
				// enough. Only INPUT goes to the provider; every other element gets the standard
				// views.
				if (elem.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.INPUT) {
					return new DaiInputViewProvider().createView(elem);
				}
				return super.create(elem);
			}
		};

		@Override
		public ViewFactory getViewFactory() {
			return factory;
		}
	}

	@Test
	void dateFieldBecomesDatePicker() throws Exception {
		// The provider builds its controls through this static factory, and the setting stays in
		// place for later tests in the same JVM.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
		// A one-element array lets the event-thread lambda hand the pane back to the test thread.
		JEditorPane[] pane = new JEditorPane[1];
		SwingUtilities.invokeAndWait(() -> {
			pane[0] = new JEditorPane();
			pane[0].setEditorKit(new InputKit());
			pane[0].setText("<html><body><form>"
					+ "<input type=\"text\" name=\"datum\" dateformat=\"dd.MM.yyyy\" value=\"01.02.2026\" size=\"11\">"
					+ "<input type=\"text\" name=\"km\" value=\"12000\" size=\"8\"></form></body></html>");
			// Gives the pane a size so its views can lay out.
			pane[0].setSize(600, 200);
		});

		// find returns the first match in depth-first order.
		BrowserDatePickerInDia picker = find(pane[0], BrowserDatePickerInDia.class);
		assertNotNull(picker, "date picker");
		// The date field comes first in the form, so getting "12000" here shows it did not become
		// an InDia text field.
		BrowserTextFieldInDia km = find(pane[0], BrowserTextFieldInDia.class);
		assertNotNull(km, "InDia text field");
		assertEquals("12000", km.getText());

		JDatePicker datePicker = find(picker, JDatePicker.class);
		assertEquals("01.02.2026", datePicker.getFormattedTextField().getText());
		SwingUtilities.invokeAndWait(() -> {
			// The picker's month is zero-based: 11 is December, giving "24.12.2026" in the field's
			// dd.MM.yyyy format.
			datePicker.getModel().setDate(2026, 11, 24);
			datePicker.getModel().setSelected(true);
		});
		// the picker writes into the document of the form's field
		javax.swing.text.Document fieldDocument = datePicker.getFormattedTextField().getDocument();
		// The field's document is checked, not only the picker's display.
		assertEquals("24.12.2026", fieldDocument.getText(0, fieldDocument.getLength()));
	}

	/**
	 * Depth-first search in component order; returns null when nothing matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
