/*
 * Drives the DTC state test: present either rereads the DTCs and continues in ServiceListener once
 * reading finishes, or goes straight to evaluateAndShowDTCs. That method evaluates the DTC runtime
 * states and maps the overall result to a DtcPresence. It then reports the presence at once or
 * shows it in a dialog. In the dialog case the OK button reports it, or a timer does when the
 * timeout.show setting is positive, and the notified flag lets only the first of these report.
 */
package com.pelrelix.ds.gradex.dtcStateTest;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlAdaptor;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.protocol.DtcPresence;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Swing Presenter for DTC STATE TEST display Tactic.
 */
public class DtcStateTestTacticSwingPresenter extends PresenterSupport {

    /** DtcPresence.*/
    private DtcPresence presence;
    
    /** Java timer for the timeout handling. */
    private Timer timer;
    
    /**
     * Timeout in ms after which the result is reported automatically; not used if not positive.
     */
    private long timeoutInMillis = -1L;

    /** Whether the result has already been reported. */
    private boolean notified = false;

    /**
     * Presents the Dialog "Show DTCs".
     * It shows all dtc from the model.
     */
    protected void present() {

        DtcStateTestTactic model = (DtcStateTestTactic) getModel();
        // When rereading, nothing is shown here yet; an exception during reading goes to
        // presenterException instead of evaluation.
        if (model.getRereadDTCs()) {
            ServiceListener serviceListener = new ServiceListener();
            // reread the DTCs, the evaluation follows in the listener
            model.rereadDtcs(serviceListener);
        } else {
            // evaluate the DTCs right away
            evaluateAndShowDTCs(model);
        }
    }

    private void evaluateAndShowDTCs(DtcStateTestTactic model) {

        ControllListener ctrlListener = new ControllListener();
        DtcStateTestTacticPane pane = null;
        BrowserPresenterControlPaneInDia browserPresenterControlPane = null;
        // Without display, pane and control pane stay null, so the later branch must test the same
        // flag before using them.
        boolean displayResult = model.getDisplayResult();
        if (displayResult) {
            AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

            pane = new DtcStateTestTacticPane(context, model);
            browserPresenterControlPane = 
                    (BrowserPresenterControlPaneInDia) factory.createBrowserPresenterControlPane(DtcStateTestTacticSwingPresenter.this);
            browserPresenterControlPane.addPresenterControlListener(ctrlListener);
            browserPresenterControlPane.add(pane);
            // OK is shown but disabled during evaluation, so the user cannot report before the
            // table is filled.
            browserPresenterControlPane.setOkVisible(1);
            browserPresenterControlPane.setOkEnabled(false);
            browserPresenterControlPane.repaint();

            addContent(browserPresenterControlPane);
        }
        
        // evaluate the runtime states of the DTCs and set the result accordingly.
        model.evaluateDTCsRuntimeStates();
        // we have to read the value for timeout here, to set it in the handleTimer
        // after showing the result.
        readTimeout(model);

        // Delete is the default and only a true overall result gives logged; for example, an
        // overall result of false leads to delete and the negative result text.
        presence = DtcPresence.delete;
        if (model.getOverallResult()) {
            presence = DtcPresence.logged;
        }
        
        if (displayResult) {

            pane.fillTable();
            pane.setResultLabel(DtcPresence.logged.equals(presence));
            // OK is enabled only after the table and result label are set.
            browserPresenterControlPane.setOkEnabled(true);
            // report the result automatically after the configured timeout
            if (timeoutInMillis > 0) {
                handleTimer();  // schedule timer
            }
        } else {
            // Without a dialog the result goes out at once through notifyResult, with no OK or
            // timer path.
            notifyResult(new PresenterResultEvent(this, presence));
        }
    }

    private void readTimeout(DtcStateTestTactic model) {

        try {
            // On ServiceNotFoundException the error is logged and timeoutInMillis keeps its value,
            // so with the default -1 no timer is scheduled.
            GlobalSettingsService gss = (GlobalSettingsService) IntegrationFrameManager.getInstance()
                    .getService("GlobalSettingsService");

            String timeout = gss.getSystemSetting("timeout.show");
            // A missing setting leaves the timeout unchanged.
            if (timeout != null) {

                setTimeout(model, timeout);

                ApplicationLogger.getLogger(this.getClass()).debug(
                        "Server connection timeout in ms = " + timeoutInMillis);
            }
        } catch (ServiceNotFoundException e) {
            ApplicationLogger.getLogger(this.getClass()).error(
                    "XENTRY.SHORTTESTUI.0055",
                    new SystemErrorLogData("Could not get GlobalSettingsService!", "SYSTEM", model, getSession()), e);
        }
    }

    private void setTimeout(DtcStateTestTactic model, String timeout) {

        try {
            // For example, "5000" gives a timer of 5000 ms; a value that does not parse is logged
            // and the old value, -1 by default, remains.
            timeoutInMillis = Long.parseLong(timeout);
        } catch (NumberFormatException ex) {
            ApplicationLogger.getLogger(this.getClass()).error(
                    "XENTRY.SHORTTESTUI.0054",
                    new SystemErrorLogData(
                            "Invalid system setting for timeout key timeout.show", "SYSTEM", model, getSession()), ex);
        }
    }

    private void handleTimer() {

        // Cancelling any earlier timer first keeps at most one task pending.
        cancelTimer();
        timer = new Timer();
        ApplicationLogger.getLogger(this.getClass()).debug(
                "Scheduling timer task with timeout = " + timeoutInMillis);
        // The task runs on the Timer's own thread. It cancels the timer, which ends that thread,
        // and passes the notification to WorkUtilities.runLater instead of reporting from the
        // timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelTimer();
                WorkUtilities.runLater(new Runnable() {
                    public void run() {
                        notifyOnce(new PresenterResultEvent(this,  presence));
                    }
                });
            }
        }, timeoutInMillis);
    }

    private void cancelTimer() {
        if (timer != null) {
            // Timer.cancel discards tasks not yet run, and nulling the field lets later calls skip
            // it.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Control listener.
     */
    private class ControllListener extends PresenterControlAdaptor {

        /**
         * {@inheritDoc}.
         */
        @Override
        public void okAction(PresenterControlEvent event) {
            doOkAction(event);
        }

        /**
         * Stops the timer and reports the result once.
         * 
         * @param event Control event.
         */
        public void doOkAction(PresenterControlEvent event) {
            super.okAction(event);
            // Stops a pending timer so it cannot fire after OK; if the task already reported,
            // notifyOnce turns this report into a no-op.
            cancelTimer();
            
            notifyOnce(new PresenterResultEvent(this,  presence));
        }
    }

    private void notifyOnce(Object result) {

        // The first caller, OK or timer, reports, and later calls do nothing because the flag is
        // never reset.
        if (!notified) {
            notified = true;
            notifyResult(result);
        }
    }

    /**
     * This listener is used to inform the dialog about the reading-dtc-event.
     */
    private final class ServiceListener implements ReadDtcServiceExecutorListener {

        /**
         * {@inheritDoc}.
         */
        public void readingFinished() {

            // Evaluation starts only after reading finished, with the model fetched again from the
            // presenter.
            evaluateAndShowDTCs((DtcStateTestTactic) getModel());
        }

        /**
         * {@inheritDoc}.
         */
        public void readingException(Exception exception) {

            ApplicationLogger.getLogger(this.getClass()).warn(
                    "XENTRY.SHORTTESTUI.0073", "An exception occurred during ReadDtcService: ", exception);
            // The exception is logged as a warning, then passed on; no result is evaluated or
            // shown.
            presenterException(exception);
        }
    }
}
