package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.Presenter;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This SubParallelPresentation allows for the creation of a container in which presenters
 * will be added as on a ParallelPresentation but on top of this it will fire an inputRequired
 * changed event to its listeners whenever its input requirement changes.
 *
 */
public class SubParallelPresentation extends SwingPresentation implements VariableInputRequired, InputRequiredChangeListener{

    /**
     * Created lazily on the first listener; stays null until then.
     */
    private Collection<InputRequiredChangeListener> listeners;

    /**
     * The last input state announced to listeners; changes are fired only against this value.
     */
    private boolean requiresInput = false;

    public SubParallelPresentation(SwingPresentation parent) {
        super(parent);
    }

    @Override
    public SwingPresentation createChildPresentation(String aWantedIdentifier,
            boolean controlPaneAllowed,
            boolean endsWorkflow,
            boolean allowParentStepback,
            int providesScrolling,
            Class<? extends SwingPresentation> wantsNewPresentationInstanceOfClass,
            boolean forceNewContainer) {

        if ( aWantedIdentifier == null ) {
            aWantedIdentifier = getIdentifier() + "-Child";
        }

        SubParallelPresentation newChild = new SubParallelPresentation(this);
        // Child input changes propagate upward through this presentation to its own listeners.
        newChild.addInputRequiredChangeListener(this);
        newChild.initAsChildPresentation(aWantedIdentifier,
                false, // Control Pane doesn't make sense BEFORE controlable entry point is added ??
                endsWorkflow,
                allowParentStepback,
                providesScrolling);

        return newChild;
    }


    @Override
    public void dispose() {
        if ( listeners != null && !listeners.isEmpty() ) {
            listeners.clear();
        }
        super.dispose();
    }


    @Override
    public void removePresenter(Presenter presenter, Object result) {
        super.removePresenter(presenter, result);
    }


    @Override
    public boolean isControlPaneAllowed(SwingPresenter presenter) {
        return presenter.requiresInput();
    }


    @Override
    public void addContent(SwingPresenter presenter, Component content) {
        super.addContent(presenter, content);
        // The added presenter decides the announced state; a change fires with the opposite of the
        // previous state.
        if ( presenter.requiresInput() != requiresInput ) {
            fireInputRequiredChanged(null, !requiresInput);
        }
    }

    public synchronized void addInputRequiredChangeListener(InputRequiredChangeListener l) {
        if ( listeners == null ) {
            listeners = new ArrayList<InputRequiredChangeListener>();
        }
        listeners.add(l);
    }


    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.swing.VariableInputRequired#removeInputRequiredChangeListener(com.pelrelix.ds.gradex.presentation.swing.InputRequiredChangeListener)
     */
    public synchronized void removeInputRequiredChangeListener(InputRequiredChangeListener l) {
        if ( listeners != null ) {
            listeners.remove(l);
        }
    }


    /**
     * When this presentation changes it style from between input required and not
     * requiring input then notify the listeners
     *
     * @param c the instance which caused the fire
     * @param newInputRequired
     */
    public synchronized void fireInputRequiredChanged(SwingPresenter c, boolean newInputRequired) {
        // State is recorded before notifying, so listeners that call back see the new value.
        requiresInput = newInputRequired;
        if ( listeners != null ) {
            for ( InputRequiredChangeListener l : listeners ) {
                // Listeners always receive the first presenter here, not c. This presumes at least
                // one presenter exists.
                l.inputRequiredChanged(getPresenter(0), newInputRequired);
            }
        }
    }


    /**
     * Repeated notifications with an unchanged value are dropped, which keeps child events from
     * being forwarded twice.
     */
    public void inputRequiredChanged(SwingPresenter c, boolean newInputRequired) {
        if ( newInputRequired != requiresInput ) {
            requiresInput = newInputRequired;
            fireInputRequiredChanged(getPresenter(0), requiresInput);
        }

    }



}
