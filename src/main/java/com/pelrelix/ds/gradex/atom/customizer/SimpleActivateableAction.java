package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.swing.SimpleAction;

/**
 * <b>Description: </b>A simple action implementation with added support for
 * ActivatableAction and IdeAction.
 * 
 * @see com.pelrelix.ds.gradex.atom.customizer.action.ActionList
 * @see com.pelrelix.ds.gradex.atom.customizer.ActivatableAction
 * @see com.pelrelix.ds.gradex.atom.customizer.IdeAction
 * 
 */
public abstract class SimpleActivateableAction extends SimpleAction 
        implements ActivatableAction, IdeAction {

    private static final long serialVersionUID = -6545402939485999678L;
    /**
     * Number of active activations; only the change from 0 to 1 and from 1 to 0 calls setActive.
     */
    int activity = 0;

    public SimpleActivateableAction() {
        super();
    }

    public SimpleActivateableAction(String name) {
        super(name);
    }

    /**
     * Activate this action. Actions maintain an activity count, and they
     * should be deactivated as many times as they are activated.
     * 
     * @see com.pelrelix.ds.gradex.atom.customizer.ActivatableAction#activate
     */
    public void activate() {
        if (activity == 0) {
            setActive(true);
        }
        activity++;
    }

    /**
     * Deactivate this action. Actions maintain an activity count, and they
     * should be deactivated as many times as they are activated.
     * 
     * @see com.pelrelix.ds.gradex.atom.customizer.ActivatableAction#deactivate
     */
    public void deactivate() {
        // An extra deactivate drives the count below zero, and setActive(false) is not called
        // again until it climbs back to zero.
        activity--;
        if (activity == 0) {
            setActive(false);
        }
    }

    /**
     * Set the active state of this action. The action is expected to be
     * enabled / disabled accordingly.
     * 
     * @param active
     *          a boolean.
     */
    protected abstract void setActive(boolean active);
}
