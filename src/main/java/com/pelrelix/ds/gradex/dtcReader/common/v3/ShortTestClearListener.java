package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.EcuListProgressPresenter;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ProgressDialogCancelListener;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Listener used for Short Test clearing of DTCs.
 */
public abstract class ShortTestClearListener
    implements EcuClearListener, ProgressDialogCancelListener {
  private final EcuListProgressPresenter progressPres;

  private final ClearDtcRunner runner;

  private final TacticModel postClearTactic;

  /**
   * Starts true and only ever changes to false once any ECU fails.
   */
  private boolean clearSuccessful = true;

  private List<String> failedEcuNames;


  /**
   * Constructor.
   *
   * @param runner            the clear runner
   * @param progressPres      the progress dialog
   * @param postClearTactic   if not null, this tactic will be executed
   *     after the clear runner has finished.
   */
  public ShortTestClearListener(ClearDtcRunner runner, EcuListProgressPresenter progressPres, TacticModel postClearTactic) {
    this.progressPres = progressPres;
    this.runner = runner;
    this.postClearTactic = postClearTactic;

    // Registering in the constructor publishes this before subclass construction finishes, so a
    // cancel can arrive early.
    this.progressPres.addProgressDialogCancelListener(this);
  }


  /**
   * Unregisters this listener from the progress presenter and the runner.
   */
  protected final void clearFinish() {
    progressPres.removeProgressDialogCancelListener(this);
    runner.removeEcuClearListener(this);

  }

  /**
   * Will be called when clearing of an ECU is complete.
   *
   * @param success   indicates if the ECU has been cleared successfully
   * @param ecu       The cleared ecu
   */
  public void clearEcuComplete(boolean success, DtcContainer ecu) {
    // failedEcuNames is created in clearStart, so a completion reported before clearStart would
    // throw a NullPointerException here.
    if (!success) {
      failedEcuNames.add(ecu.getName());
      clearSuccessful = false;
    }

    // The failure bookkeeping stays on the caller's thread; only the dialog update is moved to the
    // Swing event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        progressPres.increaseProgress(1);
      }
    });
  }

  /**
   * Will be called if an exception occured while trying to clear and ECU.
   *
   * @param item             The related ECU item.
   * @param ex               The exception occurred.
   */
  public void clearException(DtcItem item, Exception ex) {
  }

  /**
   * Informs this listener, that a new ECU clear is started.
   *
   * @param name  The name of the ECU.
   */
  public void clearEcuStarted(final String name) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        progressPres.addEcuName(name);
      }
    });
  }

  /**
   * Informs this listener that the clear task is started.
   *
   * @param ecusToClear   The number of Ecus to clear
   */
  public void clearStart(int ecusToClear) {
    progressPres.setNumEcus(ecusToClear);
    // Each clear run starts with a fresh list of failed names, but clearSuccessful is never reset,
    // so one failure stays recorded for the lifetime of this listener.
    failedEcuNames = new ArrayList<>();
  }

  /**
   * Stops this runner immediately.
   */
  public void dialogCancelled() {
    // Only the cancel listener is removed here; removing this listener from the runner is left to
    // clearFinish.
    runner.cancel();
    progressPres.removeProgressDialogCancelListener(this);
  }

  /**
   * Returns true if the clear was successful.
   *
   * @return   true if the clear was successful
   */
  protected boolean getClearSuccessful() {
    return clearSuccessful;
  }

  /**
   * Returns the names of all the Ecus that fail to clear.
   *
   * @return   the names of all the ECUs which failed to clear
   */
  protected Object[] getFailedEcuNames() {
    // Throws NullPointerException if called before clearStart has created the list.
    return failedEcuNames.toArray();
  }

  /**
   * Informs this listener, that the clear task is completed.
   *
   * <p>This method executes the tactic (if not null) of the original short
   * test model. After that, the {@link #postClearComplete()} method will be
   * called.</p>.
   */
  public final void clearComplete() {
    // Without a post-clear tactic the subclass hook runs at once, on whatever thread reported
    // completion.
    if (postClearTactic == null) {
      postClearComplete();
    }
    else {
      try {
        // postClearComplete runs only when the tactic completes; on a tactic error clearError is
        // called instead, so the hook is skipped.
        postClearTactic.execute(
            runner.getContext(),
            new TacticListener() {
              public void tacticException(ExceptionEvent ex) {
                clearError(ex.getException());
              }

              public void tacticComplete(TacticResult result) {
                postClearComplete();
              }
            }
        );
      }
      catch (Exception ex) {
        // A tactic that throws synchronously goes the same way as an asynchronous tactic error.
        clearError(ex);
      }
    }
  }

  /**
   * Informs this listener, that the clear task is completed. This method is
   * called after the tactic (if not null) in {@link #clearComplete()} has
   * been executed.
   *
   * <p>This method should do what normally {@link
   * #clearComplete()} would do.</p>.
   */
  public abstract void postClearComplete();

}
