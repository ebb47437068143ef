package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.swing.MenuDescriptor;

/**
 * Common abstract class for all Tools menu component actions. It defines the
 * descriptor for the Tools menu and defines ranges of merge orders (MERGE_ ...)
 * for adding actions to this menu.
 */

public abstract class ToolsAction extends CheckpointAction {

    private static final long serialVersionUID = 8658567476356808133L;

	private static final int CLSID = 966;

    // definitions

    public static final int MERGE_TOOL_CHECK = 510;

    public static final int MERGE_TOOL_REPORT = 520;

    public static final int MERGE_TOOL_OPTIONS = 530;

    public static final int MERGE_TOOL_DEBUG = 540;

    public static final int MERGE_TOOL_CUSTOM = 550;

    public ToolsAction(Session s, String i_displayStr, int i_mergeOrder) {
        super(s, i_displayStr, i_mergeOrder);

        // Overrides any menu so every subclass appears under Tools.
        putValue("menu", toolsMenu);
    }

    //Creating Tools menu

    public final static MenuDescriptor toolsMenu = new MenuDescriptor(
            "Tools", Res.get(CLSID, 1), 84, 500);

}
