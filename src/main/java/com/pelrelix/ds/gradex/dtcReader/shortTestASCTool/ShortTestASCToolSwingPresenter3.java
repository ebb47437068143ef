/*
 * Runs an automatic short test without user interaction and reports its progress and completion to
 * an AutomaticShorttestController service. setModel fetches the model and starts the test. An
 * optional pre tree tactic runs first, then readEcus builds a ReadEcuRunner with a progress and
 * error listener, a function mapper and an ignition listener, and starts it on its own thread.
 * When reading completes, an optional post tree runs; the function mapper's completion callback
 * stores the results and calls shortTestFinnished, which logs, starts background execution and
 * tells the controller. Errors and cancellation go through shortTestAborted, and debug text goes
 * to a shared Swing window only while the "ascdebug" property is set.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestASCTool;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.asc.AutomaticShorttestController;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dataCollection.ControlToolBarLogData;
import com.pelrelix.ds.gradex.dataCollection.ECUResultLogElement;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.ShortTestToolLogData;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.dtcReader.common.AbstractShortTestSwingPresenterSupport;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.common.DtcsPresenterSupport;
import com.pelrelix.ds.gradex.dtcReader.common.v3.AbstractShortTestSwingPresenter3;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuItem;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.DtcFunctionMapper;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.DtcFunctionMapperListener;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.IndexFunctionMapper;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.LazyFunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.function.FunctionCall;
import com.pelrelix.ds.gradex.function.FunctionModel;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.monitoring.QualityOfServiceMonitoring;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.service.backgroundExecution.BackgroundExecutionService;
import com.pelrelix.ds.gradex.stateMachine.StateAtom;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.taskExecution.listener.StoppedListener;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.bool.BooleanValueAtom;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Presenter with no widgets of its own: createGUI and updateButtonStates are empty, and all output
 * goes to the controller service, the log and the debug window.
 */
public class ShortTestASCToolSwingPresenter3 extends AbstractShortTestSwingPresenterSupport {

    private static ApplicationLogger logger = ApplicationLogger
        .getLogger(ShortTestASCToolSwingPresenter3.class);

    /**
     * Assigned in setModel and set to null in dispose; most methods and inner listeners read it
     * without a null check, so they rely on setModel having run first.
     */
    private ShortTestTool shortTestModel;
    private final PresenterSupport realPresentation;
    private ReadEcuRunner ecuRunner;

    /**
     * progress is the sum of the increments passed to readComplete, and allEcuCount is the total
     * from ecuReadTaskStarted; notifyProgress caps progress at allEcuCount before reporting.
     */
    private int progress = 0;
    private int allEcuCount = 0;
    /**
     * Millisecond timestamps passed to ShortTestToolLogData. readingEndTime is set in
     * ecuReadTaskComplete, so an abort before that point logs abortTime in its place.
     */
    private long startTime;
    private long readingStartTime;
    private long readingEndTime;

    //Debug
    private static final String ASC_DEBUG_STRING = "ascdebug";
    /**
     * Static, so every instance appends to the same text area; getDebugArea creates it once, and
     * nothing in this class sets it back to null.
     */
    private static JTextArea debugArea = null;

    public ShortTestASCToolSwingPresenter3(PresenterSupport realPresentation) {
        this.realPresentation = realPresentation;
    }

    @Override
    protected PresenterSupport getRealPresentater() {
        return realPresentation;
    }

    /**
     * The debug area is cleared before the first append, so each run's debug text starts empty;
     * the test then starts at once.
     */
    protected void setModel() throws ApplicationException {
        clearDebugArea();
        appendDebug("\n start work");

        shortTestModel = getModel();
        startShorttest();
    }

    protected void createGUI() {
    }

    @Override
    protected void updateButtonStates() {
    }

    /**
     * The before-short-test hook always runs before the pre tree. When a pre tree exists, readEcus
     * runs from its tacticComplete callback, and failures from execute or readEcus go to
     * shortTestAborted. Without a pre tree, a CommunicationException from readEcus propagates to
     * setModel's caller.
     */
    private void startShorttest() throws CommunicationException {
        startTime = System.currentTimeMillis();
        // Check for pre tree
        getModel().executeBeforeShortTest();
        TacticModel preModel = getModel().getPreTreeAsTacticModel();
        if (preModel != null) {
            try {
                preModel.execute(this.getContext().getTacticContext(),
                                 new TacticListener() {
                            public void tacticException(ExceptionEvent event) {
                                shortTestAborted(event.getException());
                            }

                            public void tacticComplete(TacticResult result) {
                                try {
                                    readEcus();
                                } catch (CommunicationException e) {
                                    shortTestAborted(e);
                                }
                            }
                        });
            } catch (Exception e) {
                shortTestAborted(e);
            }
        } else {
            readEcus();
        }
    }

    /**
     * Read ecu of short test
     * @throws CommunicationException
     */
    private void readEcus() throws CommunicationException {
        //------ remove ENV data change listeners
        removeEnvDataChangeListenersFromContainers(shortTestModel.getDtcContainerList());
        removeEnvDataChangeListenersFromContainers(shortTestModel.getEntryDtcContainerList());
        //------
        if (LogMessageSupport.isLoggingEnabled()) {
            // A log entry named after the start action, so an automatic run is logged the same way
            // as a user pressing start.
            final ControlToolBarLogData virtualActionLogData =
                new ControlToolBarLogData(AbstractShortTestSwingPresenter3.getStartShortTestActionName(),
                                          getModel());
            virtualActionLogData.setSession(getSession());
            logger.info("XENTRY.SHORTTESTUI.0074", virtualActionLogData);
        }
        // Marks the start of ECU reading; the gap from startTime covers the before-short-test hook
        // and the pre tree.
        readingStartTime = System.currentTimeMillis();
        appendDebug("\n resetting server");
        // The server is reset only when the model's reset flag is true; the debug line above
        // prints either way.
        if (shortTestModel.getResetServer()) {
            this.shortTestModel.resetServer();
        }
        appendDebug("\n adding listeners");
        // A new runner is built on every call and is kept in a field so dispose can cancel it and
        // the ignition callback can reach it.
        ecuRunner = new ReadEcuRunner(this.shortTestModel, this.getPresentation().getTacticContext());
        final EcuReadTaskListener listener = new ShortTestToolListener();

        this.ecuRunner.addEcuReadTaskListener(listener);

        appendDebug("\n initializing function tree model");
        // The function tree is built from the model's enabled HierarchicalSymptomModel item; the
        // mappers fill this tree as read results arrive.
        FunctionTreeNode rootNode = new LazyFunctionTreeNode(
            this.shortTestModel.getEnabledContentItem(HierarchicalSymptomModel.class),
            null);
        final FunctionTreeModel treeModel = new FunctionTreeModel(rootNode);

        EcuReadTaskListener functionMapper;
        // When the IndexFunctionMapper constructor throws IllegalStateException, the code treats
        // the index as unavailable and uses DtcFunctionMapper with the same tree and listener.
        // Either mapper reports to FunctionMapperListener, which is what finishes the test.
        try {
            functionMapper =
                    new IndexFunctionMapper(treeModel, new FunctionMapperListener());
                    appendDebug("\n index function mapper started");
        } catch (IllegalStateException e) {
             appendDebug("\n function index not available - falling back on standard function mapper");
            functionMapper =
                    new DtcFunctionMapper(treeModel, new FunctionMapperListener());
        }

        this.ecuRunner.addEcuReadTaskListener(functionMapper);

        appendDebug("\n handling ignition state");
        // The ignition stop listener is added on every run. Ignition monitoring starts only when
        // the model has an ignition-on state atom.
        this.ecuRunner.addEcuReadTaskListener(new DtcsPresenterSupport.IgnitionMonitoringStopListener());
        final StateAtom ignOnState = shortTestModel.getIgnitionOnStateAsStateAtom();
        if (ignOnState != null) {
            // If monitoring fails, it is stopped and the exception is passed to the runner through
            // readException. An empty DtcEcuItem is used because the failure belongs to no real
            // ECU.
            this.startIgnitionMonitoring(ignOnState, new DtcsPresenterSupport.IgnitionMonitoringFailedListener() {
                        public void ignitionExceptionOccurred(Exception e) {
                            stopIgnitionMonitoring();
                            final DtcEcuItem dummyItem = new DtcEcuItem();
                            ecuRunner.readException(dummyItem, e);
                        }
                    }, shortTestModel);
        }

        appendDebug("\n starting runner");
        QualityOfServiceMonitoring.logShorttestStarted();
        // Reading runs on a separate thread, so readEcus returns before any ECU is read; later
        // steps are driven by the listener callbacks.
        new Thread(ecuRunner, "ASC Short test master thread").start();
    }


    /**
     * Looks up the controller service by name on every call; if the lookup fails, the error is
     * logged and null is returned.
     */
    private AutomaticShorttestController getASCController() {
        AutomaticShorttestController controller = null;
        try {
            controller =
                    (AutomaticShorttestController)IntegrationFrameManager
                    .getInstance().getService("AutomaticShorttestController");
        } catch (ServiceNotFoundException e) {
            logger.error("XENTRY.SHORTTESTUI.0066",
                         "AutomaticShorttestController not found!", e);
        }
        return controller;
    }

    /**
     * Marks the model as failed and logs a "notCompleteSystem" record with abortTime as both
     * reading end and end time. If the pre tree fails, readingStartTime has not been set in this
     * run yet, so it still holds its default 0 or an earlier run's time. presenterException is
     * deferred through WorkUtilities.runLater.
     */
    private void shortTestAborted(final Exception e) {
        long abortTime = System.currentTimeMillis();
        this.shortTestModel.setErrorOccured(true);

        appendDebug("\n ABORTED because of an exception" + e);

        if (LogMessageSupport.isLoggingEnabled()) {
            final ShortTestToolLogData logData =
                new ShortTestToolLogData(shortTestModel, Integer.valueOf(shortTestModel.getNumberOfShortTest()), "notCompleteSystem",
                                         startTime, readingStartTime,
                                         abortTime, abortTime);
            logData.setSession(getSession());
            logger.info("XENTRY.SHORTTESTUI.0067", logData);
        }
        WorkUtilities.runLater(new Runnable() {
                    public void run() {
                        presenterException(e);
                    }
                });
    }

    /**
     * Completes the short test: logs the results, starts the background execution
     * and notifies the ASC controller
     */
    private void shortTestFinnished() {
        // Taken here, after function mapping has finished, so it is later than readingEndTime. The
        // log records both times.
        long endTime = System.currentTimeMillis();

        appendDebug("\n Succesfully FINNISHED");

        // Progress is forced to the full count, so the controller always sees completion; for
        // example 7 of 7, even if the readComplete increments added up to fewer.
        progress = allEcuCount;
        notifyProgress();
        this.shortTestModel.setErrorOccured(false);

        if (LogMessageSupport.isLoggingEnabled())
        {
            try {
                // A CommunicationException while building log elements is logged as a system error
                // and does not stop the rest of the completion steps.
                ECUResultLogElement[] ecuLE =
                            DtcUtility.getEcuLogElements(this.shortTestModel.getDtcContainerList(),
                                                         this.shortTestModel);

                // Loging short test data and counting DTC's
                final ShortTestToolLogData logDataDTC =
                    new ShortTestToolLogData(this.shortTestModel, Integer.valueOf(shortTestModel.getNumberOfShortTest()), ecuLE);
                logDataDTC.setSession(getSession());
                logger.info("XENTRY.SHORTTESTUI.0068", logDataDTC);

                final ShortTestToolLogData logDataSuccess =
                    new ShortTestToolLogData(this.shortTestModel,  Integer.valueOf(shortTestModel.getNumberOfShortTest()), "complete",
                                                     startTime, readingStartTime,
                                                     readingEndTime, endTime);
                logDataSuccess.setSession(getSession());
                logger.info("XENTRY.SHORTTESTUI.0069", logDataSuccess);
            }
            catch (final CommunicationException cause) {
                logger.error("XENTRY.SHORTTESTUI.0070",
                    new SystemErrorLogData("Short test logging ended with an error: ",
                                           this.shortTestModel,getSession()),cause);
            }
        }

        BackgroundExecutionService bes =
                                            (BackgroundExecutionService) getSession()
                                                                                       .getService(BackgroundExecutionService.SERVICE_SELECTOR);

        // With a background execution service, the controller is told the test finished only when
        // the executor stops. Without one, it is told right away.
        if (bes != null) {
            bes.configure(shortTestModel, shortTestModel.getBackgroundAtomAsAtom(),
                          getPresentation().findPresentationByID("BrowserPresentation"), shortTestModel
                                                   .getExecPrep());
            bes.startExecutionWithNotification(new StoppedListener() {
                        public void executorStopped() {
                            synchronized (this) {
                            getASCController().notifyShortTestFinished();
                            }
                        }
                    });
        } else {
            synchronized (this) {
                getASCController().notifyShortTestFinished();
            }
        }
        // The presenter result is sent through WorkUtilities.runLater after the controller has
        // been told or the background execution has started.
        WorkUtilities.runLater(new Runnable() {
                    public void run() {
                        notifyResult(new PresenterResultEvent(this, null));
                    }
                });
    }

    /**
     * Notifies about the progress
     */
    private void notifyProgress() {
        // Example: with allEcuCount 8, a progress of 3 gives (3*100)/8 = 37 percent by integer
        // division, and a progress of 10 is capped to 8, giving 100 percent. With allEcuCount 0
        // the division is skipped and the controller gets (0, 0).
        int fixedProgress = Math.min(allEcuCount, progress);
        int percentage = 0;
        if (allEcuCount != 0) {
            percentage = (fixedProgress * 100) / allEcuCount;
        }

        synchronized (this) {
            getASCController().setShortTestProgress(fixedProgress, allEcuCount);
        }

        appendDebug("\n ~~PROGRESS~~ " + percentage + "% ("
            + fixedProgress + " / " + allEcuCount + ")");
    }


    /*------------------------------------------------------------------------------------------------------------------
     * inner classes
     *---------------------------------------------------------------------------------------------------------------- */

    private class ShortTestToolListener implements EcuReadTaskListener {
        /**
         * Resets progress on each start, so counts from an earlier read do not carry over.
         */
        public void ecuReadTaskStarted(final int numberOfEcus) {
            appendDebug("\n ecuReadTaskStarted: numAllEcus=" + numberOfEcus);
            progress = 0;
            allEcuCount = numberOfEcus;
            notifyProgress();
        }

        /**
         * ASC mode has no cancellation, so a cancel is logged and handled as an abort with
         * UnsupportedOperationException. The after-short-test hook still runs.
         */
        public void ecuReadTaskCancelled() {
            QualityOfServiceMonitoring.logShorttestCancelled();
            shortTestAborted(new UnsupportedOperationException("Cancelling ShortTest is not allowed in ASC mode"));
            shortTestModel.executeAfterShortTest();
        }

        /**
         * Runs the post tree with userCancelation false. Success here only sets the end time and
         * runs the after-short-test hook; shortTestFinnished is reached from
         * FunctionMapperListener instead.
         */
        public void ecuReadTaskComplete(){
            readingEndTime = System.currentTimeMillis();
            QualityOfServiceMonitoring.logShorttestFinished();
            executeShortTestPostTree(new TacticListener() {
                public void tacticException(ExceptionEvent event) {
                    shortTestAborted(event.getException());
                }

                public void tacticComplete(TacticResult result) {
                    appendDebug("\n ecuReadTaskComplete (waiting for the functionMapper to complete)");
                    shortTestModel.setEndTime(readingEndTime);
                    shortTestModel.executeAfterShortTest();
                }
            },false);
        }

        public void updateStatus(final String status) {
        }

        /**
         * Null item or cause is printed as "null" in the debug text. A Throwable that is not an
         * Exception, such as an Error, is wrapped in a new Exception before the abort. The
         * after-short-test hook runs after the abort.
         */
        public void ecuReadTaskError(DtcItem dtcItem, Throwable cause) {
            String name = (dtcItem == null)?"null":(dtcItem.getName() + "");
            String excep = (cause == null)?"null":(cause.getMessage() + "");
            appendDebug("\n ecuReadTaskError: name=" + name + " cause=" + excep);
            QualityOfServiceMonitoring.logShorttestError();
            //Cancel because of error
            if(cause instanceof Exception) {
                shortTestAborted((Exception) cause);
            } else {
                shortTestAborted(new Exception(cause));
            }
            shortTestModel.executeAfterShortTest();
        }

        public void readException(final DtcItem dtcContainer, final Exception e) {
        }

        public void readIdStarted(DtcItem dtcContainer) {
            // do nothing
        }

        public void readIdComplete(final DtcItem dtcContainer, final Collection ecuId) {
            // do nothing
        }

        public void readStarted(DtcItem dtcContainer) {
            // do nothing
        }

        /**
         * Progress grows by the runner's resultProgress increment, not by results.length; both
         * values appear in the debug output for comparison.
         */
        public void readComplete(final DtcContainer[] results, final int resultProgress) {
            progress += resultProgress;
            notifyProgress();
            appendDebug("\n readComplete: containers=" + containerArray2String(results));
            appendDebug("\n readComplete: pure size=" + results.length + ", inkrement=" + resultProgress + ", progress=" + progress);
        }

        public void readDtcsStarted(final DtcItem dtcContainer) {
            // do nothing
        }

        public void readDtcsCompleted(final boolean sucessful, final DtcContainer results) {
            appendDebug("\n readDtcsCompleted: container=" + (results != null ? results.getName() : "null"));
        }
    }
    
    private class FunctionMapperListener
                                         implements DtcFunctionMapperListener {
        /**
         * If mapping failed earlier, the tree root is reset before the results are stored, so no
         * partial mapping is shown. The results are stored as AVAILABLE, the test is finished, and
         * the mapper is then removed from the runner.
         */
        public void functionMappingComplete(EcuReadTaskListener mapper,
                                            List<DtcContainer> dtcContainers,
                                            final FunctionTreeModel mappedTreeModel) {
            appendDebug("\n functionMappingComplete: containerSize=" +
                        dtcContainers.size());

            FunctionTreeNode root =
                    (FunctionTreeNode)mappedTreeModel.getRoot();
            QualityOfServiceMonitoring.logShorttestResultDisplayed();
            if (shortTestModel.hasFunctionMappingFailed())
                root.reset();

            shortTestModel.setResults(dtcContainers, root, true,
                                      ShortTestToolResult.Status.AVAILABLE);
            shortTestFinnished();

            ecuRunner.removeEcuReadTaskListener(mapper); // not needed any longer
        }

        /**
         * Does not abort: it logs and records the failure on the model, and
         * functionMappingComplete later checks it to reset the tree.
         */
        public void functionMappingFailed(Exception exception) {
            logger.error("XENTRY.SHORTTESTUI.0077",
                         AbstractShortTestSwingPresenter3.getFunctionMappingFailedMessage(),
                         exception);
            shortTestModel.setFunctionMappingFailed(exception);
        }
    }
    
    /**
     * If the post tree function has arguments, the first one of a BooleanValue type gets
     * userCancelation and the loop stops there. Without a post tree, the listener completes at
     * once with a null result on the calling thread. An exception from execute is logged and
     * reported through tacticException, with the post model as the event source.
     */
    protected void executeShortTestPostTree(final TacticListener tl, boolean userCancelation) {
        FunctionModel postModel =
            getModel().getPostTreeAsFunctionModel();
        if (postModel != null) {
            appendDebug("Starting posttree.");
            final FunctionCall call = postModel.createFunctionCall();

            //Check post tree model for an boolean argument-> this will be set the canceled flag
            for (int i = 0; i < postModel.getArgCount(); i++) {
                final FunctionArgument arg = postModel.getArgument(i);
                if (BooleanValue.class.isAssignableFrom(arg.getType())) {
                    BooleanValueAtom value = new BooleanValueAtom();
                    value.setBooleanValue(userCancelation);
                    call.setArgumentValue(arg, value);
                    break;
                }
            }
            try {
                postModel.execute(this.getContext().getTacticContext(), tl, call);
            } catch (final Exception e) {
                logger.error("XENTRY.SHORTTESTUI.0081", "Error when executing shorttest post tree", e);
                tl.tacticException(new ExceptionEvent(postModel, e));
            }
        } else {
            tl.tacticComplete(null);
        }

    }

    /**
     * Removes the env data listeners, cancels any running reader and drops the model before the
     * superclass disposes.
     */
    @Override
    public void dispose() {
        //------ remove ENV data change listeners
        removeEnvDataChangeListenersFromContainers(shortTestModel.getDtcContainerList());
        removeEnvDataChangeListenersFromContainers(shortTestModel.getEntryDtcContainerList());

        // Close threads
        if (ecuRunner != null) {
            ecuRunner.cancel();
            ecuRunner = null;
        }
        // free model
        shortTestModel = null;
        super.dispose();
    }

  //-----------------------------------------------------------------------------------------

    private boolean isDebuggingActive() {
        // Any non-null value of the "ascdebug" property turns debugging on. It is read on every
        // call, so a change takes effect at the next debug call.
        if (PropertyManager.getProperty(ASC_DEBUG_STRING) != null)
            return true;
        return false;
    }

    /**
     * On first use, creates and shows a 640x480 frame with the text area inside a scroll pane.
     */
    private JTextArea getDebugArea() {
        if (debugArea == null) {
            JFrame frm = new JFrame();
            frm.setSize(640, 480);
            debugArea = new JTextArea("");
            frm.setContentPane(new JScrollPane(debugArea));
            frm.show();
        }
        return debugArea;
    }

    /**
     * Returns at once when debugging is off. Otherwise it blocks the calling thread until the
     * Swing thread has appended the text and scrolled; exceptions from invokeAndWait are ignored,
     * so a failed append never stops the test.
     */
    private void appendDebug(final String str) {
        if (!isDebuggingActive())
            return;

        try {  // runnable is an anonymous class and can access the str variable
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ShortTestASCToolSwingPresenter3 .this.getDebugArea().append(str);
                    scrollpaneScrollToEnd(ShortTestASCToolSwingPresenter3 .this.getDebugArea());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Clears the text on the Swing thread and waits for it. Like appendDebug, it creates the
     * window if it does not exist yet.
     */
    private void clearDebugArea() {
        if (!isDebuggingActive())
            return;

        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            getDebugArea().setText("");
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void scrollpaneScrollToEnd(final JComponent jcomp) {
        Rectangle rect = jcomp.getVisibleRect();
        // Moves the visible rectangle to the bottom of the component; for example, height 900 and
        // visible height 300 give y = 600.
        rect.y = jcomp.getHeight() - rect.height;
        jcomp.scrollRectToVisible(rect);
    }

    /**
     * A null array returns "NULL", and null entries print as "null"; for example [A, null, B].
     */
    private static String containerArray2String(DtcContainer[] containers) {
        if (containers == null)
            return "NULL";
        StringBuffer buf = new StringBuffer();
        buf.append("[");
        for (int i = 0; i < containers.length; i++) {
            buf.append((i==0)?"":", ");
            buf.append((containers[i]==null)?"null":containers[i].getName());
        }
        buf.append("]");
        return buf.toString();
    }

}
