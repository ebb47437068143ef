package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.swing.MenuDescriptor;

/**
 * Common abstract class for all Object menu component actions. Defines the
 * descriptor for the Object menu and ranges of merge orders (MERGE_ ...) for
 * adding actions to this menu.
 */

public abstract class ObjectAction extends CheckpointAction {
    private static final long serialVersionUID = 4051127287276080600L;

	private static final int CLSID = 964;

    /**
     * Object menu entries use the 1xx range, after the menu's own 100.
     */
    public static final int MERGE_OBJECT_RESOURCE = 110;

    public static final int MERGE_OBJECT_IMPORT_EXPORT = 120;

    public static final int MERGE_OBJECT_PRINT = 130;
    
    public static final int MERGE_OBJECT_ACTION = 140;
    
    public static final int MERGE_OBJECT_CLOSE = 150;

    protected ObjectAction(Session s) {
        super(s);
    }

    /**
     * Actions built this way are placed in the Object menu; the single-argument constructor sets
     * no menu.
     */
    protected ObjectAction(Session s, String i_displayStr, int i_mergeOrder) {
        // set parent node
        super(s, i_displayStr, i_mergeOrder, objectMenu);
    }

    /**
     * Placed at merge order 100; the Object menu is the first of these menus.
     */
    public static final MenuDescriptor objectMenu = new MenuDescriptor(
            "Object", Res.get(CLSID, 1), 79, 100);
}
