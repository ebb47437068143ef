/*
 * Shows the progress of a flashing run carried out by the model. present starts a java.util.Timer
 * that asks the model to publish its progress every 100 ms, then hands the model an async
 * listener. When flashing ends, the listener cancels the timer. On success it publishes progress
 * once more and reports a result; on failure it forwards the exception. dispose also cancels the
 * timer, so polling stops if the presenter is torn down mid-flash.
 */
package com.pelrelix.ds.gradex.dcFlash;

import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.swing.presenters.protocol.ProtocolPresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.util.Disposable;

import java.util.Timer;
import java.util.TimerTask;

public class DCFlashSupportSwingPresenter extends ProtocolPresenterSupport implements Disposable {
    private static final long PROGRESS_UPDATE_RATE = 100; // ms
    /**
     * Non-null only between progressTimer and stopProgress.
     */
    private Timer timer = null;

	@Override
    protected void present() {
        final DCFlashSupport flash = (DCFlashSupport) model;
        TacticContext tacticContext = context.getTacticContext();
        // The timer is started before performFlashing, so polling is already running when flashing
        // begins.
        progressTimer(flash, tacticContext);
        flash.performFlashing(tacticContext, new DCFlashExecuteAsyncListener() {
            @Override
            public void notifyDone() {
                stopProgress();
                // The timer is already cancelled here, so this final call publishes the end state
                // even if the last tick fell before completion.
                flash.notifyProgress();
                // Inside the anonymous listener, this is the listener, so the event's source is
                // the listener and not the presenter.
                notifyResult(new PresenterResultEvent(this, null));
            }

            @Override
            public void notifyException(Exception e) {
                stopProgress();
                DCFlashSupportSwingPresenter.this.presenterException(e);
            }
        });
    }

	@Override
	public void dispose() {
		stopProgress();
		super.dispose();
	}

	/**
	 * Can run more than once, from a listener and from dispose; the null check makes later calls
	 * do nothing.
	 */
	private void stopProgress() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private void progressTimer(DCFlashSupport flash, TacticContext tc) {
        timer = new Timer();
        // A delay of 0 runs the first poll at once on the timer's own thread, not on the Swing
        // event thread, then at a fixed 100 ms rate.
        timer.scheduleAtFixedRate(new TaskPerformer(flash), 0, PROGRESS_UPDATE_RATE);
    }

    /**
     * A static nested class, so the task holds only the model and no reference to the presenter.
     */
    private static class TaskPerformer extends TimerTask {
        private final DCFlashSupport flash;

        public TaskPerformer(DCFlashSupport flash) {
            this.flash = flash;
        }

        @Override
        public void run() {
            flash.notifyProgress();
        }
    }
}
