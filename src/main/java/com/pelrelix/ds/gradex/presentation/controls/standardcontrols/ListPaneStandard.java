package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.ListPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

/**
 * The standard list pane: a tool bar laid out along the given axis, in the standard font.
 */
public class ListPaneStandard extends ListPane {
	private static final long serialVersionUID = 1L;

	public ListPaneStandard() {
		// The axis comes from the UI settings rather than being fixed to horizontal.
		this(SwingDeliveryUI.getToolBarOrientation());
	}

	public ListPaneStandard(int axis) {
		super(axis);
		setFont(SwingDeliveryUI.getFont());
		// The bar cannot be dragged out of its container.
		setFloatable(false);
	}
}
