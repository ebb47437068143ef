package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.swing.CardPresentationPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

/**
 * InDia presentation pane: contents lie on top of each other as cards (the top one shown), on the
 * panel background.
 */
public class InDiaPresentationPane extends CardPresentationPane {

	private static final long serialVersionUID = 1L;

	public InDiaPresentationPane() {
		super();
		// Only the background is set here; all card handling comes from CardPresentationPane.
		setBackground(SwingDeliveryUI.getPanelBackground());
	}
}
