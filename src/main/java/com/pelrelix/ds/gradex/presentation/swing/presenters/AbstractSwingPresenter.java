/*
 * Builds a presenter's Swing components by running createGUI on the event dispatch thread with
 * invokeAndWait. Only after createGUI has finished does it call setModel on the calling thread. A
 * failure in either step, including an ApplicationException from setModel, is rethrown as a
 * RuntimeException.
 */
package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.exception.ApplicationException;

import javax.swing.SwingUtilities;

/**
 * Abstract base class for SwingPresenters.
 *
 */
public abstract class AbstractSwingPresenter extends PresenterSupport {

    protected abstract void createGUI();

    protected abstract void setModel() throws ApplicationException;

    protected void present() {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    createGUI();
                }

            });
            setModel();
        } catch (Exception e) {
            throw new RuntimeException("Could not create GUI for presentation", e);
        }
    }

}
