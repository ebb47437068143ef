package com.pelrelix.ds.gradex.presentation.swing.actions;

import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.swing.WorkToggleAction;

import javax.swing.Icon;

/**
 * Abstract class for gradex toggle browser actions. Browser actions make reference to a presentation of which the
 * browser action is part, allowing it to invoke activities on the presentation to which it belongs.
 * 
 */
public abstract class BrowserToggleAction extends WorkToggleAction {

    private static final long serialVersionUID = -5329199300072906149L;
    /**
     * Protected so subclasses can invoke work on the owning presentation directly; it is never
     * null-checked here.
     */
    protected SwingPresentation presentation;

    /**
     * Construct a <code>BrowserToggleAction</code> that belongs to the given presentation.
     * 
     * @param presentation
     *            to which this action belongs.
     */
    public BrowserToggleAction(SwingPresentation presentation) {
        super();
        this.presentation = presentation;
    }

    /**
     * Construct a <code>BrowserToggleAction</code> with a name and that belongs to the given presentation.
     * 
     * @param presentation
     *            to which this action belongs.
     * @param name
     *            of the action.
     */
    public BrowserToggleAction(SwingPresentation presentation, String name) {
        super(name);
        this.presentation = presentation;
    }

    /**
     * Construct a <code>BrowserToggleAction</code> with a name, It's selected state and that belongs to the given
     * presentation.
     * 
     * @param presentation
     *            to which this action belongs.
     * @param name
     *            of the action.
     * @param selected
     *            state of the toggle
     */
    public BrowserToggleAction(SwingPresentation presentation, String name, boolean selected) {
        super(name, selected);
        this.presentation = presentation;
    }

    /**
     * Construct a <code>BrowserToggleAction</code> with a name, Icon and that belongs to the given presentation.
     * 
     * @param presentation
     *            to which this action belongs.
     * @param name
     *            of the action.
     * @param icon
     *            representing the action.
     */
    public BrowserToggleAction(SwingPresentation presentation, String name, Icon icon) {
        super(name, icon);
        this.presentation = presentation;
    }

    /**
     * Construct a <code>BrowserToggleAction</code> with a name, Icon, initial toggle state and that belongs to the
     * given presentation.
     * 
     * @param presentation
     *            to which this action belongs.
     * @param name
     *            of the action.
     * @param icon
     *            representing the action.
     * @param selected
     *            initial state of the toggle action.
     */
    public BrowserToggleAction(SwingPresentation presentation, String name, Icon icon, boolean selected) {
        super(name, icon, selected);
        this.presentation = presentation;
    }

    /**
     * @return the presentation to which this action belongs.
     */
    public SwingPresentation getPresentation() {
        return presentation;
    }

}
