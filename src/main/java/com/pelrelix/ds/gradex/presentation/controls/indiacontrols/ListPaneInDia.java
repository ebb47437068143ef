package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.ListPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.SwingConstants;

/**
 * InDia list pane: a non-floating bar of entries in the panel colour and standard font.
 */
public class ListPaneInDia extends ListPane {

	private static final long serialVersionUID = 1L;

	public ListPaneInDia() {
		// The no-argument form is always horizontal.
		this(SwingConstants.HORIZONTAL);
	}

	public ListPaneInDia(int axis) {
		super(axis);
		// The colour and font are applied after the base constructor, so they override its
		// settings.
		setBackground(SwingDeliveryUI.getPanelBackground());
		setFont(SwingDeliveryUI.getStandardFont());
	}
}
