/*
 * Toolbar subclass that takes its orientation, font, rollover behavior and icon kind from
 * SwingDeliveryUI settings.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserToolBar;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

public class BrowserToolBarStandard extends BrowserToolBar {
	private static final long serialVersionUID = -2888509096283162086L;

	/** Constructor */
    public BrowserToolBarStandard() {
        // The default orientation also comes from SwingDeliveryUI.
        this(SwingDeliveryUI.getToolBarOrientation());
    }

    /** Constructor */
    public BrowserToolBarStandard(final int orientation) {
        super(orientation);
        init();
        // These setters run after init, so they replace any value init gave these properties.
        setFont(SwingDeliveryUI.getFont());
        setRollover(SwingDeliveryUI.getRollover());
        setIconKind(SwingDeliveryUI.getIconKind());
    }
}
