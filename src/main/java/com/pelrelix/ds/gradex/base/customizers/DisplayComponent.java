package com.pelrelix.ds.gradex.base.customizers;

/**
 * A customizer shown on the desktop.
 */
public interface DisplayComponent {

	/** Where the desktop opens it (0 = in the desktop, 2 = in a separate frame). */
	int getPreferredLocationOnDesktop();
}
