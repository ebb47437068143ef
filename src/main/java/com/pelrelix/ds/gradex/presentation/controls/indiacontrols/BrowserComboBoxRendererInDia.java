package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBoxRenderer;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;

/**
 * Combo box renderer with the standard font and a 2 px padding around each entry.
 */
public class BrowserComboBoxRendererInDia extends BrowserComboBoxRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Font and padding are applied after the superclass call, so they replace whatever it set
		// on this renderer for the entry.
		setFont(SwingDeliveryUI.getStandardFont());
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return c;
	}
}
