/*
 * Turns the first ModelExceptionEvent a model reports into a presenter failure by marking it as
 * seen and then scheduling logging and a call to presenterException through
 * WorkUtilities.runLater. Later exception events and all other model events are ignored.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.base.ModelEvent;
import com.pelrelix.ds.gradex.base.ModelListener;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.util.ApplicationLogger;

public class ExceptionEventListener implements ModelListener {

  /**
   * Set on the first exception event and never reset, so one listener reports at most one
   * exception.
   */
  private boolean hasThrownException;

  private final DCScantoolPresenter presenter;

  public ExceptionEventListener(DCScantoolPresenter presenter) {
    this.presenter = presenter;
  }

  public void eventOccurred(ModelEvent event) {
    if (event instanceof ModelExceptionEvent) {
        if (this.hasThrownException) {
          return;
        } else {
          this.hasThrownException = true;
          // Event values go into final locals so that the scheduled runnable can still use them
          // after this method has returned.
          final Exception occuredException =
              ((ModelExceptionEvent) event).getOccuredException();
          final String srcIdentifier =
              ((ModelExceptionEvent) event).getAtomIdentifier();
          WorkUtilities.runLater(new Runnable() {
            public void run() {
              ApplicationLogger
                  .getLogger(ExceptionEventListener.class)
                  .warn("XENTRY.SCANTOOLUI.0005",
                      "Uncaught Caesar-Exception occured in :" + srcIdentifier,
                      occuredException);
              presenter
                  .presenterException(new ExceptionEvent(presenter,
                      occuredException));
            }
          }, false);
        }
    }
  }
}
