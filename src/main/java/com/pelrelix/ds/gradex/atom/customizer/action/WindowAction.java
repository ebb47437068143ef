package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.swing.MenuDescriptor;

/**
 * Common abstract class for all Window menu component actions. Defines the
 * descriptor for the Window menu and ranges of
 * merge orders (MERGE_ ...) for adding actions to this menu.
 */

public abstract class WindowAction extends ErrorReportAction 
{
    private static final long serialVersionUID = 2692824181853759789L;

	private static final int CLSID = 973;

    // definitions

    public static final int MERGE_WINDOW_VISIBILITY = 610;

    public static final int MERGE_WINDOW_ARRANGE = 620;

    public static final int MERGE_WINDOW_IDENTIFY = 630;

    public WindowAction(String i_displayStr, int i_mergeOrder) {
        super(i_displayStr, i_mergeOrder);

        putValue("menu", windowMenu);
        // Overrides any earlier help topic for all Window actions.
        putValue("helpTopic", "Desktop");
    }

    //Creating Windows menu

    public final static MenuDescriptor windowMenu = new MenuDescriptor(
            "Window", Res.get(CLSID, 1), 87, 600);
}
