package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/**
 * This TacticListener can be used to dispose a possibly 
 * given presentation and to respond to StepbackException
 * and AbortExceptions
 */
public class DtcToolsActionsTacticListener implements TacticListener {

    private PresenterSupport presenter;
    private SwingPresentation presentationToDispose;

    /**
     * It only takes the presenter and sets the presentation to 
     * dispose to null
     * @param presenter
     */
    public DtcToolsActionsTacticListener(PresenterSupport presenter) {
        this(presenter, null);
    }

    /**
     * @param presenter
     * @param presentationToDispose
     */
    public DtcToolsActionsTacticListener(PresenterSupport presenter, SwingPresentation presentationToDispose) {
        super();
        this.presenter = presenter;
        this.presentationToDispose = presentationToDispose;
    }

    /**
     * Here just disposes the given presentation
     */
    public void tacticComplete(TacticResult result) {
        disposePresentation();
    }

    /**
     * A stepback leaves the presentation open so the user can go back into it; every other
     * exception disposes it.
     */
    public void tacticException(ExceptionEvent event) {
        Exception e = event.getException();
        if (e instanceof StepbackException) {
            return;
        }
        // Only aborts are passed on to the presenter; other exceptions just close the
        // presentation.
        if (e instanceof AbortException) {
            presenter.presenterException(event.getException());
        }
        disposePresentation();
    }
    
    /**
     * Dispose the presenatation iff <code>presentationToDispose</code> is not null.
     */
    private void disposePresentation() {
        if (presentationToDispose != null) {
            presentationToDispose.dispose();
        }
    }

}
