package com.pelrelix.ds.gradex.atom.picture;

/**
 * Implemented by {@link javax.swing.Action} objects for which the enable
 * state may change after the action has been created.  This could be because
 * the action is to be enabled only some of the time.
 */
public interface ImageViewerAction {
    /**
     * Recomputes whether the action is enabled; call it when the relevant state changes.
     */
    public void updateEnable();
}
