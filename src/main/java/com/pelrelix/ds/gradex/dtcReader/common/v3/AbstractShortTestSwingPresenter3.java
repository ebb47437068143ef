package com.pelrelix.ds.gradex.dtcReader.common.v3;

import com.bosch.ds.gradex.shorttest.results.XmlShorttestResultGenerator;
import com.ixtatia.xentry.bdd.service.BddService;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.XentryServiceException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.web.asm.ASMService;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.backgroundExecution.BackgroundExecutionAtom;
import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.callTips.CallTipsTactic;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.ShortTestToolLogData;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.dtcReader.common.AbstractShortTestSwingPresenterSupport;
import com.pelrelix.ds.gradex.dtcReader.common.AquaLoggingListener;
import com.pelrelix.ds.gradex.dtcReader.common.CCIDisplaySupport;
import com.pelrelix.ds.gradex.dtcReader.common.CCIEcuItemData;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.CCIItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcsPresenterSupport;
import com.pelrelix.ds.gradex.dtcReader.common.EcuListProgressPresenter;
import com.pelrelix.ds.gradex.dtcReader.common.HideWaitScreenTacticListener;
import com.pelrelix.ds.gradex.dtcReader.common.PreClearTacticListener;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcEcuItem;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.DtcFunctionMapper;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.DtcFunctionMapperListener;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.DummyFunctionMapper;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.IndexFunctionMapper;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.AbstractFunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.LazyFunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestPanel;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestUIData;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.dtctips.TipsTopicDocumentService;
import com.pelrelix.ds.gradex.exception.ApplicationException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.function.FunctionCall;
import com.pelrelix.ds.gradex.function.FunctionModel;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.monitoring.QualityOfServiceMonitoring;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserOptionPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.ChildSwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.printing.InDiaPrintContentTypes;
import com.pelrelix.ds.gradex.printing.XentryPrint;
import com.pelrelix.ds.gradex.service.backgroundExecution.BackgroundExecutionCommandListener;
import com.pelrelix.ds.gradex.service.backgroundExecution.BackgroundExecutionService;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.stateMachine.StateAtom;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.util.EventTimer;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.bool.BooleanValueAtom;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.threadlogger.ThreadLoggerFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Class which need to be extended by classes which display short test
 * results.
 *
 */
public abstract class AbstractShortTestSwingPresenter3 extends AbstractShortTestSwingPresenterSupport
{
    private static final int CLSID = 3597;
    private static final int RES_START_SHORTTEST = 0;
    private static final int RES_CLEAR_DTCS = 1;
    private static final int RES_SHORTTEST_IN_PROGRESS = 2;
    private static final int RES_CLEARING_DTCS = 3;
    private static final int RES_CALL_TIPS = 4;
    private static final int RES_ERROR_LAUNCHING_ASM = 118;
    private static final int RES_ERROR_LAUNCHING_ASM_TEXT = 119;
    private static final int RES_WARNING_OUTDATED_CCI = 120;
    private static final int RES_WARNING_OUTDATED_CCI_TEXT = 121;
    private static final int RES_WARNING_SYSTEM_OFFLINE = 122;
    private static final int RES_WARNING_SYSTEM_OFFLINE_TEXT = 123;
    private static final int RES_WAITSCREEN_HEADER_BEFORE_START_SHORTTEST = 124;
    private static final int RES_WAITSCREEN_HEADER_BEFORE_CLEAR_DTCS = 125;
    private static final int RES_WAITSCREEN_AUTHORED_MESSAGE_DEFAULT = 126;
    private static final int RES_FUNCTION_MAPPING_FAILED = 127;
    private static final int RES_PRE_TREE_EXECUTED_TITLE = 128;
    private static final int RES_POST_TREE_EXECUTED_TITLE = 129;
    private static final int RES_PRE_TREE_EXECUTED_MESSAGE = 130;
    private static final int RES_POST_TREE_EXECUTED_MESSAGE = 132;
    private static final int RES_XML_RESULT_EXECUTED_TITLE = 133;
    private static final int RES_XML_RESULT_EXECUTED_MESSAGE = 134;
    private static final String LOG_MESSAGE_FUNCTION_MAPPING_FAILED = "An error has occured while performing function mapping.";
    protected volatile boolean functionMappingFinished;
    protected volatile boolean postTreeFinished;
    /** Global settings property to deactivate bdd panels: 
     * default value is true in case the property is not defined */
    private static final String KEY_BDD_PANEL = "service.bdd.shortest.bddpanel.enable";
    /** Timer used to log the ECU read events. */
    private static EventTimer ourEventTimer = EventTimer.getDefaultTimer();
    /** The short test tool model. */
    private ShortTestTool ourShortTestTool;
    private PreloadLinksTask ourPreloadLinksTask;
    /** The shorttest REX action. */
    private BrowserAction ourStartShorttestAction;
    /** The Entry shorttest toggle action */
    private BrowserAction ourToggleEntryShorttestAction;
    /** The clear DTCs REX action. */
    private BrowserAction ourClearDtcsAction;
    /** The call tips REX action. */
    protected BrowserAction callTipsAction;
    /** The logger. */
    private static ApplicationLogger ourLogger;
    /** The runner used to read ECUs during the short test. */
    private ReadEcuRunner ourShortTestRunner;
    /** The function tree model used during the short test. */
    private FunctionTreeModel ourTreeModel;
    /** The CCI display support class. */
    private CCIDisplaySupport ourCCIDisplaySupport;

    /**
     * Presentation used to show the progress of the ECU read.
     */
    private SwingPresentation ourRunnerPresentation;

    /** The current function mappers. All values are stored using a unique sequence 
     * id (automatically incremented when each short test is started). */
    private final Map<EcuReadTaskListener, Integer> ourFunctionMappers = new HashMap<EcuReadTaskListener, Integer>();

    /** Storage for the short test start time. All values are stored using a unique 
     * sequence id (automatically incremented when each short test is started). */
    private final Map<Integer, ShortTestTimestamps> timestamps = new HashMap<Integer, ShortTestTimestamps>();

    // These keys are used for retrieving localised icon strings from the icon
    // file
    private static final String SHORTTEST_START_ICON_KEY = "shorttest.start";
    private static final String SHORTTEST_CALLTIPS_ICON_KEY = "shorttest.calltips";
    private static final String SHORTTEST_CLEARDTCS_ICON_KEY = "shorttest.cleardtcs";
    private static final String SHORTTEST_TOGGLE_ICON_KEY = "shorttest.toggle";

    /**
     * The background execution service to use during execution or temp disable.
     */
    private BackgroundExecutionService backgroundExecutionService;
    /**
     * Type of start of the short test.
     */
    public enum StartType
    {
        AUTO_START,
        MANUAL_START
    }
    /**
     * Type of start of the short test.
     */
    private StartType startType;
    public static final int MODE_CURRENT_SHORTTEST = 2;
    public static final int MODE_ENTRY_SHORTTEST = 3;
    public static final int MODE_PREDIAGNOSIS_SHORTTEST = 6;

    public AbstractShortTestSwingPresenter3()
    {
    }

    public static String getStartShortTestActionName()
    {
        return Res.get(CLSID, RES_START_SHORTTEST);
    }

    @Override
    public void dispose()
    {
        // ourRunnerPresentation is created only in present(), so it may still be null
        // here.
        if (ourRunnerPresentation != null)
        {
            ourRunnerPresentation.dispose();
        }
        cancelPreloadTasks();
        backgroundExecutionService = null;
        super.dispose();
    }

    protected EcuReadTaskListener createFunctionMapper(FunctionTreeModel functionTreeModel,
            ReadEcuRunner testRunner)
    {
        EcuReadTaskListener mapper = null;

        // Returns null when mapFunctions() is false, and addEcuReadTaskListener then receives
        // null.
        mapper = createFunctionMapper(functionTreeModel, new FunctionMapperListener());
        testRunner.addEcuReadTaskListener(mapper);

        return mapper;
    }

    protected EcuReadTaskListener createFunctionMapper(FunctionTreeModel functionTreeModel,
            final DtcFunctionMapperListener mapperListener)
    {
        EcuReadTaskListener mapper = null;

        if (mapFunctions())
        {
            try
            {
                // IndexFunctionMapper throws IllegalStateException when no index is available.
                // DtcFunctionMapper is then used with the same tree and listener.
                mapper = new IndexFunctionMapper(functionTreeModel,
                        mapperListener);
                getLogger().debug("Using Index function mapper");
            }
            catch (IllegalStateException e)
            {
                getLogger()
                        .debug("Falling back on standard function mapper as index is not available");

                mapper = new DtcFunctionMapper(functionTreeModel,
                        mapperListener);
            }
        }

        return mapper;
    }

    protected void readEcus()
            throws CommunicationException
    {
        // Log this for tuning purposes.
        ThreadLoggerFactory.getInstance().startLogItem(
                "ShortTestSwingPres3_readEcus", ourShortTestTool.getIdentifier());

        ourEventTimer.logEvent(ourShortTestTool, "Start ECU Read.");

        try
        {
            // Reset the tree model before doing the short test so the user
            // won't see the previous results.
            ((FunctionTreeNode) ourTreeModel.getRoot()).reset();

            // Construct the master runner to read all the ECUs.
            ourShortTestRunner = new ReadEcuRunner(ourShortTestTool,
                    ourRunnerPresentation.getTacticContext());

            // Create the presenter to show the progress of the short test.
            EcuListProgressPresenter progressPres = createProgressPresenter(Res.get(
                    CLSID,
                    RES_SHORTTEST_IN_PROGRESS));

            // Add the read listener so we can log the results.
            EcuReadTaskListener readListener = getReadListener(
                    ourShortTestRunner,
                    progressPres);
            ourShortTestRunner.addEcuReadTaskListener(readListener);

            progressPres.show(this);

            // The server reset runs after the progress presenter is shown and the read listener is
            // attached, so a reset failure can be reported through that listener. The exception is
            // then rethrown, and the runner thread is never started.
            resetServer(readListener);

            addListenersToShortTestRunner(getExtraReadListeners());
            
            // add the monitoring stop listener so we never miss the stop of the
            // process if the monitoring exception listener is not called
            ourShortTestRunner.addEcuReadTaskListener(new DtcsPresenterSupport.IgnitionMonitoringStopListener());

            // Construct the function mapper.
            EcuReadTaskListener functionMapper = createFunctionMapper(
                    ourTreeModel,
                    ourShortTestRunner);

            // store the current function mapper in association with the current
            // sequence number of the short test
            // we need it because this function mapper can be used somewhere
            // else that in DtcSwingPresenter
            // but we still need its original sequence number to identify the
            // associated timestamps
            // on its terminaison
            // we index the map on the listener because we can remove it sooner
            // than the termination of this mapper.
            ourFunctionMappers.put(functionMapper,
                    ourShortTestTool.getNumberOfShortTest());

            // Ignition monitoring starts only after every listener is registered, so a monitoring
            // failure routed to readException reaches all of them.
            startIgnitionMonitoring();

            // Start the reading.
            new Thread(ourShortTestRunner, "Short test master thread").start();
        }
        finally
        {
            ThreadLoggerFactory.getInstance().stopLogItem(
                    "ShortTestSwingPres3_readEcus");
            ourEventTimer.logEvent(ourShortTestTool, "End ECU read.");
        }
    }

    /**
     * Reset the server, manage the EcuReadTaskError
     * 
     * @param readListener the listener used in case of an error
     * @throws CommunicationException the exception in case of an error
     */
    private void resetServer(EcuReadTaskListener readListener)
            throws CommunicationException
    {
        // Does our tool contain a tactic that resets the server before we start
        // the short test?
        if (ourShortTestTool.getResetServer())
        {
            try
            {
                ourShortTestTool.resetServer();
            }
            catch (CommunicationException communicationException)
            {
                // we need a temporary dummy ecu item as we are processing a
                // general server exception and not a real ecu read exception
                DtcEcuItem dummyItem = new DtcEcuItem();

                // A blank DtcEcuItem stands in for an ECU, because a reset failure concerns the
                // server rather than one ECU.
                readListener.ecuReadTaskError(dummyItem, communicationException);
                throw communicationException;
            }
        }
    }

    private void startIgnitionMonitoring()
    {
        // check the ignition on state is set, we will start the monitoring
        StateAtom ignOnState = ourShortTestTool.getIgnitionOnStateAsStateAtom();
        if (ignOnState != null)
        {
            startIgnitionMonitoring(ignOnState,
                    new DtcsPresenterSupport.IgnitionMonitoringFailedListener()
                    {

                        @Override
                        public void ignitionExceptionOccurred(Exception e)
                        {
                            // Monitoring is stopped before the runner is failed, so the same
                            // failure is not reported again.
                            stopIgnitionMonitoring();
                            // we need a temporary dummy ecu item as we are
                            // processing a
                            // general server exception and not a real ecu read
                            // exception
                            DtcEcuItem dummyItem = new DtcEcuItem();

                            ourShortTestRunner.readException(dummyItem, e);
                        }
                    },
                    ourShortTestTool);

        }
    }

    /**
     * Add the given ecu read listeners to the short test runner.
     * 
     * @param listeners the list of listeners to add to the runner
     */
    private void addListenersToShortTestRunner(List<EcuReadTaskListener> listeners)
    {
        if (listeners != null)
        {
            for (EcuReadTaskListener l : listeners)
            {
                ourShortTestRunner.addEcuReadTaskListener(l);
            }
        }
    }

    /**
     * @return list of extra listeners to add to the short test runner
     */
    protected List<EcuReadTaskListener> getExtraReadListeners()
    {
        ArrayList<EcuReadTaskListener> listeners = new ArrayList<EcuReadTaskListener>();
        // the short read tool monitors the vci, as it is the most likely place
        // to detect the vci has turned bad
        listeners.add(new VCIStatusListener(ourShortTestRunner));
        return listeners;
    }

    /**
     * Start the clear DTC runner.
     */
    @Override
    protected void startClearDtcRunner()
    {
        // Reset the tree model so the user won't see the old DTCs.
        ((FunctionTreeNode) ourTreeModel.getRoot()).reset();

        // Construct the ECU clear runner.
        ClearDtcRunner clearDtcRunner = new ClearDtcRunner(ourShortTestTool,
                ourRunnerPresentation.getTacticContext());

        // Create the progress presenter.
        EcuListProgressPresenter progressPresenter = createProgressPresenter(Res.get(
                CLSID,
                RES_CLEARING_DTCS));
        // The clear listener is attached before the thread starts, so no clear event is missed.
        EcuClearListener clearListener = getClearListener(
                clearDtcRunner,
                progressPresenter);
        clearDtcRunner.addEcuClearListener(clearListener);

        progressPresenter.show(this);

        // Start the clear.
        new Thread(clearDtcRunner, "Clear DTC master thread").start();

        // Logging of the clear is scheduled right after the clear thread is started. It does not
        // wait for the clear to finish.
        if (LogMessageSupport.isLoggingEnabled())
        {
            logResults(new LogClearRunnable());
        }
    }

    /**
     * Clear the DTCs found in the short test.
     */
    protected void clearDtcs()
    {
        // Does our tool contain a tactic that we should execute before we clear
        // the DTCs?
        if (ourShortTestTool.getPreClearActionAsTacticModel() != null)
        {
            PreClearTacticListener preClearlistener = new PreClearTacticListener(
                    this,
                    ourShortTestTool.getIgnorePreClearExceptionAsBoolean())
            {

                @Override
                protected void onAbort(ExceptionEvent event)
                {
                    tryResetPreviousCriticalState();
                }
            };

            doPreClearAction(ourShortTestTool, preClearlistener);
        }
        else
        {
            startClearDtcRunner();
        }
    }

    /**
     * Determine which short test was selected and set the tree model to the
     * root of that short test. We can tell which short test was selected by the
     * mode of the mode of the action or button group, which is passed in to
     * this constructor
     * <ul>
     * <li><b>CURRENT_SHORT_TEST </b> - MODE_CURRENT_SHORTTEST</li>
     * <li><b>ENTRY_SHORT_TEST </b> - MODE_ENTRY_SHORTTEST</li>
     * </ul>
     * 
     * @param shortTest the short test selected on start up. This can be one of
     *            the following
     *            <ul>
     *            <li><b>CURRENT_SHORT_TEST </b> - MODE_CURRENT_SHORTTEST</li>
     *            <li><b>ENTRY_SHORT_TEST </b> - MODE_ENTRY_SHORTTEST</li>
     *            </ul>
     */
    protected void setShortTest(int shortTest)
    {
        // Any other mode, including MODE_PREDIAGNOSIS_SHORTTEST, leaves the tree model unchanged.
        if (shortTest == MODE_CURRENT_SHORTTEST)
        {
            FunctionTreeNode root = ourShortTestTool.getFunctionTree();
            ourTreeModel = new FunctionTreeModel(root);
        }
        else if (shortTest == MODE_ENTRY_SHORTTEST)
        {
            // The entry tree is cast to FunctionTreeNode; a different node type throws
            // ClassCastException.
            FunctionTreeNode root = ourShortTestTool.getEntryFunctionTree();
            ourTreeModel = new FunctionTreeModel(root);
        }
    }

    /**
     * Set model to the EntryShortTest or the CurrentShortTest Depending on the
     * mode
     */
    protected abstract void toggleEntryShortTest();

    /**
     * Get the EcuReadTaskListener which will log the results to temporary
     * storage.
     * 
     * @param runner the runner which will execute the shorttest.
     * @param progressPresenter the presenter which will show the progress of
     *            the short test.
     * @return the EcuReadTaskListener used while executing the short test.
     */
    protected abstract EcuReadTaskListener getReadListener(ReadEcuRunner runner,
            EcuListProgressPresenter progressPresenter);

    /**
     * Get the EcuClearListener which will remove the dtcs from the temporary
     * storage.
     * 
     * @param runner the runner which will clear the dtcs. runner.
     * @param progressPresenter the presenter which will show the progress of
     *            the clear.
     * @return the EcuClearListener used while clearing dtcs.
     */
    protected abstract EcuClearListener getClearListener(ClearDtcRunner runner,
            EcuListProgressPresenter progressPresenter);

    /** Create the GUI. */
    protected abstract void createGUI();

    /** Set the right data model into the GUI. */
    protected abstract void setModel();

    public BrowserAction getStartShorttestAction(WorkButtonGroup buttonGroup)
    {
        // The action is created once, on first request. Later calls return it unchanged, even with
        // a different buttonGroup.
        if (ourStartShorttestAction == null)
        {
            ourStartShorttestAction = new StartShorttestAction(buttonGroup,
                    Res.get(CLSID, RES_START_SHORTTEST));

            setTacticModelToAction(ourStartShorttestAction);
        }
        return ourStartShorttestAction;
    }

    /**
     * The presenter knows the model and must assign it to the action, so the
     * rights can be checked.
     * @param action the action for which the callback should be set.
     */
    protected void setTacticModelToAction(BrowserAction action)
    {
        // Without the model under this key, the action's rights cannot be checked.
        action.putValue("PRESENTER_MODEL_ACTION_KEY", getModel());
    }
    
    protected void startShortTest(StartType aStartType)
    {
        // Both completion flags are cleared first; afterPosttreeAndMapping fires only once both
        // are set again for this run.
        functionMappingFinished = false;
        postTreeFinished = false;
        // The run counter is advanced before the start time is stored, so the timestamp is keyed
        // by the new sequence number that the function mapper later records.
        ourShortTestTool.updateNumberOfShortTest();
        markShortTestStartTime(ourShortTestTool.getNumberOfShortTest());
        startType = aStartType;
        resetGroupingComboBox();
        getModel().executeBeforeShortTest();
        // Cancel any pending preload tasks
        cancelPreloadTasks();
        // set the critical state, as we are preparing to start the interview
        trySetCriticalState();
        // check if we are 'created by a process' waiting end of background
        // execution
        if (getBackgroundExecutionService() != null)
        {
            // this is the case, we need to pause the background execution and
            // wait for pause acknowledgment before starting anything
            BackgroundExecutionWaitScreen ws = createAndShowWaitScreen(
                    Res.get(
                            CLSID,
                            RES_WAITSCREEN_HEADER_BEFORE_START_SHORTTEST),
                    getBackgroundExecutionWaitMessage());
            getBackgroundExecutionService().pauseExecution(
                    new ContinuePreTreeAfterPauseListener(ws));
        }
        else
        {
            // in this case, we can directly proceed and start the prediagnosis
            // flow
            continueShortTestWithPreTree();
        }
    }

    protected void resetGroupingComboBox()
    {
        this.setCurrentViewSelection(this.ourShortTestTool.getDefaultViewToUse());
    }

    protected void continueShortTestWithPreTree()
    {
        executeShortTestPreTree(new TacticListener()
        {

            @Override
            public void tacticException(ExceptionEvent event)
            {
                // If the pre tree fails, the critical state set in startShortTest is rolled back
                // before the error is reported.
                tryResetPreviousCriticalState();
                presenterException(event);
            }

            @Override
            public void tacticComplete(TacticResult result)
            {
                QualityOfServiceMonitoring.logShorttestStarted();
                ourShortTestTool.updateNumberOfShortTestRuns();
                // We get state where we must wait for ignition on
                // before starting the short test
                StateAtom ignOnState = ourShortTestTool.getIgnitionOnStateAsStateAtom();
                // With an ignition-on state configured, reading is deferred until ignition is on.
                // Otherwise the ECUs are read at once.
                if (ignOnState != null)
                {
                    runAfterIgnitionOn(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            doReadEcus();
                        }
                    }, ignOnState, ourShortTestTool);
                }
                else
                {
                    doReadEcus();
                }
            }
        });

    }

    /**
     * Presents the short test tool and starts the short test if it may start
     * automatically.
     */
    @Override
    protected final void present()
    {
        // The tree model and ourShortTestTool are set up before super.present and before any auto
        // start, because readEcus and the actions dereference them.
        createTreeModel();
        if (getBackgroundExecutionService() != null)
        {
            getBackgroundExecutionService().unreserveEcus();
        }
        super.present();
        ourPreloadLinksTask = new PreloadLinksTask(ourShortTestTool);

        // The link preload is scheduled through WorkUtilities.runLater. It can be cancelled by
        // cancelPreloadTasks when a short test or dispose happens first.
        WorkUtilities.runLater(
                this,
                ourPreloadLinksTask,
                4, false);

        // The runner presentation is created before a possible auto start, because readEcus and
        // startClearDtcRunner take its tactic context.
        ourRunnerPresentation = createChildPresentation();

        if (canAutoStart())
        {
            startShortTest(StartType.AUTO_START);
        }

    }

    /**
     * Indicates whether the short test should auto start
     * 
     * @return flag
     */
    private boolean canAutoStart()
    {
        if (!getModel().canAutoStart())
        {
            return false;
        }
        // Auto start is refused when entry DTC results already exist; a null list counts as none.
        return (getModel().getEntryDtcContainerList() == null || getModel().getEntryDtcContainerList().isEmpty());
    }

    /**
     * Indicates whether the results can be printed
     * 
     * @return flag
     */
    private boolean canAutoPrint()
    {
        // Don't print short test results if the tool is configured for AutoPrint
        // and the short test was not started automatically
        if ((startType != StartType.AUTO_START || !getModel().canAutoPrint()) && !getModel().printAfterRun())
        {
            return false;
        }

        return true;
    }

    /**
     * @return the REX action to clear DTCs.
     */
    public BrowserAction getClearDtcsAction(WorkButtonGroup buttonGroup)
    {
        if (ourClearDtcsAction == null)
        {
            ourClearDtcsAction = new ClearDtcsAction(buttonGroup,
                    Res.get(CLSID, RES_CLEAR_DTCS));
            setTacticModelToAction(ourClearDtcsAction);
        }

        return ourClearDtcsAction;
    }

    /**
     * @return the REX action to display the call tips.
     */
    public BrowserAction getCallTipsAction(WorkButtonGroup buttonGroup)
    {
        if (callTipsAction == null)
        {
            callTipsAction = new CallTipsAction(buttonGroup,
                    Res.get(CLSID, RES_CALL_TIPS));
            setTacticModelToAction(callTipsAction);
        }

        return callTipsAction;
    }

    /**
     * @return the REX action to toggle the entry shorttest action
     */
    public BrowserAction getToggleEntryShorttestAction(WorkButtonGroup buttonGroup)
    {
        if (ourToggleEntryShorttestAction == null)
        {
            ourToggleEntryShorttestAction = new ToggleEntryShorttestAction(
                    buttonGroup);
            setTacticModelToAction(ourToggleEntryShorttestAction);
        }

        return ourToggleEntryShorttestAction;
    }

    protected void cancelPreloadTasks()
    {
        if (ourPreloadLinksTask != null)
        {
            ourPreloadLinksTask.cancel();
        }

    }

    protected BackgroundExecutionService getBackgroundExecutionService()
    {
        // The lookup is cached only once a non-null result is found, so an absent service is
        // looked up again on each call while a session exists.
        if (backgroundExecutionService == null && getSession() != null)
        {
            backgroundExecutionService = (BackgroundExecutionService) getSession().getService(
                    BackgroundExecutionService.SERVICE_SELECTOR);
        }
        return backgroundExecutionService;
    }
   
    private void doReadEcus()
    {
        try
        {
            readEcus();
        }
        catch (ApplicationException e)
        {
            // Read setup errors are only logged here. The exception from resetServer has already
            // been reported through the read listener.
            getLogger().warn("XENTRY.SHORTTESTUI.0075", e, e);
        }
    }

    private void doClearDtcs()
    {
        // The critical state is set before pausing the background execution, matching
        // startShortTest.
        trySetCriticalState();

        // check if we are 'created by a process' waiting end of background
        // execution
        if (getBackgroundExecutionService() != null)
        {
            // this is the case, we need to pause the background execution and
            // wait for pause acknowledgment before starting anything
            BackgroundExecutionWaitScreen ws = new BackgroundExecutionWaitScreen(
                    context, Res.get(CLSID, RES_WAITSCREEN_HEADER_BEFORE_CLEAR_DTCS));
            ws.setAuthoredMessage(getBackgroundExecutionWaitMessage());
            ws.show();
            getBackgroundExecutionService().pauseExecution(
                    new DoClearDtcsAfterPauseListener(ws));
        }
        else
        {
            // in this case, we can directly proceed and clear the DTCs
            clearDtcs();
        }

    }

    private final class DoClearDtcsAfterPauseListener implements
        BackgroundExecutionCommandListener
    {
        private final BackgroundExecutionWaitScreen ws;

        public DoClearDtcsAfterPauseListener(BackgroundExecutionWaitScreen ws)
        {
            this.ws = ws;
        }

        public void commandFinished()
        {
            // The wait screen is hidden before the clear begins, because clearDtcs shows its own
            // progress presenter.
            ws.hide();
            // we continue with clearing the DTCs
            clearDtcs();
        }
    }

    private final class ContinuePreTreeAfterPauseListener implements
        BackgroundExecutionCommandListener
    {
        private final BackgroundExecutionWaitScreen ws;

        public ContinuePreTreeAfterPauseListener(BackgroundExecutionWaitScreen ws)
        {
            this.ws = ws;

        }

        public void commandFinished()
        {
            ws.hide();
            // we continue the prediag flow
            continueShortTestWithPreTree();
        }
    }

    protected void resumeBackgroundCommunicationFailed()
    {
        if (getBackgroundExecutionService() != null)
        {
            getBackgroundExecutionService().resumeFailed();
        }
    }

    protected void resumeBackgroundCommunication()
    {
        if (getBackgroundExecutionService() != null)
        {
            getBackgroundExecutionService().resumeExecution();
        }
    }

    protected void resumeBackgroundCommunicationAndStart()
    {
        if (getBackgroundExecutionService() != null)
        {
            getBackgroundExecutionService().configure(
                    getModel(),
                    getModel().getBackgroundAtomAsAtom(),
                    getPresentation().findPresentationByID("BrowserPresentation"),
                    getModel().getExecPrep());
            // The service is configured, then started, then resumed, in that order.
            getBackgroundExecutionService().startExecution();
            getBackgroundExecutionService().resumeExecution();
        }
    }

    /** Start shorttest action. */
    private class StartShorttestAction extends BrowserAction
    {

        /** Constructor. */
        StartShorttestAction(WorkButtonGroup buttonGroup, String text)
        {
            super(buttonGroup, text);
            // mergeOrder positions the actions: start 2, toggle 3, clear 4, call tips 5.
            putValue("mergeOrder", new Integer(2));
            // Each action starts disabled and must be enabled explicitly once it applies.
            setEnabled(false);
            this.putValue("ActionProviderIconKey", SHORTTEST_START_ICON_KEY);
        }

        @Override
        public void setEnabled(boolean newValue)
        {
            super.setEnabled(newValue);
            if (newValue)
            {
                // Only enabling is reported to monitoring; disabling is not logged.
                QualityOfServiceMonitoring.logStartShorttestEnabled();
            }
        }

        /** Run the action. */
        @Override
        public void run()
        {
            startShortTest(StartType.MANUAL_START);
        }
    }

    /** Call tips action. */
    private class CallTipsAction extends BrowserAction
    {

        /** Constructor. */
        CallTipsAction(WorkButtonGroup buttonGroup, String text)
        {
            super(buttonGroup, text);
            putValue("mergeOrder", new Integer(5));
            setEnabled(false);
            this.putValue("ActionProviderIconKey", SHORTTEST_CALLTIPS_ICON_KEY);
        }

        /** Run the action. */
        @Override
        public void run()
        {
            CallTipsTactic.callTipsSecondLevel(getShortTestTool());
        }
    }

    /** Clear DTCs action. */
    private class ClearDtcsAction extends BrowserAction
    {

        /** Constructor. */
        ClearDtcsAction(WorkButtonGroup buttonGroup, String text)
        {
            super(buttonGroup, text);
            putValue("mergeOrder", new Integer(4));
            setEnabled(false);
            this.putValue("ActionProviderIconKey", SHORTTEST_CLEARDTCS_ICON_KEY);
        }

        /** Run the action. */
        @Override
        public void run()
        {
            doClearDtcs();
        }
    }

    /** Toggle Entry shorttest action. */
    private class ToggleEntryShorttestAction extends BrowserAction
    {

        /** Constructor. */
        ToggleEntryShorttestAction(WorkButtonGroup buttonGroup)
        {
            super(buttonGroup);
            putValue("mergeOrder", new Integer(3));
            setEnabled(false);
            this.putValue("ActionProviderIconKey", SHORTTEST_TOGGLE_ICON_KEY);
        }

        /** Run the action. */
        @Override
        public void run()
        {
            // defer the toggle to the event dispatch thread
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    toggleEntryShortTest();
                }

            });

        }
    }

    private void createTreeModel()
    {
        // model must be a ShortTestTool, and the function tree a LazyFunctionTreeNode, otherwise
        // these casts throw ClassCastException.
        ourShortTestTool = (ShortTestTool) model;
        ourCCIDisplaySupport = new CCIDisplaySupport(getSession());
        LazyFunctionTreeNode treeModelRoot = (LazyFunctionTreeNode) ourShortTestTool.getFunctionTree();
        // Without a stored function tree, a fresh lazy root is built from the enabled symptom
        // model.
        if (treeModelRoot == null)
        {
            HierarchicalSymptomModel symptomModel = ourShortTestTool.getEnabledContentItem(HierarchicalSymptomModel.class);
            treeModelRoot = new LazyFunctionTreeNode(symptomModel, null);
        }
        else
        {
            // just in case someone else is using this same tree !!
            treeModelRoot.resetBookmarks();
        }
        ourTreeModel = new FunctionTreeModel(treeModelRoot);
        // The root and the model reference each other, so the model is set on the root after
        // construction.
        treeModelRoot.setTreeModel(ourTreeModel);
        AbstractFunctionTreeNode.setDtcResultsCollectionEnabled(ourShortTestTool.isReasonDtcLoggingEnabled());
    }

    /**
     * Return the logger to use for logging.
     * 
     * @return the logger.
     */
    private ApplicationLogger getLogger()
    {
        // Lazy creation is not synchronized, so two threads may each create a logger.
        // ApplicationLogger.getLogger is then called twice.
        if (ourLogger == null)
        {
            ourLogger = ApplicationLogger.getLogger(AbstractShortTestSwingPresenter3.class);
        }
        return ourLogger;
    }

    /**
     * This method returns the short test tool.
     * 
     * @return the short test tool
     */
    protected final ShortTestTool getShortTestTool()
    {
        return ourShortTestTool;
    }

    /**
     * This method returns the CCI display support.
     * 
     * @return the CCI display support
     */
    protected final CCIDisplaySupport getCCIDisplaySupport()
    {
        return ourCCIDisplaySupport;
    }

    /**
     * Whether function mapping should be performed.
     * 
     * @return true if function mapping should be performed
     */
    protected boolean mapFunctions()
    {
        // by default, this is true.
        return true;
    }

    /** Logs the clearing of the DTCs. */
    private class LogClearRunnable implements Runnable
    {

        @Override
        public void run()
        {
            try
            {
                ShortTestToolLogData logData = new ShortTestToolLogData(
                        (TacticModel) model,
                        Integer.valueOf(ourShortTestTool.getNumberOfShortTest()),
                        Boolean.TRUE);
                logData.setSession(getSession());
                getLogger().info("XENTRY.SHORTTESTUI.0004", logData);
            }
            catch (RuntimeException cause)
            {
                getLogger().error("XENTRY.SHORTTESTUI.0005",
                        "Logging of DTC Clearing ended with an error: ",
                        cause);
            }
        }

    }

    /**
     * Method to return the function tree that holds the results.
     * 
     * @return a FunctionTreeModel
     */
    protected final FunctionTreeModel getTreeModel()
    {
        if (ourTreeModel == null)
        {
            createTreeModel();
        }

        return ourTreeModel;
    }

    /**
     * Sets the short test function tree model to blank display, and sets the
     * ShortTestToolResult to the given status
     * @param aStatus the ShortTestToolResult Status, which should be something
     * other than AVAILABLE
     */
    protected final void setBlankResults(ShortTestToolResult.Status aStatus)
    {
        // Only non-AVAILABLE statuses are accepted, because blank results with AVAILABLE would
        // look like a real empty result.
        if (aStatus == ShortTestToolResult.Status.AVAILABLE)
        {
            throw new IllegalArgumentException("The AVAILABLE status of the shorttest result is forbidden here.");
        }
        
        // Set the result to blank function tree and an empty list, with no DTCs.
        // Make sure to clear out the tree
        FunctionTreeNode rootNode = (FunctionTreeNode) getTreeModel().getRoot(); 
        rootNode.reset();
        ourShortTestTool.setResults(new ArrayList<DtcContainer>(), rootNode, true, aStatus);
        // make sure to set to 0 - since durations are not relevant
        ourShortTestTool.resetTime();
    }
    
    public abstract void functionMappingComplete(Integer sequenceNr,
            List<DtcContainer> dtcContainerList,
            FunctionTreeNode functionTree,
            AquaLoggingListener loggingListener);

    /**
     * Listener class for the function mapper.
     */
    protected class FunctionMapperListener implements
            DtcFunctionMapperListener
    {

        /**
         * Constructor.
         */
        public FunctionMapperListener()
        {
        }

        @Override
        public void functionMappingComplete(EcuReadTaskListener mapper,
                List<DtcContainer> dtcContainers,
                FunctionTreeModel mappedTreeModel)
        {
            // ignore the results once the presenter is disposed
            if (disposed)
            {
                return;
            }

            FunctionTreeNode root = (FunctionTreeNode) mappedTreeModel.getRoot();
            // After a failed mapping the mapped tree is cleared, so only the DTC containers reach
            // the results, not a partial function tree.
            if (ourShortTestTool.hasFunctionMappingFailed())
            {
                root.reset();
            }
            ourShortTestTool.setResults(
                    dtcContainers,
                    root,
                    !(mapper instanceof DummyFunctionMapper),
                    ShortTestToolResult.Status.AVAILABLE);
            
            // Elapsed seconds since the start mark for this mapper's run, e.g. 12500 ms gives
            // 12.5. getShortTestStartTime unboxes the map value, so a mapper missing from
            // ourFunctionMappers makes this line throw.
            getLogger().info(
                    "XENTRY.SHORTTESTUI.0006",
                    "Short test time: "
                            + ((System.currentTimeMillis() - getShortTestStartTime(ourFunctionMappers.get(mapper))) / 1000.0f));
            
            // The sequence number is looked up before the mapper is removed from
            // ourFunctionMappers below; swapping these steps would pass null to the subclass and
            // to getShortTestStartTime.
            AbstractShortTestSwingPresenter3.this.functionMappingComplete(ourFunctionMappers.get(mapper),
                    ourShortTestTool.getDtcContainerList(),
                    ourShortTestTool.getFunctionTree(),
                    null);

            // Stop listening to the mapper.
            ourShortTestRunner.removeEcuReadTaskListener(mapper);
            // Entries are removed only here, when mapping completes; a mapper whose completion is
            // dropped because the presenter was disposed stays in the map.
            ourFunctionMappers.remove(mapper);

            onFunctionMappingCompleted();
        }

        @Override
        public void functionMappingFailed(Exception exception)
        {
            // The dialog is shown before logging, and the failure is recorded on the tool.
            // functionMappingComplete then clears the mapped tree.
            BrowserOptionPaneInDia bopi = new BrowserOptionPaneInDia(
                    null,
                    AbstractShortTestSwingPresenter3.getLocalisedFunctionMappingFailedMessage());
            bopi.showDlg();

            getLogger().error("XENTRY.SHORTTESTUI.0078",
                    AbstractShortTestSwingPresenter3.getFunctionMappingFailedMessage(),
                    exception);

            ourShortTestTool.setFunctionMappingFailed(exception);
        }
    }

    /**
     * Executed when function mapping has been completed.
     */
    protected void onFunctionMappingCompleted()
    {
        if (canAutoPrint())
        {
            printResults();
        }
    }

    protected InDiaPrintContentTypes.InDiaPrintTypes getPrintTemplate()
    {
        // The "current" templates are used only when printAfterRun is set and more than one run
        // has happened. For example, a second run prints CURRENTSHORTTEST, and a first run prints
        // INITIALSHORTTEST.
        boolean currentTemplate = getModel().printAfterRun() && getModel().getNumberOfShortTestRuns() > 1;

        if (ourShortTestTool.canAutoPrintEnvData())
        {
            return (currentTemplate ? InDiaPrintContentTypes.InDiaPrintTypes.CURRENTSHORTTESTENV
                    : InDiaPrintContentTypes.InDiaPrintTypes.INITIALSHORTTESTENV);
        }
        else
        {
            return (currentTemplate ? InDiaPrintContentTypes.InDiaPrintTypes.CURRENTSHORTEST
                    : InDiaPrintContentTypes.InDiaPrintTypes.INITIALSHORTTEST);
        }
    }

    /**
     * Method that base class uses to print. This way subclasses can override
     * this method to decide if the AutoPrint goes to Print dialog or to the
     * printer directly.
     */
    protected void printResults()
    {
        Session session = getPresentation().getSession();
        XentryPrint print = new XentryPrint(session);
        print.printWithoutDialog(getPrintTemplate(), ourShortTestTool.autoPrintToPaper());
    }

    /**
     * Persists the view selection to the Configuration model
     * 
     * @param ecuName the currently select ecu
     */
    protected void persistUIState(String ecuName)
    {
        ShortTestUIData stateData = new ShortTestUIData(ecuName);

        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        c.setValue(ShortTestTool.getSharedConfigurationKey(),
                "shorttestUIData",
                stateData);
    }

    /**
     * Returns the persisted UI state from the Configuration
     * 
     * @return the persisted view selection
     */
    protected ShortTestUIData getUIState()
    {
        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        ShortTestUIData stateData = (ShortTestUIData) c.getValue(
                ShortTestTool.getSharedConfigurationKey(),
                "shorttestUIData");

        if (stateData != null)
        {
            return stateData;
        }
        // With nothing stored, a UI state with a null ECU name is returned instead of null.
        return new ShortTestUIData(null);
    }

    /**
     * Persists the filter active status to the Configuration
     * 
     * @param filterStatus the active status of filter
     */
    protected void persistFilterActive(boolean filterStatus)
    {
        Boolean filterActive = Boolean.valueOf(filterStatus);

        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        c.setValue(ShortTestTool.getSharedConfigurationKey(),
                "shorttestFilterActive",
                filterActive);
    }

    /**
     * Returns the persisted filter active status from the Configuration
     * 
     * @return the persisted filter active status
     */
    protected boolean getFilterActive()
    {
        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        Boolean filterActive = (Boolean) c.getValue(
                ShortTestTool.getSharedConfigurationKey(),
                "shorttestFilterActive");

        if (filterActive != null)
        {
            return filterActive.booleanValue();
        }
        // With nothing stored, the filter counts as inactive.
        return false;
    }

    /**
     * Persists the grouping/view selection to the Configuration
     * 
     * @param currentViewSelection integer representing current grouping
     */
    protected void setCurrentViewSelection(int currentViewSelection)
    {
        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        c.setValue(ShortTestTool.getSharedConfigurationKey(),
                "currentViewSelection",
                new Integer(currentViewSelection));
    }

    /**
     * Returns the grouping/view currently selected
     * 
     * @return integer representing current grouping
     */
    protected Integer getCurrentViewSelection()
    {

        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        // May return null when no view selection has been stored.
        return (Integer) c.getValue(ShortTestTool.getSharedConfigurationKey(),
                "currentViewSelection");
    }
    
    /**
     * Refresh the GUI.
     */
    protected abstract void refreshGUI();

    /**
     * Handles the double click of a CCI item: launches ASM if it is enabled and
     * on line or a warning dialog if not.
     * 
     * @param clickedCci the CCI item selected.
     * @param frameForMessages the parent frame which should be used if a
     *            warning is displayed
     */
    protected void handleCciClick(CCIItemData clickedCci,
            Frame frameForMessages)
    {
        // ASM is launched only when online and the CCI job is up to date; each other case shows a
        // warning and then refreshes the GUI.
        if (IntegrationFrameManager.getInstance().isOnline())
        {
            // We are on line. Check the validity of the selected
            if (getCCIDisplaySupport().isJobUpToDate(
                    clickedCci.getJobNumber()))
            {
                // Capture the elements of a selected CCI which we might need
                // for calling ASM. In Java-speak, the variables must be effectively
                // final, i.e. they cannot be changed. We have the original CCI item
                // at hand for reference.
                final String cciJobNo = clickedCci.getJobNumber();
                final String cciId = String.valueOf(clickedCci.getCciId());
                final String entityId;
                final String symptomId;
                // An ECU CCI carries an entity id and a function CCI a symptom id; the unused one
                // is passed as null. Any other CCIItemData subtype throws ClassCastException.
                if (clickedCci instanceof CCIEcuItemData)
                {
                    entityId = String.valueOf(((CCIEcuItemData) clickedCci).getEcuId());
                    symptomId = null;
                }
                else
                {
                    entityId = null;
                    symptomId = String.valueOf(((CCIFunctionItemData) clickedCci).getSymptomId());
                }
                final Frame parentFrame = frameForMessages;
                // The ASMService method to select a particular CCI in 
                // ASM may take considerable time to return. In order not 
                // to block the user interface, we run it in another thread.
                WorkUtilities.runLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            ASMService asm = (ASMService)IntegrationFrameManager.getInstance().getService("ASMService");
                            asm.secondLevelNavigate(cciJobNo, cciId, entityId, symptomId);
                        }
                        catch (ServiceNotFoundException snf)
                        {
                            getLogger().error("XENTRY.SHORTTESTUI.0007",
                                    "ASMService not available",
                                    snf);
                            // This dialog is opened from the runLater task, not from the event
                            // dispatch thread.
                            JOptionPane.showMessageDialog(
                                    parentFrame,
                                    Res.get(CLSID, RES_ERROR_LAUNCHING_ASM_TEXT),
                                    Res.get(CLSID, RES_ERROR_LAUNCHING_ASM),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                        catch (XentryServiceException xse)
                        {
                            getLogger().error("XENTRY.SHORTTESTUI.0008",
                                    "ASMService error",
                                    xse);
                            JOptionPane.showMessageDialog(
                                    parentFrame,
                                    Res.get(CLSID, RES_ERROR_LAUNCHING_ASM_TEXT),
                                    Res.get(CLSID, RES_ERROR_LAUNCHING_ASM),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
                // Returns early so the refresh below runs only after a warning.
                return;
            }
            else
            {
                // this CCI is not up to date, we will display a warning message
                JOptionPane.showMessageDialog(
                        frameForMessages,
                        Res.get(CLSID, RES_WARNING_OUTDATED_CCI_TEXT),
                        Res.get(CLSID, RES_WARNING_OUTDATED_CCI),
                        JOptionPane.WARNING_MESSAGE);
            }
        }
        else
        {
            // we are not online, we will display a warning message
            JOptionPane.showMessageDialog(
                    frameForMessages,
                    Res.get(CLSID, RES_WARNING_SYSTEM_OFFLINE_TEXT),
                    Res.get(CLSID, RES_WARNING_SYSTEM_OFFLINE),
                    JOptionPane.WARNING_MESSAGE);
        }
        
        // refresh the view after a warning has been shown
        refreshGUI();
    }

    /**
     * Determines whether any of the given DTC containers has a DTC - returns
     * true if so and false is none of them have.
     */
    protected final boolean hasDtcs(List<DtcContainer> dtcContainerList)
    {
        boolean hasDtcs = false;
        Iterator<DtcContainer> iter = dtcContainerList.iterator();
        // Stops at the first container that has DTCs. An empty list gives false, and a null list
        // throws.
        while (iter.hasNext() && !hasDtcs)
        {
            DtcContainer container = iter.next();
            hasDtcs = !container.getDtcs().isEmpty();
        }

        return hasDtcs;
    }
    
    /**
     * Override to provide specific behaviour for the different dtc reading
     * tools. This creates a panel in the internal browser of the presentation.
     * 
     * @return a ShortTestPanel to be shown in the internal browser, or null if
     *         one should not be shown.
     */
    protected ShortTestPanel createShortTestPanel()
    {
        DtcReadingToolPresenterAttributes presenterAttributes = new DtcReadingToolPresenterAttributes(
                getModel());
        return new ShortTestPanel(presenterAttributes);
    }
    
    /**
     * Creates a non modal child presentation and returns it.
     * @return the child presentation.
     */
    public SwingPresentation createChildPresentation()
    {
        return getPresentation().createChildPresentation(
                null,
                true,
                true,
                true,
                -2,
                ChildSwingPresentation.class);
    }
    
    /**
     * Record the time when the shorttest starts (when clicking on start
     * shorttest action). This also setups the structure to store all times
     * information.
     *  
     * @param sequenceNr the sequence number of the short test currently being started
     */
    public void markShortTestStartTime(Integer sequenceNr)
    {
        ShortTestTimestamps timestamp = new ShortTestTimestamps();
        timestamp.setStartTime(System.currentTimeMillis());
        timestamps.put(sequenceNr, timestamp);
    }

    /**
     * Return the time when the shorttest starts.
     * 
     * @param sequenceNr
     *            the sequence number of the func mapper
     * @return the recorded short test start time for the specified sequence
     *         number
     */
    protected long getShortTestStartTime(Integer sequenceNr)
    {
        // Throws NullPointerException when no start was marked for this sequence number.
        return timestamps.get(sequenceNr).getStartTime();
    }
    
    /**
     * Record the time when the ECU reading starts. Even if ignition was not yet
     * on, the short test start time is not reset.
     * 
     * @param sequenceNr the sequence number of the short test currently being executed
     */
    protected void markShortTestReadingStartTime(Integer sequenceNr)
    {
        ShortTestTimestamps timestamp = timestamps.get(sequenceNr);
        // Needs the entry created by markShortTestStartTime, and keeps its start time unchanged.
        timestamp.setReadingStartTime(System.currentTimeMillis()); 
    }

    /**
     * Set the time when the ECU reading terminated.
     * 
     * @param sequenceNr the sequence number of the func mapper
     * @param time the time when ecu read ended
     */
    protected void markShorttestReadingEndTime(Integer sequenceNr, long time)
    {
        timestamps.get(sequenceNr).setReadingEndTime(time);
    }
    
    /**
     * @param sequenceNr the sequence number of the func mapper
     * @return all timestamp information associated with the given short test
     *         sequence number.
     */
    protected ShortTestTimestamps getShortTestTimestamps(Integer sequenceNr)
    {
        return timestamps.get(sequenceNr);
    }
    
    /**
     * Remove all times entries related to the given short test
     * 
     * @param sequenceNr
     *            the sequence number of the func mapper
     */
    protected void removeShortTestTimestamps(Integer sequenceNr)
    {
        timestamps.remove(sequenceNr);
    }
    
    private String getBackgroundExecutionWaitMessage()
    {
        String authoredMessage = null;
        BackgroundExecutionAtom atom = getModel().getBackgroundAtomAsAtom();
        // The authored wait message of the background atom is used if present; otherwise the
        // default resource text.
        if (atom != null && atom.getWaitMessageAsMessage() != null)
        {
            authoredMessage = atom.getWaitMessageAsMessage().getLocalisedString();

        }
        if (authoredMessage == null)
        {
            authoredMessage = Res.get(
                    CLSID,
                    RES_WAITSCREEN_AUTHORED_MESSAGE_DEFAULT);
        }
        return authoredMessage;
    }
    
    /**
     * Action executed by the DNW buttons such as clear dtcs.
     */
    protected class DNWAction implements ActionListener
    {

        /**
         * The DNW tool that the button or menu item represents.
         */
        private final TacticModel dnwTool;

        /**
         * Constructor of this action.
         * 
         * @param dnwTool the DNW tool to execute when the button is pressed or
         *            whatever
         */
        public DNWAction(TacticModel dnwTool)
        {
            this.dnwTool = dnwTool;
        }

        /**
         * Called by the button. Executes the tool.
         * 
         * @param e the event telling us that a button has been pressed.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The tool runs through WorkUtilities.runLater, each time in a new child presentation.
            // Failures are logged with the tool's URL when it has one.
            WorkUtilities.runLater(new Runnable()
            {

                @Override
                public void run()
                {
                    if (dnwTool != null)
                    {
                        SwingPresentation childPresentaion = createChildPresentation();

                        try
                        {
                            dnwTool.execute(
                                    childPresentaion.getTacticContext(),
                                    new DtcToolsActionsTacticListener(
                                            AbstractShortTestSwingPresenter3.this,
                                            childPresentaion));
                        }
                        catch (Exception ex)
                        {

                            getLogger().error(
                                    "XENTRY.SHORTTESTUI.0002",
                                    new SystemErrorLogData("Error executing " +
                                            "factory specified diagnosis: ",
                                            (dnwTool instanceof HasUrl ? ((HasUrl) dnwTool).getUrl()
                                                    : null),
                                            context.getSession()),
                                    ex);
                        }
                    }
                }
            }, true);

        }
    }

    /**
     * The message that informs the user that function mapping has failed.
     * 
     * @return informative message for users of InDia
     */
    public static String getLocalisedFunctionMappingFailedMessage()
    {
        return Res.get(CLSID, RES_FUNCTION_MAPPING_FAILED);
    }

    /**
     * The message that is written to the log correlating to the short test
     * function mapping failure message.
     * 
     * @return log message associated with the message shown to the user
     */
    public static String getFunctionMappingFailedMessage()
    {
        return LOG_MESSAGE_FUNCTION_MAPPING_FAILED;
    }    
    
    /**
     * Executes a tactic that needs to be executed before the short test tree. 
     * A wait screen is shown while the tactic is executed.
     * @param tl tactic listener
     */
    protected void executeShortTestPreTree(TacticListener tl)
    {
        executeTacticModel(getModel().getPreTreeAsTacticModel(), tl, Res.get(CLSID, RES_PRE_TREE_EXECUTED_TITLE), Res.get(CLSID, RES_PRE_TREE_EXECUTED_MESSAGE));
    }

    /**
     * Executes a tactic that needs to be executed after the short test tree is finished or 
     * cancelled. A wait screen is shown while the tactic is executed.
     * @param tl tactic listener that is called after the tactic execution is finished.
     * @param userCancelation <code>true</code> if the short test was cancelled.
     */
    protected void executeShortTestPostTree(TacticListener tl, boolean userCancelation)
    {
        FunctionModel postModel = getModel().getPostTreeAsFunctionModel(); 
        if (postModel != null)
        {
            BackgroundExecutionWaitScreen ws = createAndShowWaitScreen(Res.get(CLSID, RES_POST_TREE_EXECUTED_TITLE), Res.get(CLSID, RES_POST_TREE_EXECUTED_MESSAGE));
            
            FunctionCall call = postModel.createFunctionCall();
            // Get the first BooleanValue argument and report to it if the shorttest was cancelled by the user or not
            for (int i = 0; i < postModel.getArgCount(); ++i)
            {
                FunctionArgument arg = postModel.getArgument(i);
                if (BooleanValue.class.isAssignableFrom(arg.getType()))
                {
                    BooleanValueAtom value = new BooleanValueAtom();
                    value.setBooleanValue(userCancelation);
                    call.setArgumentValue(arg, value);
                    break;
                }
            }
            
            try
            {
                // HideWaitScreenTacticListener is expected to hide the wait screen when the tactic
                // ends. The catch hides it when execute itself throws.
                postModel.execute(this.getContext().getTacticContext(), new HideWaitScreenTacticListener(tl, ws), call);
            }
            catch (Exception e)
            {
                ws.hide();
                getLogger().error("XENTRY.SHORTTESTUI.0080", "Error when executing shorttest post tree", e);
                tl.tacticException(new ExceptionEvent(postModel, e));
            }
        }
        else
        {
            // With no post tree, the listener completes synchronously with a null result.
            tl.tacticComplete(null);
        }            
    }

    protected void handlePostTreeError(ExceptionEvent event)
    {
        // show blank results with the error status
        setBlankResults(ShortTestToolResult.Status.ERROR);
        commonFinish();
        presenterException(event);
    }
    
    /**
     * Executes the tactic model for a button on the short info view.
     * @param tl tactic listener
     */
    public void executeShortInfoButtonTree(TacticListener tl)
    {
        TacticModel tbcModel = getModel().getShortInfoButtonTreeAsTacticModel();
        executeTree(tbcModel, tl);
    }
    
    /**
     * Executes a tactic model and calls the tactic listener after its execution is finished.
     * @param tree tactic model
     * @param listener tactic listener
     */
    public void executeTree(TacticModel tree, TacticListener listener)
    {
        if (tree != null)
        {
           try
            {
                tree.execute(this.getContext().getTacticContext(), listener);
            }
            catch (Exception e)
            {
                listener.tacticException(new ExceptionEvent(tree, e));
            }
        }
        else
        {
            listener.tacticComplete(null);
        }
        
    }
    
    /**
     * Executes the tactic that holds the general shorttest continue presentation callback logic.
     * @param tl tactic listener
     */
    protected void executeContinueButtonCallbackTree(TacticListener tl)
    {
        TacticModel cbcModel = getModel().getContinueButtonCallbackTreeAsTacticModel();
        
        if (cbcModel != null)
        {
            try
            {
                cbcModel.execute(this.getContext().getTacticContext(), tl);
            }
            catch (Exception e)
            {
                getLogger().error("XENTRY.SHORTTESTUI.0083", "Error when executing shorttest continue button callback tree", e);
                tl.tacticException(new ExceptionEvent(cbcModel, e));
            }
        }
        else
        {
            tl.tacticComplete(null);
        }        
    }
    
    /**
     * Sets the default print template selection depending on whether the
     * current short test was executed or the entry short test result is
     * available.
     */
    protected void updatePrintDialogSelection()
    {
        if (getShortTestTool().wasCurrentShorttestExecuted())
        {
            PropertyManager.put("IndiaPrintDefaultSelection", InDiaPrintContentTypes.InDiaPrintTypes.CURRENTSHORTTESTENV); 
        }
        else if (getShortTestTool().getEntryShortTestToolResult().isAvailable())
        {
            PropertyManager.put("IndiaPrintDefaultSelection", InDiaPrintContentTypes.InDiaPrintTypes.INITIALSHORTTESTENV);
        }
    }
 

    @Override
    public void presenterException(ExceptionEvent event)
    {
        // The default print selection is cleared on error, so it is not kept after a failed run.
        PropertyManager.flushProperty("IndiaPrintDefaultSelection");
        super.presenterException(event);
    }    
    
    /**
     * @return true if bdd data are allowed
     */
    protected boolean isBddAllowed()
    {
        if (ourShortTestTool == null)
        {
            return false;
        }
        if (ourShortTestTool.getBddContainerAsBddContainer() != null)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Set the usage of bdd/instructions to Configuration, to let 
     * them accessible from a TacticModel or a FunctionSet
     */
    protected void setBddUsage()
    {
        boolean bddUsage = isBddAllowed() || isInstructionsAllowed();
        Configuration c = (Configuration) getSession().getService(Configuration.serviceSelector);
        c.setValue(ShortTestTool.getSharedConfigurationKey(),
                "bddUsage",
                Boolean.valueOf(bddUsage));
        
    }
    
    /**
     * @return true if instructions data are allowed
     */
    protected boolean isInstructionsAllowed()
    {
        if (ourShortTestTool == null)
        {
            return false;
        }
        if (ourShortTestTool.getInstructionsContainerAsInstructionsContainer() != null)
        {
            return true;
        }
        return false;
    }
    
    /**
     * @return the bdd panels display enable flag from the global settings service
     */
    protected boolean isBddPanelDisplayEnabled()
    {
        // we need to parse the bdd properties from GlobalSettings
        Properties gssProperties;
        try
        {
            GlobalSettingsService gss = IntegrationFrameManager.getSettingsService();
            gssProperties = gss.getSystemPropertiesFilteredOnPrefix("service.bdd");
            // A missing key means the panels are enabled.
            return Boolean.parseBoolean(gssProperties.getProperty(
                    KEY_BDD_PANEL,
                    "true"));
        }
        catch (ServiceNotFoundException e)
        {
            getLogger().error("XENTRY.SHORTTESTUI.0093",
                    "GlobalSystemSettings service not available",
                    e);
            // in case the settings service is not available, default value
            // is true
            return true;
        }
    }
    
    /**
     * @return <code>true</code> if tipsTopic search is enabled
     */
    protected boolean isTipsToppicSearchEnabled()
    {
        if (ourShortTestTool != null
                && ourShortTestTool.isTipsTopicSearchEnabled()
                && getSession().getService(
                        TipsTopicDocumentService.class) != null)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Executes the Shorttest result tactic and sends a bdd request after its execution is finished.
     */
    protected void sendXMLResultAndBddRequest()
    {
       XmlShorttestResultGenerator generator = getModel().getXmlResultTacticAsTactic();
       TacticListener xmlResultListener = new TacticListener()
        {
            
            @Override
            public void tacticException(ExceptionEvent event)
            {
                presenterException(event);
            }
            
            @Override
            public void tacticComplete(TacticResult result)
            {
                if (isBddAllowed() || isInstructionsAllowed())
                {
                    // The BDD request is sent only when BDD or instructions data exist and the
                    // service is registered.
                    BddService bdd = getSession().getService(BddService.class);
                    if (bdd != null)
                    {
                        bdd.sendRequest(getModel().getNumberOfShortTestRuns());
                    }
                }
            }
        };
       // Only a generator that is also a TacticModel is executed. Otherwise the BDD step runs at
       // once with a null result.
       if (generator != null && generator instanceof TacticModel)
       {
           executeTacticModel((TacticModel)generator, xmlResultListener, Res.get(CLSID, RES_XML_RESULT_EXECUTED_TITLE), Res.get(CLSID, RES_XML_RESULT_EXECUTED_MESSAGE));
       }
       else
       {
           xmlResultListener.tacticComplete(null);
       }
    }
    /**
     * Sends an XMLResult and a bdd request once both the post tree and the
     * function mapping have finished.
     */
    protected void afterPosttreeAndMapping()
    {
        // Called by both completion paths; only the second one to finish sends the request. The
        // flags are volatile but not checked atomically, so two paths finishing together can both
        // pass this check.
        if (functionMappingFinished && postTreeFinished)
        {
            sendXMLResultAndBddRequest();
        }

    }
}
