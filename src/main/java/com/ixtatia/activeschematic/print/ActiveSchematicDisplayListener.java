package com.ixtatia.activeschematic.print;

import com.pelrelix.ds.gradex.printing.SvgPrintSupport;
import com.pelrelix.ds.gradex.printing.SvgPrintable;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Offers a schematic viewer for printing while its browser component is shown, and withdraws it
 * when the component is hidden.
 */
public class ActiveSchematicDisplayListener implements HierarchyListener {

	private final SvgPrintable printable;
	private final Component component;

	public ActiveSchematicDisplayListener(SvgPrintable printable, Component component) {
		this.printable = printable;
		this.component = component;
	}

	public void hierarchyChanged(HierarchyEvent e) {
		// Only changes in showing state matter. Parent or displayability changes alone leave the
		// registration as it is.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
			// The component's current state, not the event, decides. This keeps registration in
			// step with the screen even when several events arrive.
			if (component.isShowing()) {
				SvgPrintSupport.getInstance().addSvgViewer(printable);
			} else {
				SvgPrintSupport.getInstance().removeSvgViewer(printable);
			}
		}
	}
}
