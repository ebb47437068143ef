package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;

/**
 * Null presenters display nothing and return a null result.
 * 
 */
public class NullPresenter extends PresenterSupport {

    /**
     * Immediately notifies a null result.
     */
    protected void present() {
        // The result is reported during present itself, so listeners see completion before
        // anything is shown.
        notifyResult(new PresenterResultEvent(this, null));
    }

    public void review() {
    }

}
