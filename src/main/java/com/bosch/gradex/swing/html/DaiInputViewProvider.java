package com.bosch.gradex.swing.html;

import javax.swing.text.Element;
import javax.swing.text.View;

/** A view provider for input nodes. */
public class DaiInputViewProvider implements GxHTMLViewProvider {
	/**
	 * {@inheritDoc}
	 * @see com.bosch.gradex.swing.html.GxHTMLViewProvider#createView(javax.swing.text.Element)
	 */
	public View createView(final Element element) {
		// A new view per element; the view builds its component later through createComponent.
		return new DaiInputView(element);
	}
}
