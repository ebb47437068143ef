package com.pelrelix.ds.gradex.presentation.swing.actions;

import com.pelrelix.ds.gradex.swing.WorkAction;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.swing.WorkButtonGroup;

import javax.swing.Icon;

/**
 * Abstract action class for all gradex browser actions.
 *
 */
public abstract class BrowserAction extends WorkAction {

    private static final long serialVersionUID = 5035194462174861009L;
    /**
     * Stays null until setTacticContext is called; none of the constructors set it.
     */
    private TacticContext tacticContext;
    
    /**
     * Construct a browser action given a button group to which it will belong.
     * 
     * @param buttonGroup
     *            to which this action will belong.
     */
    public BrowserAction(WorkButtonGroup buttonGroup) {
        super(buttonGroup);
    }

    /**
     * Construct a browser action given a button group to which it will belong and a name for the action.
     * 
     * @param buttonGroup
     *            to which this action will belong.
     * @param name
     *            of the action.
     */
    public BrowserAction(WorkButtonGroup buttonGroup, String name) {
        super(buttonGroup, name);
    }

    /**
     * Construct a browser action given a button group to which it will belong, a name for the action and an icon.
     * 
     * @param buttonGroup
     *            to which this action will belong.
     * @param name
     *            of the action.
     * @param icon
     *            representing the action.
     */
    public BrowserAction(WorkButtonGroup buttonGroup, String name, Icon icon) {
        super(buttonGroup, name, icon);
    }

    /**
     * @return the tacticContext
     */
    public final TacticContext getTacticContext() {
        return tacticContext;
    }

    /**
     * @param tacticContext
     *            the tacticContext to set
     */
    public final void setTacticContext(TacticContext tacticContext) {
        this.tacticContext = tacticContext;
    }

}
