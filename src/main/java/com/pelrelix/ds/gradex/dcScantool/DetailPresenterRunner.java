/*
 * Executes a presenter tactic as a Runnable, passing itself as the tactic listener so that it
 * receives the completion and exception callbacks. Any exception thrown by execute is logged
 * rather than propagated, so the thread running this object does not see the failure.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

public class DetailPresenterRunner implements Runnable, TacticListener {

  private TacticContext         tacticContext = null;

  private PresenterTactic presenterTactic = null;

  public DetailPresenterRunner(TacticContext tacticContext, PresenterTactic presenterTactic) {
    this.tacticContext = tacticContext;
    this.presenterTactic = presenterTactic;
  }

  @Override
  public void run()
  {
    try {
      this.presenterTactic.execute(tacticContext, this);
    } catch (Exception e) {
      ApplicationLogger.getLogger(DetailPresenterRunner.class).warn("XENTRY.SCANTOOLUI.0001",
          new SystemErrorLogData("Could not execute the DetailsPresenter",
              presenterTactic, presenterTactic.getSession()), e);
    }
  }

  public void tacticComplete(TacticResult result) {
  }

  /**
   * Only abort exceptions get a reply: abortComplete is called on them, while completion and every
   * other exception are ignored.
   */
  public void tacticException(ExceptionEvent event) {
    if (event.getException() != null && event.getException() instanceof AbortException) {
      ((AbortException)event.getException()).abortComplete();
    }
  }
}
