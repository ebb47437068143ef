package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.swing.MenuDescriptor;

/**
 * Common abstract class for all View menu component actions. It defines the
 * descriptor for the View menu and defines ranges of merge orders (MERGE_ ...)
 * for adding actions to this menu.
 */

public abstract class ViewAction extends ErrorReportAction {
    private static final long serialVersionUID = -4921060484468523396L;
	private static final int CLSID = 449;

    // definitions

    public static final int MERGE_VIEW_ZOOM = 350;

    public static final int MERGE_VIEW_DISPLAY = 360;

    public ViewAction(String i_displayStr, int i_mergeOrder) {
        super(i_displayStr, i_mergeOrder);

        // Forces placement in the View menu for all subclasses.
        putValue("menu", viewMenu);
    }

    public static final MenuDescriptor viewMenu =
        new MenuDescriptor("View", Res.get(CLSID, 1),
                86, 300);
}
