package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.beltefen.indiaes.logusage.LogUsageSupport;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcEcuToolLogging;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.common.DtcsPresenterSupport;
import com.pelrelix.ds.gradex.dtcReader.common.LimitedScrollingPanel;
import com.pelrelix.ds.gradex.dtcReader.common.PreClearTacticListener;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserAutoScrollPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.presentation.swing.presenters.DeferringClosePresenter;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * This is the swing (delivery) presenter for the diagnostic trouble code dialog.
 */
public class DtcEcuToolSwingPresenter extends DtcsPresenterSupport implements DeferringClosePresenter {

    private static final int CLSID = 3601;

    private static final int RES_STOP_CYCLIC_READING = 100;

    private static final int RES_START_CYCLIC_READING = 101;

    private static final int RES_CLEAR_DTCS = 102;

    private static final int RES_SETUP_PRECONDITIONS = 103;

    private static final int RES_SHORT_INFO = 104;

    private static final int RES_NO_RELEVANT_DTCS = 105;

    private static final String LOGUSAGE_ITEM_DTC_SELECTED = "DTC_TAB_DTC_SELECTED"; // $NON-NLS-1$

    private static final String LOGUSAGE_ITEM_TEST_EXECUTED = "DTC_TAB_DTC_TEST_EXECUTED"; // $NON-NLS-1$

    private static final String LOGUSAGE_ITEM_TEST_RESULT = "DTC_TAB_DTC_TEST_RESULT"; // $NON-NLS-1$

    private static final String DTCTOOL_CLEARDTCS_ICON_KEY = "dtctool.cleardtcs";

    private static final String DTCTOOL_SETUPPRECONDITIONS_ICON_KEY = "dtctool.setuppreconditions";

    private static final String DTCTOOL_SHORTINFOS_ICON_KEY = "dtctool.shortifno";

    private static final String DTCTOOL_STOPREADING_ICON_KEY = "dtctool.stopreading";

    private static final String DTCTOOL_STARTREADING_ICON_KEY = "dtctool.startreading";

    /**
     * The control pane shows the buttons 'Start reading', 'Clear DTCs and so on
     */
    private BrowserPresenterControlPane controlPane;

    // TODO review THE NAME SELECTABLE IS WRONG
    /** panel that contains the DTC definitions belonging to one ECU. */
    protected EcuPanel mainEcuPane = null;

    /**
     * This container holds currently read Dtcs. It is used to repaint our GUI if something has changed.
     */
    private DtcContainer currentContainer;
    /**
     * Container holding explicite defined DTCs
     */
    private DtcContainer expliciteDtcDisplayContainer;
    /**
     * Submit button which triggers our cyclic scheduler behavior.
     */
    private ToggleCyclicReadingAction toggleCyclicReadingAction;

    /**
     * Action to clear DTCs
     */
    private BrowserAction clearDtcsAction;

    /**
     * Action to perform the currently selected preconditions
     */
    private BrowserAction setupPreconditionsAction;

    /**
     * Action to perform the currently selected short info
     */
    private BrowserAction shortInfoAction;

    /**
     * denotes, if the cyclic reading is enabled. It not, the reading is triggered only once.
     */
    private boolean cyclicReadingEnabled = false;

    /**
     * Determines if buttons should be enabled or not.
     */
    private boolean statusBusy = true;

    /**
     * Is there a clear DTC activity in the pipe?
     */
    private boolean queuedClear = false;

    /**
     * takes operations that can only be executed when the ECU tool is idle
     */
    private List<Runnable> deferredQueue = new ArrayList<Runnable>();

    /**
     * To be modified by the selection listener, of the {@link #selectionListener}.
     */
    private DtcResult currentDtcSelection = null;
    /**
     * The listener that handles action on the SELECTABLE
     */
    private final DtcEcuToolSelectionListener selectionListener = new DtcEcuToolSelectionListener();

    /**
     * variable to remember, if the user explicitely pressed the clearDtcs button
     */
    private boolean clearDtcPressed = false;

    /**
     * The currently running clear task, or <code>null</code>.
     */
    private ClearDtcRunner clearRunner;

    /**
     * The currently running read task, or <code>null</code>.
     */
    private ReadEcuRunner ecuRunner;

    /**
     * Initiates the presentation.
     */
    @Override
    public void present() {
        setEcuToolReaderServiceUpdateNeccessary(true);
        super.present();
    }

    @Override
    public void abort(final AbortException exception) {
        // Aborting while a read or clear is still running is deferred until the runner has
        // finished, so the abort never tears down the presenter under an active runner thread.
        runLaterIfDtcToolBusy(new Runnable() {

            @Override
            public void run() {
                DtcEcuToolSwingPresenter.super.abort(exception);
            }
        });
    }

    /**
     * Returns the ECU tool.
     *
     * @return the ECU tool
     */
    protected DtcEcuTool getEcuTool() {
        return (DtcEcuTool) getModel();
    }

    /**
     * Disposes the presenter. All references are nulled.
     */
    @Override
    public void dispose() {
        // Cyclic reading is switched off before cancelling so that a completing read does not
        // schedule another read on a disposed presenter.
        cyclicReadingEnabled = false;
        if (clearRunner != null) {
            clearRunner.cancel();
        }
        if (ecuRunner != null) {
            ecuRunner.cancel();
        }
        if (aquaLogAllowed()) {
            DtcEcuToolLogging.dispose();
        }
        if (mainEcuPane != null) {
            if (mainEcuPane instanceof SelectableEcuPanel) {
                ((SelectableEcuPanel) mainEcuPane).removeDtcSelectionLister(selectionListener);
            }
            mainEcuPane.dispose();
        }
        super.dispose();
    }

    /**
     * Updates the GUI, so it represents the current state of the model.
     */
    private void triggerGuiUpdate() {
        if (currentContainer != null) {
            // we have to run this code in the GUI event thread!
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    DtcReadingTool tool = getEcuTool();
                    mainEcuPane.updateData(currentContainer, tool.getFilter());
                }
            });
        }
        // The flag is reset on every read completion, so the clear marker passed to the aqua log
        // covers only the read that follows a pressed clear.
        clearDtcPressed = false;
    }

    /**
     * Enables/Disables the action buttons depending on the current state and selection.
     */
    @Override
    protected void updateButtonStates() {
        if (disposed) {
            return;
        }

        // Button state must be changed on the Swing event thread; calls from runner threads
        // re-post themselves there and return.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        updateButtonStates();
                    }
                });
                return;
            } catch (Exception exc) {
                // Best effort
                ApplicationLogger.getLogger(getClass()).warn("XENTRY.SHORTTESTUI.0013", "Error updating the buttons", //$NON-NLS-1$ //$NON-NLS-2$
                        exc);
                return;
            }
        }

        if (toggleCyclicReadingAction != null) {
            if (cyclicReadingEnabled) {
                toggleCyclicReadingAction.setName(Res.get(CLSID, RES_STOP_CYCLIC_READING));
            } else {
                toggleCyclicReadingAction.setName(Res.get(CLSID, RES_START_CYCLIC_READING));
            }
            toggleCyclicReadingAction.refreshIcon();
        }
        if (statusBusy) {
            setActionEnabled(toggleCyclicReadingAction, false);
            setActionEnabled(clearDtcsAction, false);
            setActionEnabled(setupPreconditionsAction, false);
            setActionEnabled(shortInfoAction, false);
        } else {
            setActionEnabled(toggleCyclicReadingAction, true);
            DtcContainer container = getEcuTool().getContainer();
            if (container != null) {
                List<DtcResult> dtcs = container.getDtcs();
                // Clearing is offered only when the last read produced at least one DTC and the
                // tool does not disable the clear button.
                if (dtcs.isEmpty()) {
                    setActionEnabled(clearDtcsAction, false);
                } else {
                    // if not disabled, then enable the button
                    setActionEnabled(clearDtcsAction, !getEcuTool().getDisableClearDtcsButtonAsBoolean());
                }
            } else {
                setActionEnabled(clearDtcsAction, false);
            }
            // Precondition and short info buttons follow the enabled state of the selected DTC's
            // tactics; with no selection or no tactic they stay disabled.
            setActionEnabled(setupPreconditionsAction, getSelectedPreconditionTactic());
            setActionEnabled(shortInfoAction, getSelectedShortInfoTactic());
        }
    }

    /**
     * @param action the action to enable
     * @param model tactic which might govern the enabled state.
     */
    private void setActionEnabled(Action action, TacticModel model) {
        boolean enableButton = false;
        if (model != null) {
            enableButton = Base.isEnabled(model);
        }
        setActionEnabled(action, enableButton);
    }

    private void setActionEnabled(Action action, boolean enabledState) {
        if (action != null) {
            action.setEnabled(enabledState);
        }
    }

    private TacticModel getSelectedPreconditionTactic() {

        if (currentDtcSelection == null) {
            return null;
        }
        return currentDtcSelection.getDtcAtom().getPrecondition();
    }

    private TacticModel getSelectedShortInfoTactic() {

        if (currentDtcSelection == null) {
            return null;
        }
        return currentDtcSelection.getDtcAtom().getTactic();
    }

    private ICAsam3dDcxDtc getSelectedDtc() {

        if (currentDtcSelection == null) {
            return null;
        }
        return currentDtcSelection.getDtcAtom();
    }

    /**
     * A listener that gets notified on completion of short information or preconditions.
     */
    private class ShortInfoListener implements TacticListener {

        private PresenterSupport presenter;

        private final boolean cyclicState;

        private String logUsageValue;

        /**
         * @param presenterSupport
         * @param cyclicState The state before the tactic is run.
         */
        ShortInfoListener( PresenterSupport presenterSupport, boolean cyclicState ) {
            presenter = presenterSupport;
            this.cyclicState = cyclicState;
        }

        @Override
        public void tacticComplete( TacticResult result ) {

            if (LogUsageSupport.isLoggingOfUsageEnabled()) {
                LogUsageSupport.logTacticResult(getEcuTool(), LOGUSAGE_ITEM_TEST_RESULT, logUsageValue, result);
            }
            // Restores the cyclic flag saved before the tactic started, and resumes reading only
            // if no read runner is active, so two readers are never started.
            resetCyclicState();
        }

        @Override
        public void tacticException( ExceptionEvent event ) {

            final Exception exception = event.getException();
            if (exception instanceof StepbackException) {
                logUsageUserAbort();
            }
            // An abort is handed to the presenter and does not restore cyclic reading; a step back
            // is logged as a user abort and then falls through to the normal restore.
            if (exception instanceof AbortException) {
                logUsageUserAbort();
                presenter.presenterException(exception);
                return;
            }
            resetCyclicState();
        }

        private void logUsageUserAbort() {

            if (LogUsageSupport.isLoggingOfUsageEnabled() && (logUsageValue != null)) {
                // Builds "<logUsageValue>;UserAborted"; logUsageValue is set only in the short
                // info action with usage logging on, so precondition tactics log nothing here.
                StringBuilder sb = new StringBuilder(logUsageValue);
                sb.append(";");
                sb.append("UserAborted"); // $NON-NLS-1$
                LogUsageSupport.log(getEcuTool(), DtcEcuToolSwingPresenter.LOGUSAGE_ITEM_TEST_RESULT, sb.toString());
            }
        }

        private void setLogUsageValue( String value ) {
            logUsageValue = value;
        }

        private void resetCyclicState() {
            cyclicReadingEnabled = cyclicState;
            updateButtonStates();
            // reactivate cyclic reading
            if ((ecuRunner == null) && cyclicReadingEnabled) {
                readDtcs();
            }
        }
    }

    /**
     * Action that toggles the cyclic reading of DTCs on and off.
     */
    private class ToggleCyclicReadingAction extends BrowserAction {

        /**
         * Calls the parent constructor; the label is set in {@link DtcEcuToolSwingPresenter#updateButtonStates()}.
         *
         * @param buttonGroup
         */
        ToggleCyclicReadingAction( WorkButtonGroup buttonGroup ) {
            super(buttonGroup);
            putValue("mergeOrder", Integer.valueOf(3));
        }

        @Override
        public void run() {
            // Toggling only flips the flag; stopping takes effect at the next read completion,
            // which simply does not schedule another read.
            cyclicReadingEnabled = !cyclicReadingEnabled;
            updateButtonStates();

            // start reading if it isn't already.
            if ((ecuRunner == null) && cyclicReadingEnabled) {
                readDtcs();
            }
            refreshIcon();
        }

        @Override
        public Icon getIcon( int kind ) {
            Image img =
                    XentryIconsProvider.getInstance().getImage(
                            cyclicReadingEnabled ? DTCTOOL_STOPREADING_ICON_KEY : DTCTOOL_STARTREADING_ICON_KEY);
            if (img == null) {
                return super.getIcon(kind);
            }
            // Icons are scaled to 32 by 32; when no image is registered for the key the inherited
            // icon is used.
            return new ImageIcon(img.getScaledInstance(32, 32, Image.SCALE_FAST));
        }

        public void refreshIcon() {
            // Firing a change with null values only tells listeners to fetch the icon again, which
            // now reflects the cyclic state.
            firePropertyChange("SwingLargeIconKey", null, null);
        }

    }

    /**
     * Action that clears all DTCs.
     */
    public class ClearDtcsAction extends BrowserAction {

        /**
         * Constructor.
         *
         * @param buttonGroup
         */
        public ClearDtcsAction( WorkButtonGroup buttonGroup ) {
            super(buttonGroup, Res.get(CLSID, RES_CLEAR_DTCS));
            putValue("mergeOrder", Integer.valueOf(4));

            putValue("ActionProviderIconKey", DTCTOOL_CLEARDTCS_ICON_KEY);
            setEnabled(!getEcuTool().getDisableClearDtcsButtonAsBoolean());
        }

        @Override
        public void run() {
            // Buttons are disabled at once; statusBusy is cleared again by the clear listener or
            // by a pre-clear abort.
            statusBusy = true;
            updateButtonStates();
            if (currentContainer != null) {
                // Clearing while a read runs would overlap ECU access, so the clear is queued and
                // started from ecuReadTaskComplete.
                if (ecuRunner == null) {
                    // runner is not working, so we can sart cleaning right now.
                    clearDtcs();
                } else {
                    // runner is working so we have to wait until it is finished.
                    queuedClear = true;
                }
            }
            clearDtcPressed = true;
        }
    }

    /**
     * Sets up the needed preconditions for a selected DTC.
     */
    private class SetupPreconditionsAction extends BrowserAction {

        /**
         * Constructor.
         *
         * @param buttonGroup
         */
        SetupPreconditionsAction( WorkButtonGroup buttonGroup ) {
            super(buttonGroup, Res.get(CLSID, RES_SETUP_PRECONDITIONS));
            putValue("mergeOrder", Integer.valueOf(6));

            putValue("ActionProviderIconKey", DTCTOOL_SETUPPRECONDITIONS_ICON_KEY);
        }

        @Override
        public void run() {

            // The selection is captured now, because the deferred runnable may run after the user
            // has selected another DTC.
            final TacticModel tactic = getSelectedPreconditionTactic();
            runLaterIfDtcToolBusy(new Runnable() {

                @Override
                public void run() {
                    try {
                        boolean cyclicState = cyclicReadingEnabled;
                        // Cycling is paused while the tactic runs; ShortInfoListener restores the
                        // saved state when the tactic completes or fails.
                        cyclicReadingEnabled = false;
                        tactic.execute(context.getTacticContext(), new ShortInfoListener(DtcEcuToolSwingPresenter.this, cyclicState));
                    } catch (Exception e) {
                        ApplicationLogger.getLogger(getClass()).trace("Error on executing preconditions tactic: " + e.getMessage()); //$NON-NLS-1$
                        presenterException(e);
                    }
                }
            });
        }
    }

    /**
     * Runs the selected short info tactic.
     */
    private class ShortInfoAction extends BrowserAction {

        /**
         * Constructor.
         *
         * @param buttonGroup
         */
        ShortInfoAction( WorkButtonGroup buttonGroup ) {
            super(buttonGroup, Res.get(CLSID, RES_SHORT_INFO));
            putValue("mergeOrder", Integer.valueOf(7));
            putValue("ActionProviderIconKey", DTCTOOL_SHORTINFOS_ICON_KEY);
        }

        @Override
        public void run() {

            final ICAsam3dDcxDtc dtc = getSelectedDtc();
            runLaterIfDtcToolBusy(new Runnable() {

                @Override
                public void run() {
                    try {
                        boolean cyclicState = cyclicReadingEnabled;
                        cyclicReadingEnabled = false;
                        ShortInfoListener tacticListener = new ShortInfoListener(DtcEcuToolSwingPresenter.this, cyclicState);
                        // log info
                        if (LogUsageSupport.isLoggingOfUsageEnabled() && (dtc != null)) {
                            String diogenesName = ""; //$NON-NLS-1$
                            if (dtc.getAsam3dLink() != null) {
                                diogenesName = dtc.getAsam3dLink().getMCDShortId();
                            }
                            // getting logical path
                            String readablePath = Base.getDesignPath(dtc.getTactic());

                            // Usage value format is "<MCD short id>;<DTC identifier>;<design
                            // path>", for example "ID;P0100;a/b"; the short id is empty when the
                            // DTC has no ASAM link.
                            String value = createLogUsageValue(diogenesName, dtc, readablePath);
                            // logging the selected dtc
                            LogUsageSupport.log(getEcuTool(), LOGUSAGE_ITEM_TEST_EXECUTED, value);

                            tacticListener.setLogUsageValue(value);
                        }
                        // execute tactic
                        executeDtcDiagTactic(dtc, context.getTacticContext(), tacticListener);
                    } catch (Exception e) {
                        ApplicationLogger.getLogger(getClass()).trace("Error on executing preconditions tactic: " + e.getMessage()); //$NON-NLS-1$
                        presenterException(e);
                    }

                }
            });

        }

        private String createLogUsageValue( String diogenesName, final ICAsam3dDcxDtc dtc, String readablePath ) {
            StringBuilder value = new StringBuilder(diogenesName);
            value.append(";");
            value.append(dtc.getIdentifier());
            value.append(";");
            value.append(readablePath);
            return value.toString();
        }
    }

    /**
     * The listener that handles action on the SELECTABLE.
     */
    private class DtcEcuToolSelectionListener implements DtcSelectionListener {

        @Override
        public void selectionChanged( DtcSelectionEvent event ) {

            DtcContainer selectedContainer = event.getDtcContainer();
            int selectedIndex = event.getIndex();

            if (selectedContainer == null) {
                currentDtcSelection = null;
                ApplicationLogger.getLogger(getClass()).info("XENTRY.SHORTTESTUI.0014", "NO SELECTION"); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                // The event index is relative to the container delivered with the event, which
                // need not be the current container.
                currentDtcSelection = selectedContainer.getDtcAt(selectedIndex);
                ApplicationLogger.getLogger(getClass()).info("XENTRY.SHORTTESTUI.0015", currentDtcSelection.getIdentifier()); //$NON-NLS-1$
            }
            // log selected DTC
            if (LogUsageSupport.isLoggingOfUsageEnabled() && (currentDtcSelection != null)) {
                ICAsam3dDcxDtc dtc = currentDtcSelection.getDtcAtom();
                if (dtc != null) {
                    String diogenesName = ""; //$NON-NLS-1$
                    if (dtc.getAsam3dLink() != null) {
                        diogenesName = dtc.getAsam3dLink().getMCDShortId();
                    }
                    StringBuilder sb = new StringBuilder(diogenesName);
                    sb.append(";");
                    sb.append(dtc.getIdentifier());
                    LogUsageSupport.log(getEcuTool(), LOGUSAGE_ITEM_DTC_SELECTED, sb.toString());
                }
            }
            updateButtonStates();
        }
    }

    /**
     * Determines the parent frame of the main panel.
     *
     * @return the parent frame or <code>null</code>.
     */
    private Frame getParentFrame() {

        if (mainEcuPane == null) {
            return null;
        }
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, mainEcuPane);
    }

    /**
     * Starts reading out errors. After starting a new thread, the read method returns immediately.
     */
    protected void readDtcs() {
        ecuRunner = new ReadEcuRunner(getEcuTool(), context.getTacticContext());
        // The listener keeps its own runner reference so it can unregister from exactly this
        // runner when it finishes.
        ecuRunner.addEcuReadTaskListener(new ReadListener(ecuRunner));
        new Thread(ecuRunner, "DTC ECU tool read master thread").start(); //$NON-NLS-1$
    }

    /**
     * Listener to be informed when the read-out of DTCs is runing
     */
    private class ReadListener implements EcuReadTaskListener {

        private final ReadEcuRunner runner;

        private final ArrayList<DtcContainer> readResults = new ArrayList<DtcContainer>();

        /**
         * Constructor
         *
         * @param runner
         */
        public ReadListener( ReadEcuRunner runner ) {
            this.runner = runner;
        }

        @Override
        public void ecuReadTaskCancelled() {

            // Cancellation does not update the container or schedule another cycle; it only
            // releases the runner and runs deferred work.
            commonFinish();
            setEcuToolReaderServiceUpdateNeccessary(false);
            readFinish();
            runDeferredQueue();
        }

        @Override
        public void ecuReadTaskComplete() {

            commonFinish();
            setEcuToolReaderServiceUpdateNeccessary(false);
            determineCurrentContainer();
            // find out, if the selected DTC is still available
            if (isCurrentDtcSelectionEmpty()) {
                currentDtcSelection = null;
            }
            triggerGuiUpdate();
            updateButtonStates();

            if (aquaLogAllowed()) {
                DtcEcuToolLogging.logInformation(currentContainer, getSession(), getEcuTool(), clearDtcPressed);
            }

            // The runner is released before deferred tasks and a queued clear run, because both
            // check that no read runner exists.
            readFinish();
            runDeferredQueue();

            // A queued clear takes priority over the next cyclic read; the clear itself starts a
            // new read when it finishes.
            if (queuedClear) {
                queuedClear = false;
                clearDtcs();
            } else {
                if (cyclicReadingEnabled) {
                    // The next read is scheduled after the tool's reading delay rather than
                    // started at once, so cycling does not poll back-to-back.
                    WorkUtilities.scheduleTimedTask(() -> {
                        if (cyclicReadingEnabled && !disposed && (ecuRunner == null)) {
                            readDtcs();
                        }
                    }, getEcuTool().getResolvedReadingDelay(), false);
                }
            }
        }

        private void determineCurrentContainer() {

            DtcEcuTool ecuTool = getEcuTool();
            if (ecuTool == null) {
                return;
            }
            // Update current container with newly read data
            if (!readResults.isEmpty()) {
                // Only one container should be available, as there is only one ECU definition
                DtcContainer result = readResults.get(0);
                if (result != null) {
                    result.setOrderingMode(ecuTool.getOrderingMode());
                    ecuTool.setContainer(result);
                    currentContainer = ecuTool.getContainer();
                }
            }
            // overwrite the currentContainer explicietly defined DTCs.
            if (expliciteDtcDisplayContainer != null) {
                if (currentContainer != null) {
                    // A deep clone keeps the explicit container unchanged, so every read starts
                    // again from the configured entries.
                    DtcContainer filteredContainer = expliciteDtcDisplayContainer.deepClone();
                    if (filteredContainer == null) {
                        return;
                    }
                    filteredContainer.setException(currentContainer.getException());
                    for (Iterator<DtcResult> resultsIterator = currentContainer.getDtcs().iterator(); resultsIterator.hasNext();) {
                        final DtcResult readResult = resultsIterator.next();
                        final DtcResult existingDtcResult = filteredContainer.getDtcById(readResult.getIdentifier());
                        if (existingDtcResult != null) {
                            filteredContainer.putDtc(readResult.getIdentifier(), readResult.getPriority(), readResult
                                    .getDescriptionAsMessageModel(), readResult.getDtcAtom(), readResult.getStatus().getStatusAsShort());
                        }
                    }
                    ecuTool.setContainer(filteredContainer);
                    currentContainer = ecuTool.getContainer();
                }
            }
        }

        private boolean isCurrentDtcSelectionEmpty() {

            boolean selectedDtcDoesNotExistAnymore = false;
            if (currentDtcSelection != null) {
                if (currentContainer != null) {
                    DtcResult dtcResult = currentContainer.getDtcById(currentDtcSelection.getIdentifier());
                    if (dtcResult == null) {
                        selectedDtcDoesNotExistAnymore = true;
                    }
                }
            }
            return selectedDtcDoesNotExistAnymore;

        }

        @Override
        public void ecuReadTaskError( DtcItem dtcItem, Throwable cause ) {

            // After a failed read a selection missing from the last known container is dropped so
            // its buttons cannot be used.
            if (currentDtcSelection != null) {
                if (currentContainer != null) {
                    DtcResult dtcResult = currentContainer.getDtcById(currentDtcSelection.getIdentifier());
                    if (dtcResult == null) {
                        currentDtcSelection = null;
                        // der Button muss zwangsläufig nun deaktiviert werden,
                        // er kann ja nicht gedrückt wenn kein dtc selektiert,
                        // weil nicht mehr vorhanden.
                        updateButtonStates();
                    }
                }
            }

            commonFinish();
            setEcuToolReaderServiceUpdateNeccessary(false);
            readFinish();
            runDeferredQueue();
            // Non-Exception throwables such as errors are wrapped so the presenter always receives
            // an Exception.
            if (cause instanceof Exception) {
                presenterException((Exception) cause);
            } else {
                presenterException(new RuntimeException(cause));
            }
        }

        @Override
        public void updateStatus( String status ) {
            // ignore
        }

        @Override
        public void ecuReadTaskStarted( int numberOfEcus ) {
            // ignore
        }

        @Override
        public void readComplete( DtcContainer[] results, int resultProgress ) {
            for (int i = 0; i < results.length; i++) {
                readResults.add(results[i]);
            }
        }

        @Override
        public void readDtcsCompleted( boolean sucessful, DtcContainer results ) {
            // ignore
        }

        @Override
        public void readDtcsStarted( DtcItem dtcItem ) {
            // ignore
        }

        @Override
        public void readIdComplete( DtcItem dtcItem, Collection ecuId ) {
            // ignore
        }

        @Override
        public void readIdStarted( DtcItem dtcItem ) {
            // ignore
        }

        @Override
        public void readStarted( DtcItem dtcItem ) {
            // ignore
        }

        /**
         * Cleans up a read task.
         */
        private void readFinish() {
            runner.removeEcuReadTaskListener(this);
            ecuRunner = null;
        }


        @Override
        public void readException( DtcItem dtcItem, Exception ex ) {
            // ignore
        }

    }

    @Override
    protected void startClearDtcRunner() {

        clearRunner = new ClearDtcRunner(getEcuTool(), context.getTacticContext());
        clearRunner.addEcuClearListener(new ClearListener(clearRunner));
        new Thread(clearRunner, "DtcEcuTool Clear master thread").start(); //$NON-NLS-1$
    }

    /**
     * Clears all DTCs of all available ECUs.
     */
    protected void clearDtcs() {
        if (getEcuTool().getPreClearActionAsTacticModel() != null) {
            // The pre-clear tactic runs first; on its abort the buttons are released here because
            // no clear runner was started to release them.
            PreClearTacticListener preClearlistener = new PreClearTacticListener(this, getEcuTool().getIgnorePreClearExceptionAsBoolean()) {

                @Override
                protected void onAbort( final ExceptionEvent event ) {
                    statusBusy = false;
                    updateButtonStates();
                }
            };
            doPreClearAction(getEcuTool(), preClearlistener);
        } else {
            startClearDtcRunner();
        }
    }

    /**
     * Listener to be informed when the master thread for dtc clear is running.
     */
    private class ClearListener implements EcuClearListener {

        private final ClearDtcRunner runner;

        /**
         * Constructor
         *
         * @param runner
         */
        public ClearListener( ClearDtcRunner runner ) {
            this.runner = runner;
        }

        @Override
        public void clearCancelled() {
            clearFinish();
            runDeferredQueue();
            runner.removeEcuClearListener(this);
            statusBusy = false;
        }

        @Override
        public void clearComplete() {
            TacticModel postClearTactic = getEcuTool().getPostClearActionAsTacticModel();
            // Without a post-clear tactic the clear is finished at once; otherwise finishing waits
            // for that tactic, and a failure in it is reported as a clear error.
            if (postClearTactic == null) {
                postClearComplete();
            } else {
                try {
                    postClearTactic.execute(runner.getContext(), new TacticListener() {

                        @Override
                        public void tacticException( ExceptionEvent event ) {

                            clearError(event.getException());
                        }

                        @Override
                        public void tacticComplete( TacticResult result ) {

                            postClearComplete();
                        }
                    });
                } catch (Exception e) {
                    clearError(e);
                }
            }
        }

        private void postClearComplete() {
            runner.removeEcuClearListener(this);
            commonFinish();

            try {
                // The ignition dialog is modal and shown on the event thread; invokeAndWait holds
                // the runner thread until it closes, so the re-read below starts only afterwards.
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {

                        // show ignition on helper dialog.
                        Integer ignitionWait = getEcuTool().getMaxIgnitionWait();
                        if (ignitionWait != null) {
                            showModalIgnitionResetDialog(getParentFrame(), ignitionWait.intValue());
                        }
                    }
                });
            } catch (Exception e1) {
                ApplicationLogger.getLogger(getClass()).warn("XENTRY.SHORTTESTUI.0016", "Could not create popup", e1); //$NON-NLS-1$ //$NON-NLS-2$
            }
            clearFinish();
            runDeferredQueue();
            // Buttons are released and the DTCs read again so the display shows the state after
            // clearing.
            statusBusy = false;
            readDtcs();

        }

        @Override
        public void clearEcuComplete( boolean success, DtcContainer container ) {
            // not used here
        }

        @Override
        public void clearEcuStarted( String name ) {
            // not used here
        }

        @Override
        public void clearStart( int ecusToClear ) {
            // not used here
        }

        /**
         * Cleans up a clear task.
         */
        private void clearFinish() {
            // Nulling the field marks the clear as finished for runLaterIfDtcToolBusy and
            // deferClosing.
            runner.removeEcuClearListener(this);
            clearRunner = null;
        }

        @Override
        public void clearError( Exception cause ) {
            commonFinish();
            clearFinish();
            runDeferredQueue();
            statusBusy = false;
            updateButtonStates();
            presenterException(cause);
        }

        @Override
        public void clearException( DtcItem item, Exception e ) {
            // not used here
        }

    }

    /**
     * Creates the GUI.
     */
    @Override
    protected void createGUI() {
        controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);

        // Actions where reading out of DTCs can be toggled
        toggleCyclicReadingAction = new ToggleCyclicReadingAction(controlPane);

        // Actions where clearing of DTCs can be triggered
        clearDtcsAction = new ClearDtcsAction(controlPane);

        // Actions where the user can perform preconditions to de-activate a selected error
        setupPreconditionsAction = new SetupPreconditionsAction(controlPane);

        // Actions where the user can perform shortinfos
        shortInfoAction = new ShortInfoAction(controlPane);

        // For the tactic model to be able to activate/deactivate the buttons
        setTacticModelToAction(toggleCyclicReadingAction);
        setTacticModelToAction(clearDtcsAction);
        setTacticModelToAction(setupPreconditionsAction);
        setTacticModelToAction(shortInfoAction);

        // adding actions to the control pane
        controlPane.add(toggleCyclicReadingAction);
        controlPane.add(clearDtcsAction);
        controlPane.add(setupPreconditionsAction);
        controlPane.add(shortInfoAction);

        SelectableEcuPanel ecuPane = null;
        DtcReadingToolPresenterAttributes attributes = new DtcReadingToolPresenterAttributes(getEcuTool());

        ecuPane = new SelectableEcuPanel(attributes);

        ecuPane.addDtcSelectionLister(selectionListener);
        mainEcuPane = ecuPane;

        LimitedScrollingPanel rootPanel = new LimitedScrollingPanel(0);
        rootPanel.setLayout(new BorderLayout());
        rootPanel.add(mainEcuPane, BorderLayout.CENTER);

        // set a scroll pane for the mainEcuPane
        JScrollPane scrollPane = new BrowserAutoScrollPaneInDia();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setViewportView(rootPanel);

        controlPane.add(scrollPane);
        // A negative value hides the OK button of the control pane.
        controlPane.setOkVisible(-1);
        addContent(controlPane);
    }

    /**
     * This method is kind of highly important cause it makes the correct binding from the controlpane buttons to the tactic model
     *
     * @param action - the action to bind to the tactic model
     */
    private void setTacticModelToAction( BrowserAction action ) {

        action.putValue("PRESENTER_MODEL_ACTION_KEY", getEcuTool());
    }

    /**
     * {@inheritDoc}
     *
     * @see com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport#setModel()
     */
    @Override
    protected void setModel() {
        // The initial cyclic state comes from the model's play-active setting.
        cyclicReadingEnabled = getEcuTool().getPlayActiveAsBoolean();

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                addSequenceActions(controlPane, getEcuTool().getResults());
                updateButtonStates();
            }
        });
        // explicit defined DTCs are inserted into a DtcContainer to be shown
        expliciteDtcDisplayContainer = getExplicitDTCsFolderAsDTCContainer();

        // prüfe ob leer dann zeige den leere mainEcuPane
        if ((expliciteDtcDisplayContainer == null) || (expliciteDtcDisplayContainer.getNrEntries() != 0)) {
            readDtcs();
        } else {

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {

                    mainEcuPane.removeAll();
                    NoDtcsPanel noValidDtcsPanel = new NoDtcsPanel(Res.get(CLSID, RES_NO_RELEVANT_DTCS));
                    noValidDtcsPanel.setBackgroundColor(Color.WHITE);
                    noValidDtcsPanel.setBorderThickness(null);
                    noValidDtcsPanel.setTextColor(SwingDeliveryUI.getDefaultTextForeground());
                    mainEcuPane.add(noValidDtcsPanel);
                    mainEcuPane.updateUI();
                }
            });
        }
        // Buttons become usable after setup even though a read may now be running; reading actions
        // are deferred via runLaterIfDtcToolBusy.
        statusBusy = false;
        updateButtonStates();
    }

    /**
     * @param runnable if necessary this runnable is run later, when the current clear or read action has finished.
     */
    private void runLaterIfDtcToolBusy( final Runnable runnable ) {
        // A read or clear is in progress exactly while its runner field is non-null; the runners
        // null these fields in readFinish and clearFinish, which is what later lets deferred work
        // run.
        boolean wasBusy = (clearRunner != null) || (ecuRunner != null);
        if (!wasBusy) {
            runnable.run();
        } else {
            // The busy flag from before deferral is restored when the task finally runs, so a task
            // queued while idle does not leave the buttons disabled afterwards.
            final boolean initialBusiness = statusBusy;
            // disable buttons till this operation has finished and the dtc tool is idle again.
            statusBusy = true;
            updateButtonStates();
            Runnable rerunOnCompletion = new Runnable() {

                @Override
                public void run() {
                    statusBusy = initialBusiness;
                    updateButtonStates();
                    runnable.run();
                }
            };
            // wait till any read dtc or clear dtc operations have finished and dtc tool reached state idle again.
            deferredQueue.add(rerunOnCompletion);
        }
    }

    /**
     * Runs all deferred operations.
     */
    private void runDeferredQueue() {
        // make local copy of queue and replace it with a new list.
        List<Runnable> localQueue = deferredQueue;
        // The queue is swapped for a fresh list before iterating because each entry goes back
        // through runLaterIfDtcToolBusy, which may append to deferredQueue again; iterating the
        // live list would throw a concurrent modification error or loop forever.
        deferredQueue = new ArrayList<Runnable>();

        for (Iterator<Runnable> iterator = localQueue.iterator(); iterator.hasNext();) {
            Runnable runnable = iterator.next();
            // A deferred task is not run unconditionally: if another read or clear has started in
            // the meantime it is queued again for the next completion.
            runLaterIfDtcToolBusy(runnable);
        }
    }

    /**
     * Returns a DTCContainer object, representing the explicitly defined DTCs within a ECU Model.
     *
     * @return DtcContainer containing explicit defined DTCs and their priority (as READ) or <code>null</code>
     */
    private DtcContainer getExplicitDTCsFolderAsDTCContainer() {

        DtcContainer exContainer = null;
        final ExplicitDtcsFolder exDtcFolder = getEcuTool().getEnabledContentItem(ExplicitDtcsFolder.class);
        if (exDtcFolder != null) {
            Collection<ICAsam3dDcxDtc> explicitDtcCollection = exDtcFolder.getEnabledContents(ICAsam3dDcxDtc.class);
            DtcItem item = getEcuTool().getDtcItem();

            exContainer = new DtcContainer(item != null ? item.getName() : null);
            exContainer.setAsam3dLinkDtcItem(item);
            // Ordering mode ORDER_READ is used for the explicit container; read containers take the
            // tool's ordering mode in determineCurrentContainer.
            exContainer.setOrderingMode(DtcContainer.ORDER_READ);

            for (ICAsam3dDcxDtc exDtc : explicitDtcCollection) {
                // Add the DTC with the priority which is currently defined.
                Quantity priority = DtcUtility.getDtcPriorityValue(exDtc);

                // Explicit DTCs start with status 0; real status values replace them when a read
                // returns the same identifier.
                exContainer.putDtc(exDtc.getIdentifier(), priority, exDtc.asContainerAtom().getFullName(), exDtc, (short) 0);
            }
        }
        return exContainer;
    }

    /**
     * Indicates wether the user is in aquaLogging mode or not.
     *
     * @return aquaLogAllowed
     */
    protected boolean aquaLogAllowed() {
        return true;
    }

    @Override
    public boolean deferClosing( Runnable task ) {

        // Closing is postponed only while a read or clear runner exists; the close task then runs
        // from runDeferredQueue when that runner finishes, and returning false lets the caller
        // close at once.
        if((clearRunner != null) || (ecuRunner != null)) {
            statusBusy = true;
            updateButtonStates();
            deferredQueue.add(task);
            return true;
        }
        return false;
    }
    
    /**
     * The tool may be null when no model is set, in which case the flag is not updated.
     */
    private void setEcuToolReaderServiceUpdateNeccessary( boolean value ) {
        DtcEcuTool ecuTool = getEcuTool();
        if (ecuTool != null) {
            ecuTool.setReaderServiceUpdateNecessary(value);
        }
    }

    
}
