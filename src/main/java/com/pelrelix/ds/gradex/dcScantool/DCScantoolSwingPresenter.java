/*
 * Builds the scan tool's Swing view from the presenter's model: present casts the model to
 * DCScantool, attaches an exception listener, creates and initializes the selection pane,
 * registers sequence actions for the model's results and adds the pane as content. The pane field
 * decides whether abort, presenterException, getControlPane and restartView go to the pane or to
 * the superclass.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * The DCScantool Presenter
 * 
 */

public class DCScantoolSwingPresenter extends PresenterSupport implements DCScantoolPresenter {

  private DCScantoolSelectionPane pane;
  private DCScantool atom;
  private ExceptionEventListener exceptionListener;

  protected void present() {

    try {
      atom = ((DCScantool) model);
      exceptionListener = new ExceptionEventListener(this);
      atom.addEventListener(exceptionListener);
      pane = createDCScantoolSelectionPane(this, atom);
      pane.initialize();
      addSequenceActions(pane, atom.getResults());
      addContent(pane);
    } catch (CommunicationException e) {
      // Communication failures are always logged, but reach presenterException only when the
      // model's propagateException returns true.
      ApplicationLogger.getLogger(DCScantoolSwingPresenter.class)
          .warn(
              "XENTRY.SCANTOOLUI.0009",
              new SystemErrorLogData(
                  "A communication related exception occurred during scan tool initialization",
                  atom, getSession()), e);
      if (atom.propagateException(e)) {
        presenterException(e);
      }
    } catch (ControlFlowException e) {
      presenterException(e);
    }
  }

  @Override
  public DCScantoolModel getTacticModel() {
    return ((DCScantool) model);
  }

  @Override
  public void abort(AbortException exception) {
    // Until present has created the pane, aborting is left to the superclass.
    if (pane != null) {
      pane.abort(exception);
    } else {
      super.abort(exception);
    }
  }

  /**
   * Subclasses can override this to supply a different selection pane; present passes this
   * presenter and the model.
   */
  protected DCScantoolSelectionPane createDCScantoolSelectionPane(DCScantoolPresenter owner,
      DCScantool presenterModel) {
    return new DCScantoolSelectionPane(owner, presenterModel);
  }

  @Override
  public void dispose() {
    // atom stays null until present has run, and then no listener was added.
    if (atom != null)
      atom.removeEventListener(exceptionListener);
    super.dispose();
  }

  @Override
  public void presenterException(Exception exception) {
    if (pane != null) {
      pane.dispose();
    }
    super.presenterException(exception);
  }

  @Override
  public BrowserPresenterControlPane getControlPane() {
    return pane;
  }

  @Override
  public void restartView() {
    pane.restartView();
  }
}
