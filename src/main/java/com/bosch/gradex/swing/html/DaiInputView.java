package com.bosch.gradex.swing.html;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserDatePickerInDia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.FormView;

/**
 * Specialization of a FormView (the definition of an input element in HTML
 * construction), this will create a special version of the input element.
 */
public class DaiInputView extends FormView {
	public DaiInputView(final Element elem) {
		super(elem);
	}

	/**
	 * @see javax.swing.text.html.FormView#createComponent()
	 */
	@Override
	protected Component createComponent() {
		// Try to let the default behavior build their component.
		Component c = super.createComponent();
		// Only a JTextField from the default view is replaced; other input types keep the
		// component the superclass built, and only get the Y alignment below.
		final AttributeSet attr = getElement().getAttributes();
		if (c instanceof JTextField) {
			final JTextField jTextField = (JTextField) c;
			// check for the presence of a 'dateformat' attribute indicating we have a dateformat
			final String format = (String) attr.getAttribute("dateformat");
			// A non-null 'dateformat' attribute selects the date picker; the replacement reuses
			// the field's document, text and columns, so its content stays bound to the form
			// model.
			if (format != null) {
				c = new BrowserDatePickerInDia(jTextField.getDocument(),
						jTextField.getText(), jTextField.getColumns(), format);
				((JComponent) c).setAlignmentX(0);
			} else {
				c = AbstractBrowserFactoryProvider.getFactory()
						.createBrowserTextField(jTextField.getDocument(),
								jTextField.getText(), jTextField.getColumns());
				((BrowserTextField) c).addActionListener(this); // preserve default action.
			}
		}
		// Applied to every JComponent, replaced or not, so all inputs share the same vertical
		// alignment on the text line.
		if (c instanceof JComponent)
			((JComponent) c).setAlignmentY(1);
		return c;
	}
}
