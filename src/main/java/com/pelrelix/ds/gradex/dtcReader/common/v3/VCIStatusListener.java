package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.VCIDisplay.VCIDisplayException;
import com.beltefen.indiaes.service.interfaces.VCIDisplay.VCIDisplayService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.IReadEcuRunner;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.util.Collection;

/**
 * Listens to the short test read task and feeds the VCI display
 * accordingly.
 * 
 */
public class VCIStatusListener implements EcuReadTaskListener {
  /**
   * Resource class id used with the RES_* keys to look up the localized display texts.
   */
  private static final int CLSID = 3974;

  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(VCIStatusListener.class);

  private static final int RES_CANCELLED = 1;

  private static final int RES_FINISHED = 2;

  private static final int RES_ABORTED = 3;

  private static final int RES_STARTED = 4;

  private static final String MESSAGE_VCI_IS_NULL = "VCIDisplayService is null";

  private int numberOfEcus = 0;

  private int counter = 0;

  private VCIDisplayService vci;

  private final IReadEcuRunner runner;

  /**
   * Constructor.
   * 
   * @param runner the read runner, this listener will listen to
   */
  public VCIStatusListener(IReadEcuRunner runner) {
    this.runner = runner;
  }

  // *************************************************************
  // Methods for handling the different states
  // ************************************************************

  /*
   * (non-Javadoc)
   * 
   * @see com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener#ecuReadTaskCancelled()
   */
  public void ecuReadTaskCancelled() {
    final String text = Res.get(CLSID, RES_CANCELLED);
    // The listener is removed from the runner before the display is touched, so no further events
    // arrive even when there is no VCI service.
    displayOnVCI(text, null, false, true);
    try {
      if (vci == null) {
        LOGGER.warn("XENTRY.SHORTTESTUI.0009", MESSAGE_VCI_IS_NULL);
      } else {
        // The progress bar is reset so a cancelled run does not leave a partial percentage on the
        // display.
        vci.setProgress(0);
      }
    } catch (VCIDisplayException e) {
      // no sense in logging something here
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener#ecuReadTaskComplete()
   */
  public void ecuReadTaskComplete() {
    final String text = Res.get(CLSID, RES_FINISHED);
    displayOnVCI(text, null, false, true);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener#ecuReadTaskError(com.pelrelix.ds.gradex.dtcReader.common.DtcItem,
   *      java.lang.Throwable)
   */
  public void ecuReadTaskError(DtcItem dtcItem, Throwable cause) {
    final String text = Res.get(CLSID, RES_ABORTED);
    // Only an error shows the text as a VCI error; cancel and finish show normal text.
    displayOnVCI(text, null, true, true);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener#ecuReadTaskStarted(int)
   */
  public void ecuReadTaskStarted(int number) {
    numberOfEcus = number;
    counter = 0;
    try {
      // The service is looked up again on each start; if it is missing vci keeps its previous
      // value, which may be null.
      vci = (VCIDisplayService) IntegrationFrameManager.getInstance().getService("VCIDisplayService");
    } catch (ServiceNotFoundException e) {
      // don't log, because this will be very "heavy" if service is not
      // available
    }
    final String text = Res.get(CLSID, RES_STARTED);
    // On start the listener stays registered with the runner so it keeps receiving progress
    // events.
    displayOnVCI(text, null, false, false);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener#readComplete(com.pelrelix.ds.gradex.dtcReader.common.DtcContainer[],
   *      int)
   */
  public void readComplete(DtcContainer[] results, int resultProgress) {
    // Zero ECUs would divide by zero below, so progress is then not shown at all.
    if (numberOfEcus > 0) {
      counter += resultProgress;
      int percentage;
      // Clamped at 100 percent; for example, 6 results for 5 ECUs would otherwise display 120.
      if (counter > numberOfEcus) {
        percentage = 100;
        LOGGER.warn("XENTRY.SHORTTESTUI.0010",
            "got more results than numberOfEcus");
      } else {
        // Integer percentage that rounds down; for example, 2 of 3 ECUs gives 66.
        percentage = (counter * 100) / numberOfEcus;
      }
      setProgress(percentage);
    }
  }

  // *************************************************************
  // Private helper methods
  // ************************************************************
  private void setProgress(int percentage) {
    try {
      if (vci != null) {
        vci.setProgress(percentage);
      } else {
        LOGGER.warn("XENTRY.SHORTTESTUI.0011",
            MESSAGE_VCI_IS_NULL);
      }

    } catch (VCIDisplayException e) {
      // no sense in logging something here
    }

  }

  // *************************************************************
  // Empty methods.
  // ************************************************************
  public void updateStatus(final String status) {
    // do nothing
  }

  public void readDtcsCompleted(boolean completed, DtcContainer ecus) {
    // do nothing
  }

  public void readDtcsStarted(DtcItem dtcContainer) {
    // do nothing
  }

  public void readException(DtcItem item, Exception ex) {
    // do nothing
  }

  public void readIdComplete(DtcItem dtcContainer, Collection ids) {
    // do nothing
  }

  public void readIdStarted(DtcItem dtcContainer) {
    // do nothing
  }

  public void readStarted(final DtcItem dtcContainer) {
    // do nothing
  }

  /**
   * Will display the given text on the VCI. Optionally removes this listener
   * from the runner.
   * 
   * @param line1 will be displayed in line 1 of the VCI display
   * @param line2 will be displayed in line 2 of the VCI display
   * @param error indicates whether the message to display is an error message
   *            or not
   * @param removeListener true if this listener has to be removed from the
   *            runner before trying to display the text
   */
  private void displayOnVCI(String line1, String line2, boolean error,
      boolean removeListener) {
    if (removeListener) {
      runner.removeEcuReadTaskListener(this);
    }
    if (vci == null) {
      LOGGER.warn("XENTRY.SHORTTESTUI.0012",
          MESSAGE_VCI_IS_NULL);
      return;
    }
    setValueOnDisplay(line1, line2, error);
  }

  /**
   * Sets the given values on the VCI display.
   * 
   * @param line1 text for the first line
   * @param line2 text for the second line. This parameter can be set to null.
   * @param error value whether text is a error message
   */
  private void setValueOnDisplay(String line1, String line2, boolean error) {
    try {
      if (error) {
        // A null or empty second line selects the single-line overload.
        if (StringUtilities.isEmptyString(line2)) {
          vci.setError(line1);
        } else {
          vci.setError(line1, line2);
        }
      } else {
        if (StringUtilities.isEmptyString(line2)) {
          vci.setText(line1);
        } else {
          vci.setText(line1, line2);
        }
      }
    } catch (VCIDisplayException e) {
      // nothing sensible to do
    }
  }
}
