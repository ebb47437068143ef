package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.EcuListProgressPresenter;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ProgressDialogCancelListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.monitoring.QualityOfServiceMonitoring;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Listener used for Short Test reading of DTCs.
 *
 */
public abstract class ShortTestReadListener
    implements EcuReadTaskListener, ProgressDialogCancelListener {
  protected final EcuListProgressPresenter progressPres;

  protected final ReadEcuRunner runner;

  private final List<DtcContainer> testResults =
      new ArrayList<DtcContainer>(50);

  // The progress value.
  private int progress = 0;

  /**
   * Constructor.
   *
   * @param runner          the read runner
   * @param progressPres    the progress presenter
   */
  public ShortTestReadListener(
      ReadEcuRunner runner,
      EcuListProgressPresenter progressPres
  ) {
    this.progressPres = progressPres;
    this.runner = runner;

    this.progressPres.addProgressDialogCancelListener(this);
  }

  /**
   * Subclasses call this to detach from both the dialog and the runner once reading is over.
   */
  protected final void readFinish() {
    progressPres.removeProgressDialogCancelListener(this);
    runner.removeEcuReadTaskListener(this);
  }

  /**
   * Informs this listener, that a read process will start now.
   *
   * @param numberOfEcus the number of ECUs to read
   */
  public void ecuReadTaskStarted(final int numberOfEcus) {
    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            progressPres.setNumEcus(numberOfEcus);
            // Resetting to zero here means a reused listener shows a fresh bar, although the
            // running total in progress is not reset.
            progressPres.setProgress(0);
          }
        }
    );
  }

  /**
   * Updates the status.
   *
   * @param status The new status
   */
  public void updateStatus(final String status) {
    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            progressPres.showMessage(status);
          }
        }
    );
  }

  public void readComplete(
      final DtcContainer[] results,
      final int resultProgress
  ) {
    // The results are added on the reporting thread, while the progress total below is changed
    // only on the event thread.
    for (int i = 0; i < results.length; i++) {
      testResults.add(results[i]);
    }

    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            // progress is a running sum touched only on the event thread; for example, three
            // reports of 1 give setProgress(3).
            progress += resultProgress;
            progressPres.setProgress(progress);
          }
        }
    );
  }

  /**
   * Informs this listener, that a readtask is started.
   *
   * @param dtc The concerning dtcContainer.
   */
  public void readStarted(final DtcItem dtc) {
    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            progressPres.addEcuName(dtc.getName().getLocalisedString());
          }
        }
    );
  }

  /**
   * Stops the read-process immediately.
   */
  public void dialogCancelled() {
    // Cancelling does not remove this listener from the runner; readFinish does that.
    runner.cancel();
    progressPres.removeProgressDialogCancelListener(this);
  }

  /**
   * Returns the list of read {@link DtcContainer}s.
   *
   * @return   the list of read results
   */
  protected final List<DtcContainer> getResults() {
    // Returns the live internal list, so callers see later additions and can modify it.
    return testResults;
  }

  /**
   * Informs this listener, that the read action has been cancelled.
   */
  public void ecuReadTaskCancelled() {
    QualityOfServiceMonitoring.logShorttestCancelled();
  }

  public void ecuReadTaskComplete() {
    QualityOfServiceMonitoring.logShorttestFinished();
  }

  public void ecuReadTaskError(DtcItem dtc, Throwable ex) {
    QualityOfServiceMonitoring.logShorttestError();
  }
}
