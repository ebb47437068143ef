/*
 * Presenter contract for the scan tool: it exposes the DCScantoolModel, control pane and presenter
 * context, allows the view to be restarted, and receives exceptions raised during presentation.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;

public interface DCScantoolPresenter extends SwingPresenter {

  public DCScantoolModel getTacticModel();

  public void restartView();

  BrowserPresenterControlPane getControlPane();

  public PresenterContext getContext();

  void presenterException(Exception ex);
}
