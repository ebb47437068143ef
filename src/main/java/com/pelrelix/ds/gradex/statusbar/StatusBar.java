package com.pelrelix.ds.gradex.statusbar;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.component.ComponentChild;

/**
 * An item of the status bar. A click on it asks the presentation to navigate to what the item
 * stands for (listeners of PROPERTY_NAVIGATE_TO).
 */
public abstract class StatusBar extends GrAtom implements ComponentChild {

    public static final String PROPERTY_NAVIGATE_TO = "navigateTo";

    /** Whether a click on a status bar item may navigate (not while the short test runs there). */
    private static volatile boolean navigationAllowed = true;

    /**
     * One static flag for all status bar items. Volatile, so a change made on any thread is seen
     * at once.
     */
    public static boolean isNavigationallowed() {
        return navigationAllowed;
    }

    public static void setNavigationallowed(boolean allowed) {
        navigationAllowed = allowed;
    }

    protected Nucleus createNucleus() {
        return new StatusBarNucleus();
    }

    /** Tells the listeners that the user asked to open what this item stands for. */
    public void fireNavigateTo() {
        // The old value is null and the new value is the item, so the event always fires, even
        // twice in a row, and carries the item.
        firePropertyChange(PROPERTY_NAVIGATE_TO, null, this);
    }
}
