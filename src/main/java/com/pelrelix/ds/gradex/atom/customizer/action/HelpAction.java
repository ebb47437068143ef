package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.swing.MenuDescriptor;

/**
 * Common abstract class for all Help menu component actions. It defines the
 * descriptor for the Help menu and defines ranges of
 * merge orders (MERGE_ ...) for adding actions to this menu.
 */

public abstract class HelpAction extends ErrorReportAction {
    private static final long serialVersionUID = -6996526144619623046L;

	private static final int CLSID = 974;

    /**
     * Merge order of the Help menu itself; its entries use the 7xx range, e.g. MERGE_HELP_INFO.
     */
    public static final int MERGE_HELP = 700;

    public static final int MERGE_HELP_INFO = 710;

    public HelpAction(String i_displayStr, int i_mergeOrder) {
        super(i_displayStr, i_mergeOrder);

        // Replaces any menu set earlier so every subclass lands in the Help menu.
        putValue("menu", helpMenu);
    }

    /**
     * Label from the resource table; 72 and MERGE_HELP are passed to MenuDescriptor as they stand.
     */
    public static final MenuDescriptor helpMenu = new MenuDescriptor(
            "Help",
            Res.get(CLSID, 16), 72, HelpAction.MERGE_HELP);
}
