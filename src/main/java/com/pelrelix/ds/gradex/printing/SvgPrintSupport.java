package com.pelrelix.ds.gradex.printing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SVG viewers shown at present, which a printout may print.
 */
public final class SvgPrintSupport {

	private static final SvgPrintSupport INSTANCE = new SvgPrintSupport();

	/**
	 * Copy-on-write, so the list can be iterated while viewers are added or removed from other
	 * threads.
	 */
	private final List<SvgPrintable> viewers = new CopyOnWriteArrayList<SvgPrintable>();

	private SvgPrintSupport() {
	}

	public static SvgPrintSupport getInstance() {
		return INSTANCE;
	}

	/**
	 * A viewer already in the list (by equals) is not added a second time.
	 */
	public void addSvgViewer(SvgPrintable viewer) {
		if (!viewers.contains(viewer)) {
			viewers.add(viewer);
		}
	}

	public void removeSvgViewer(SvgPrintable viewer) {
		viewers.remove(viewer);
	}
}
