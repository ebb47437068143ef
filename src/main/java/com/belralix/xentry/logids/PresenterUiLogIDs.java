package com.belralix.xentry.logids;

/**
 * A container class for all log ids in the Presenter UI module.
 */
public final class PresenterUiLogIDs {
    //-------------------------------------------------------------------------------
    private PresenterUiLogIDs() {
        // Private constructor: this class only holds constants and is never instantiated.
        super();
    }
    
    /** Logged when the text of a field model cannot be read. */
    public static final String PRESENTERUI0000 = "XENTRY.PRESENTERUI.0000";
}
