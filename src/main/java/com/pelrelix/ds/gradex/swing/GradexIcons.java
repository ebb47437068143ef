/*
 * Loads six icons once, when the class is initialised, from GIF resources found next to this
 * class. They are one conditional icon and five breakpoint states: normal, stopped at, disabled,
 * skip and skip disabled. All are shared as public constants, so every user gets the same
 * ImageIcon instances.
 */
package com.pelrelix.ds.gradex.swing;

import javax.swing.ImageIcon;

/**
 * Static holder for icons
 */
public final class GradexIcons {

	public static final ImageIcon conditionalIcon = new ImageIcon(
			GradexIcons.class.getResource("Conditional.gif"));
	
	public static final ImageIcon breakpointIcon = new ImageIcon(
			GradexIcons.class.getResource("breakpoint.gif"));

	public static final ImageIcon stoppedAtbreakpointIcon = new ImageIcon(
			GradexIcons.class.getResource("stoppedAtBreakpoint.gif"));

	public static final ImageIcon disabledBreakpointIcon = new ImageIcon(
			GradexIcons.class.getResource("disabledBreakpoint.gif"));

	public static final ImageIcon skipBreakpointIcon = new ImageIcon(
			GradexIcons.class.getResource("skipBreakpoint.gif"));

	public static final ImageIcon skipDisabledBreakpointIcon = new ImageIcon(
			GradexIcons.class.getResource("skipDisabledBreakpoint.gif"));

}
