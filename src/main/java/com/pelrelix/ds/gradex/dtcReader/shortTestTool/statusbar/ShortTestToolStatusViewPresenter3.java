/*
 * Runs the short test without a view of its own and sends its progress, status text and finish
 * signal to a StatusBarShorttestListener. The constructor finds that listener through the
 * presenter listener; if it isn't found, every status-bar call below is skipped. readEcus marks
 * the reading start time, and the inner read listener adds up progress, runs the post tree once
 * reading completes, or winds the test down with an error result. Finishing needs two separate
 * events, the post tree result and functionMappingComplete. Each sets its own flag, and
 * afterPosttreeAndMapping acts only once both flags are set.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.ShortTestToolLogData;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.dtcReader.common.AquaLoggingListener;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.EcuListProgressPresenter;
import com.pelrelix.ds.gradex.dtcReader.common.v3.AbstractShortTestSwingPresenter3;
import com.pelrelix.ds.gradex.dtcReader.common.v3.BackgroundExecutionWaitScreen;
import com.pelrelix.ds.gradex.dtcReader.common.v3.ShortTestTimestamps;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolSwingPresenter3;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.monitoring.QualityOfServiceMonitoring;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;
import java.util.List;

public class ShortTestToolStatusViewPresenter3 extends AbstractShortTestSwingPresenter3 {
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ShortTestToolStatusViewPresenter3.class);

    private StatusBarShorttestListener statusListener;

	private PresenterSupport realPresentation;
    
    /**
     * statusListener is set only when the listener is a ShortTestPresenterListener whose tactic
     * listener is a StatusBarShorttestListener; otherwise it stays null, and every status update
     * below is guarded by a null check.
     */
    public ShortTestToolStatusViewPresenter3(PresenterSupport realPresentation, PresenterListener listener) {
    	this.realPresentation = realPresentation;
    	if( listener instanceof ShortTestTool.ShortTestPresenterListener ) {
    		TacticListener tacticListener = ((ShortTestTool.ShortTestPresenterListener)listener).getTacticListener();
    		if( tacticListener instanceof StatusBarShorttestListener ) {
    			statusListener = (StatusBarShorttestListener) tacticListener;
    		}
    	}
    }
	
	@Override
	protected EcuReadTaskListener getReadListener(ReadEcuRunner runner, EcuListProgressPresenter progressPres) {
		// A new listener is made for each read, so its progress count starts at zero each time;
		// runner and progressPres are not used.
		return new StatusEcuReadTaskListener();
	}
	
	@Override
	protected void setModel() {
		setBddUsage();
	}

	/**
	 * Left empty: the only visible feedback is what statusListener shows in the status bar.
	 */
	@Override
	protected void createGUI() {
    }

	@Override
	protected void toggleEntryShortTest() {
	}

    @Override
	protected EcuClearListener getClearListener(ClearDtcRunner runner, EcuListProgressPresenter progressPres) {
        return null;
    }

	@Override
	protected PresenterSupport getRealPresentater() {
		return realPresentation;
	}

	@Override
	protected void refreshGUI() {
	}

	@Override
	protected void updateButtonStates() {
		// updateButtonStates not used
	}
	
    /**
     * Create and display the wait screen while DTC's are being read perform the
     * task in a background thread.
     */
	@Override
    protected BackgroundExecutionWaitScreen createAndShowWaitScreen(String title, String message) {
    	// The wait-screen message is also copied to the status-bar label before the base class
    	// builds the screen.
    	if( statusListener != null )
    		statusListener.updateStatus(message);
    	return super.createAndShowWaitScreen(title, message);
    }

	@Override
	protected void readEcus() throws CommunicationException {
        // The reading start is recorded under the current short test number; setEndTime later
        // records the end under the same number, and functionMappingComplete reads both to log the
        // run.
        markShortTestReadingStartTime(getModel().getNumberOfShortTest());
		super.readEcus();
	}
	
	/**
	 * Forwards the ECU read progress to the status bar.
	 */
	private class StatusEcuReadTaskListener implements EcuReadTaskListener {
		/**
		 * progressCount is volatile and is added to inside a synchronized block, so concurrent
		 * readComplete calls lose no increments and readers see the latest sum.
		 */
		private volatile int progressCount = 0;
		private int numberOfEcus = 0;

		public void ecuReadTaskStarted(final int aNumberOfEcus) {
			// numberOfEcus becomes the progress maximum, so with 12 ECUs the bar starts at 0 of
			// 12.
			this.numberOfEcus = aNumberOfEcus;
			if( statusListener != null ) 
				statusListener.updateProgress(progressCount, numberOfEcus);
		}
		
		@Override
		public void readComplete(final DtcContainer[] results, final int progressIncrementor) {
			synchronized (this) {
				// Each result advances the count by its own increment: increments of 1 and then 2,
				// with 5 ECUs, show 3 of 5.
				progressCount += progressIncrementor;
			}
			if( statusListener != null ) 
				statusListener.updateProgress(progressCount, numberOfEcus);
		}

		public void updateStatus(String status) {
			if( statusListener != null ) 
				statusListener.updateStatus(status);
		}
		
		public void readStarted(DtcItem dtcContainer) {
		}

		public void readIdStarted(DtcItem dtcContainer) {
		}

		public void readIdComplete(DtcItem dtcContainer, Collection ecuId) {
		}

		public void readDtcsStarted(DtcItem dtcContainer) {
		}

		@Override
		public void readDtcsCompleted(boolean sucessful, DtcContainer results) {
		}

		public void readException(DtcItem item, Exception e) {
			// A single ECU read failure is only logged here; progress and status are left
			// unchanged.
			LOGGER.error("XENTRY.SHORTTESTUI.0094", new SystemErrorLogData("Error reading ECU",
					"COMMUNICATION", (GrAtom) item.getAsam3dLinkBean(), getSession()), e);
		}

		public void ecuReadTaskCancelled() {
		}

		@Override
		public void ecuReadTaskComplete() {
			// Order matters: the finish is logged and the end time is stored before the post tree
			// starts, and the later logging reads that end time.
			QualityOfServiceMonitoring.logShorttestFinished();
			setEndTime();
			ShortTestToolStatusViewPresenter3.this.executeShortTestPostTree(new TacticListener() {

				@Override
				public void tacticComplete(TacticResult result) {
					ShortTestToolStatusViewPresenter3.this.commonFinish();
			        ShortTestToolStatusViewPresenter3.this.getModel().executeAfterShortTest();
			        // The flag is set before afterPosttreeAndMapping is called, so whichever of
			        // post tree and function mapping finishes last triggers sending the results.
			        postTreeFinished = true;
			        afterPosttreeAndMapping();
				}

				@Override
				public void tacticException(ExceptionEvent event) {
					// On a post tree error postTreeFinished stays false, so this path never
					// reaches sendXMLResultAndBddRequest.
					handlePostTreeError(event);
				}}, false);
		}

		/**
		 * Sets the end time in the model and marks the reading end time of the current short test.
		 */
		private void setEndTime() {
			// One timestamp serves as both the model end time and the reading end time, so the two
			// always match.
			final long time = System.currentTimeMillis();
			getModel().setEndTime(time);
			markShorttestReadingEndTime(getModel().getNumberOfShortTest(),time);
		}

		@Override
		public void ecuReadTaskError(DtcItem dtcItem, Throwable cause) {
			// abortTime is taken first and is logged below as both the reading end and the overall
			// end.
			final long abortTime = System.currentTimeMillis();
			QualityOfServiceMonitoring.logShorttestError();
			resumeBackgroundCommunicationFailed();
			// Blank results with ERROR status replace the missing read results before the common
			// finish runs.
			setBlankResults(ShortTestToolResult.Status.ERROR);
			commonFinish();
			LOGGER.error("XENTRY.SHORTTESTUI.0095", new SystemErrorLogData("Short test ended with an error",
					dtcItem != null ? (GrAtom) dtcItem.getAsam3dLinkBean() : null, getSession()), cause);
			Integer sequenceNr = getModel().getNumberOfShortTest();
			getModel().setErrorOccured(true);
			if (LogMessageSupport.isLoggingEnabled()) {
				ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
				// The log entry is written with the marker "notCompleteSystem" and abortTime in
				// its last two time fields.
				final ShortTestToolLogData logData = new ShortTestToolLogData((TacticModel) model,
						sequenceNr,
						"notCompleteSystem",
						timestamp.getStartTime(),
						timestamp.getReadingStartTime(),
						abortTime,
						abortTime);
				logData.setSession(getSession());
				LOGGER.info("XENTRY.SHORTTESTUI.0064", logData );
			}
			// Timestamps are dropped only after the log data above has read them.
			removeShortTestTimestamps(sequenceNr);
			getModel().executeAfterShortTest();
			// A Throwable that is not an Exception, such as an Error, is wrapped in a
			// RuntimeException so that presenterException receives an Exception.
			if( cause instanceof Exception ) {
				presenterException((Exception) cause);
			} else {
				presenterException(new RuntimeException(cause));
			}
			
		}
	}
	
	@Override
	protected void afterPosttreeAndMapping() {
		// Both flags are required, so results are sent and the status bar is told only after both
		// the post tree and the function mapping are done.
		if (postTreeFinished && functionMappingFinished) {
			sendXMLResultAndBddRequest();
        	if( statusListener != null )
        		statusListener.notifyFinished();
		}
	}

	@Override
	public void functionMappingComplete(Integer sequenceNr, List<DtcContainer> dtcContainers, FunctionTreeNode mappedTree,
			AquaLoggingListener aListener) {
		// The end time is taken on entry and is logged as the final timestamp of this run.
		long endTime = System.currentTimeMillis();
		getModel().setErrorOccured(false);
		
		if( LogMessageSupport.isLoggingEnabled() ) {
			// Timestamps are read here before removeShortTestTimestamps below deletes them for
			// this sequence number.
			ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
			logResults(new ShortTestToolSwingPresenter3.LogRunnable(getModel(),
					sequenceNr, dtcContainers, timestamp.getStartTime(), timestamp.getReadingStartTime(),
					timestamp.getReadingEndTime(), endTime, aListener));
		}
		QualityOfServiceMonitoring.logShorttestResultDisplayed();
		removeShortTestTimestamps(sequenceNr);
		functionMappingFinished = true;
		afterPosttreeAndMapping();
		// Background communication is resumed through WorkUtilities.runLater instead of inline,
		// after the finish handling above.
		WorkUtilities.runLater(new Runnable() {

			@Override
			public void run() {
				resumeBackgroundCommunicationAndStart();
				
			}});
    }
	
}
