package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool;

import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.service.util.ServicePermittedChecker;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dataCollection.ECUResultLogElement;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.ShortTestFunctionToolLogData;
import com.pelrelix.ds.gradex.dataCollection.SymptomLogElement;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.dtcReader.common.AquaLoggingListener;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcGuiUtility;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusGuiUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcStatusUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.common.EcuListProgressPresenter;
import com.pelrelix.ds.gradex.dtcReader.common.FindPanel;
import com.pelrelix.ds.gradex.dtcReader.common.FindUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.v3.AbstractShortTestSwingPresenter3;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.dtcReader.common.v3.ShortTestClearListener;
import com.pelrelix.ds.gradex.dtcReader.common.v3.ShortTestReadListener;
import com.pelrelix.ds.gradex.dtcReader.common.v3.ShortTestTimestamps;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.gui.FunctionPanel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.search.FunctionTreeSearcher;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestPanel;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestTool;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToolResult;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.monitoring.QualityOfServiceMonitoring;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserOptionPaneInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.swing.tree.SearchableTreeNode;
import com.pelrelix.ds.gradex.swing.tree.TreeSearcher;
import com.pelrelix.ds.gradex.swing.tree.TreeSearcherListener;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.util.EventTimer;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.threadlogger.ThreadLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The short test function tool presents the result of a short test in a functional view.
 */
public class ShortTestFunctionToolSwingPresenter3 extends AbstractShortTestSwingPresenter3 {
    /**
     * Class id passed together with a resource id to every Res.get call in this class, so each
     * text lookup is scoped to this presenter.
     */
    private static final int CLSID = 3599;

    /**
     * Shared by all instances; used only to record timing events at the start and end of display,
     * search and mapping steps.
     */
    private static EventTimer eventTimer = EventTimer.getDefaultTimer();

    // Resource ids for texts
    private static final int RES_ENTRY = 0;
    private static final int RES_SHORT = 1;
    private static final int RES_NO_SHORTTEST_DATA = 2;
    private static final int RES_NOT_TESTED_BUTTON = 3;
    /**
     * Template text for the title label; setDisplayMode fills its single argument with the
     * RES_NO_SHORTTEST_DATA, RES_SHORT or RES_ENTRY text depending on the mode.
     */
    private static final int RES_FUNCTIONAL_VIEW = 7;

    /**
     * Labels for the toggle action: updateButtonStates shows RES_SHOW_CURRENT_SHORTTEST while the
     * entry result is displayed and RES_SHOW_ENTRY_SHORTTEST in the other non-not-tested modes.
     */
    private static final int RES_SHOW_ENTRY_SHORTTEST = 101;
    private static final int RES_SHOW_CURRENT_SHORTTEST = 102;
    
    /**
     * Title and body texts for the ignition dialog shown by ClearListener.postClearComplete; the
     * WITH_TIME variant takes the wait value as its argument.
     */
    private static final int RES_IGNITION_REQUIRED = 106;
    private static final int RES_IGNITION_RESET_NO_TIME = 107;
    private static final int RES_IGNITION_RESET_WITH_TIME = 108;
            
    // Modes for display
    private static final int MODE_FUNCTION_SELECTION = 1; // Display the function selection panel for short test navigation
    private static final int MODE_SHOWN_SHORTTEST = 2; // Display the shorttest result panel
    private static final int MODE_SHOWN_ENTRY_SHORTTEST = 3; // Display the entry shorttest result panel
    private static final int MODE_NOT_TESTED_ECUS = 4; // Display the ECUs not tested screen
    
    // Define a Logger
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ShortTestFunctionToolSwingPresenter3.class);

    /**
     * Model taken from getModel in setModel; most methods dereference it without a null check, so
     * they rely on setModel having run.
     */
    private ShortTestTool atom;
    // Varuous GUI Elements
    private BrowserPresenterControlPaneInDia controlPane;
    /**
     * Kept so dispose can detach exactly the listener that createGUI registered on the control
     * pane.
     */
    private TickListener okListener;
    private JPanel rootPanel = null;
    /**
     * Container that holds findPanel at its WEST edge; setDisplayMode adds findPanel here again
     * for the function and short-test modes.
     */
    private JPanel findProgressPanel = null;
    /**
     * Center area whose single child is replaced: first the loading label, then the mapping wait
     * label or the current shortTestDataPanel.
     */
    private JPanel treePanel = null;
    private BrowserLabel titleLabel = null;
    /**
     * Panel for the current mode; disposed by setDisplayMode before a new one is built and by
     * dispose, and in the not-tested mode it refers to the scroll pane wrapping the
     * ShortTestPanel.
     */
    private JComponent shortTestDataPanel;
    private FindPanel findPanel;
    /**
     * Kept as a field because updateButtonStates enables it from the current mode, statusBusy,
     * notTestedPossible and whether the model has untested ECUs.
     */
    private NotTestedAction notTestedAction;

    // Model Elements
    private FunctionTreeNode currentFunctionSelection = null;
    /**
     * Written by setDisplayMode only after the view for the new mode has been built, so while a
     * mapping is pending it still holds the previous mode.
     */
    private int currentDisplayMode = MODE_FUNCTION_SELECTION;
    /**
     * When true, updateButtonStates disables toggle, start, clear, not-tested, tips and OK
     * regardless of mode.
     */
    private boolean statusBusy = false;
    private int storedDisplayMode; // When the "ECUs not tested screen is displayed, remenber the current
    // display mode to return to it when hitting the back key
    private boolean notTestedPossible = true;
    
    /**
     * Indicates whetherthe next button ("OK" button) is enabled
     */
    private boolean nextButtonEnabled = false;
    
    /**
     * The tree searcher that is used to search the function tree
     */
    private TreeSearcher treeSearcher;
    /**
     * Presentation handed in by the constructor; returned by getRealPresentater and used as the
     * owner when createGUI adds the control pane as content.
     */
    private final PresenterSupport realPresentation;

    /**
     * Reset to false when a read finishes and set to true in functionMappingComplete;
     * createFunctionMappingWaitScreen shows the wait label only while it is false.
     */
    private boolean functionMappingDone;


    /**
     * Creates a new instance of <code>ShortTestFunctionToolSwingPresenter</code>.
     */
    public ShortTestFunctionToolSwingPresenter3(
        final PresenterSupport realPresentation)
    {
        // Stores the presentation only; all GUI building is left to createGUI and model binding to
        // setModel.
        this.realPresentation = realPresentation;
    }

    @Override
    protected PresenterSupport getRealPresentater() {
        return realPresentation;
    }

    @Override
    protected void setModel() {
        // Binds the model, registers keyboard and sequence actions, seeds the tree searcher and
        // selects the first view from whether the current short test produced any DTC containers.
        atom = getModel();
        final TacticModel factoryTool = atom.getAsamServiceParser();
        
        // for the DNW-Action 
        SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    // Ctrl+Alt+S triggers a DNWAction on the model's service parser while any
                    // component of the window has focus; registration runs later on the
                    // event-dispatch thread against the control pane built in createGUI.
                    controlPane.registerKeyboardAction( new DNWAction( factoryTool ), 
                                                        KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK ), 
                                                        JComponent.WHEN_IN_FOCUSED_WINDOW );
                    // Sequence actions are built from the model's results at the time this
                    // runnable runs, not at the time setModel was called.
                    addSequenceActions( controlPane, atom.getResults() );
                }
            });
                
        final FunctionTreeModel treeModel = getTreeModel();
        // A searcher exists from the start, so the find button's cancel branch has something to
        // cancel even before the first search.
        treeSearcher = new FunctionTreeSearcher((SearchableTreeNode) treeModel
                .getRoot());
        
        // Example: a null or empty container list gives MODE_FUNCTION_SELECTION; a list with one
        // ECU container gives MODE_SHOWN_SHORTTEST, which may first trigger mapping.
        if ((atom.getDtcContainerList() != null) && (!atom.getDtcContainerList().isEmpty())) {
            setDisplayMode(MODE_SHOWN_SHORTTEST);
        } else {
            setDisplayMode(MODE_FUNCTION_SELECTION);
        }
        // Called here as well because setDisplayMode defers its own updateButtonStates call, and
        // this call refreshes the button states right away.
        updateButtonStates();
        eventTimer.logEvent(this,"Short test function tool displayed");
    }
    
    /**
     * Callback once mapping of the current short test is done: shows the short-test view, clears
     * the error flag, optionally logs, and restarts background communication.
     */
    public void functionMappingComplete(final Integer sequenceNr, final List<DtcContainer> dtcContainers, final FunctionTreeNode mappedTree, final AquaLoggingListener listener) {      
        setDisplayMode(MODE_SHOWN_SHORTTEST);
        
        final long endTime = System.currentTimeMillis();      
        // Set after setDisplayMode, so a pending createFunctionMappingWaitScreen from the read
        // path no longer replaces the tree panel with the wait label.
        functionMappingDone = true;
        getModel().setErrorOccured(false);
        if (LogMessageSupport.isLoggingEnabled()) {
            // Retrieve the timestamps before the logging is started, only if logging is enabled
            final ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
            // Timestamps for this sequence number are read before removeShortTestTimestamps below;
            // the end time is taken here, after the display call, so it includes the display
            // set-up.
            logResults(new LogRunnable(getModel(), sequenceNr, dtcContainers, mappedTree, timestamp.getStartTime(), timestamp.getReadingStartTime(), timestamp.getReadingEndTime(), endTime, listener));
        }
        QualityOfServiceMonitoring.logShorttestResultDisplayed();
        // Must stay after the logging block, which reads these timestamps for the same sequence
        // number.
        removeShortTestTimestamps(sequenceNr);
        // Resuming communication is queued through WorkUtilities.runLater from inside an
        // event-dispatch runnable, so it follows the display work already queued on that thread.
        final Runnable displayShorttest = new Runnable() {
            public void run() {
                WorkUtilities.runLater(new Runnable() {
                    public void run() {
                        resumeBackgroundCommunicationAndStart();
                    }
                });
             }   
        };
        SwingUtilities.invokeLater(displayShorttest);
    }

    /**
     * Builds the widgets that setModel and setDisplayMode dereference (controlPane, titleLabel,
     * findProgressPanel, treePanel), so it has to run before them.
     */
    protected void createGUI() {
        eventTimer.logEvent(this, "Start of ShortTestFunctionToolSwingPresenter");
        // The custom pane overrides the back action to leave the not-tested view instead of
        // leaving the presenter.
        controlPane = new CustomControlPanel();

        addControlPaneActions();

        okListener = new TickListener();
        controlPane.addPresenterControlListener(okListener);
        // OK starts visible but disabled; updateButtonStates enables it once a function with a
        // navigation target is selected.
        controlPane.setOkVisible( 1 );
        controlPane.setOkEnabled(false);

        findPanel = new FindPanel();
        final BrowserButton button = findPanel.getFindButton();
        // The same listener handles both find and cancel presses, told apart by the action
        // command.
        button.addActionListener(new FindButtonActionListener());

        // create root panel
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout());
        rootPanel.setAutoscrolls(false);

        // Add root panel to the control contol panel
        controlPane.add(rootPanel);
        // Create the tree panel for the center of rootpanel
        initTreePanel();
        // Add North to the panel
        rootPanel.add(createTopPanel(), BorderLayout.NORTH);
        rootPanel.add(treePanel, BorderLayout.CENTER);
        
        // Attaches the finished pane to the presentation's content under realPresentation; dispose
        // removes it again.
        context.getPresentation().addContent(realPresentation, controlPane);        
    }
    
    /**
     * Adds browser actions to the control pane.
     */
    private void addControlPaneActions() {
        // Adds start, toggle, clear, tips and not-tested actions in that order; notTestedAction is
        // also kept in a field because only it is built here rather than obtained from a getter.
        controlPane.add(getStartShorttestAction(controlPane));
        controlPane.add(getToggleEntryShorttestAction(controlPane));
        controlPane.add(getClearDtcsAction(controlPane));
        controlPane.add(getCallTipsAction(controlPane));
        this.notTestedAction = new NotTestedAction(controlPane);
        // Gives the not-tested action the tactic model before it is added to the pane.
        setTacticModelToAction(notTestedAction);
        controlPane.add(notTestedAction);
    }

    /**
     * Create the top panel, which includes the search panel GUI elements
     * 
     * @return the top pananel, which includes the search panel GUI elements
     */
    private JPanel createTopPanel() {
        // Title label on top, then a row with findProgressPanel and horizontal glue that pushes
        // the find controls to the left.
        final JPanel topPanel = new JPanel(new BorderLayout());
        // Main title panel
        // ----------------
        titleLabel = AbstractBrowserFactoryProvider.getFactory()
                .createBrowserLabel();
        // Create a panel, where the find elements are placed
        findProgressPanel = new JPanel(new BorderLayout());        
        // Background matches the presentation panels so the row does not stand out from the title
        // area.
        findProgressPanel.setBackground(SwingDeliveryUI.getPanelBackground());

        topPanel.add(titleLabel, BorderLayout.NORTH);

        // Create a panel, where the find elements and the progress bar are
        // placed
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,
                BoxLayout.X_AXIS));
        buttonPanel.add(findProgressPanel);
        buttonPanel.add(Box.createHorizontalGlue());

        topPanel.add(buttonPanel, BorderLayout.CENTER);
        topPanel.setBackground(SwingDeliveryUI.getPanelBackground());
        return topPanel;
    }

    /**
     * init the Panel for the tree items
     */
    private void initTreePanel() {

        // Initial content is a centered label with resource text 200, shown until the first
        // setDisplayMode swaps in a data panel.
        treePanel = new JPanel(new BorderLayout());
        treePanel.setBackground(Color.WHITE);

        BrowserLabel loadingLabel = AbstractBrowserFactoryProvider.getFactory()
                .createBrowserLabel();
        loadingLabel.setBackground(Color.WHITE);
        loadingLabel.setText(Res.get(CLSID, 200));
        loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        treePanel.add(loadingLabel, BorderLayout.CENTER);
    }

    /**
     * Invoked when the next arrow is pressed
     */
    private void okSelected() {
        // Runs only when OK is enabled and a function with a navigation target is selected; logs
        // the symptom, records the target as last navigation target and navigates to its URL.
        if (nextButtonEnabled && (currentFunctionSelection != null)) {
            Component currentFunctionSelectionTarget = currentFunctionSelection.getNavigationTarget(); 
            // Write data to the Log:
            // Retrieve the Hierachical model from the Tree
            if (LogMessageSupport.isLoggingEnabled() && 
                    (currentFunctionSelectionTarget instanceof HierarchicalSymptomModel)) {
                // Logging is limited to targets that are HierarchicalSymptomModel instances, which
                // SymptomLogElement needs for the symptom id.
                String identifier = SymptomLogElement.getSymptomId(currentFunctionSelectionTarget);
                ShortTestFunctionToolLogData logData = new ShortTestFunctionToolLogData((TacticModel) model, Integer.valueOf(atom.getNumberOfShortTest()),
                        new SymptomLogElement(currentFunctionSelectionTarget.getName(), identifier, currentFunctionSelectionTarget.getUrlString()));
                logData.setSession(getSession());
                LOGGER.info("XENTRY.SHORTTESTUI.0023", logData);
            }

            // Flush the print context, because here we want to reprint the whole 
            // set of selection information.
            PropertyManager.flushProperty( "IndiaPrintDefaultSelection" );   
            
            // here the target of the clicked node is set
            atom.setLastNavigationTarget(currentFunctionSelectionTarget);
            // The last navigation target is set before navigating so it is in place when
            // navigation proceeds, and the abort listener clears it again if the navigation is
            // vetoed.
            getPresentation().navigate(currentFunctionSelectionTarget.getUrl(), 0, new AbortListener() {
                public void abortComplete() {
                    // nothing to do
                }
                // A vetoed abort means the user stays here, so the stored target would no longer
                // describe where the user went.
                public void abortVetoed() {
                    atom.setLastNavigationTarget(null);
                }
            });
        }
    }

    /**
     * Recomputes every action's enabled state from currentDisplayMode, statusBusy and the model;
     * safe to call from any thread because off-thread calls are re-posted to the event-dispatch
     * thread.
     */
    protected void updateButtonStates() {
        // After dispose the widgets are disposed, so a late call, including a re-posted one,
        // returns here.
        if (disposed) {
            return;
        }
        // Swing components may only be touched on the event-dispatch thread, so the call is
        // re-posted and this invocation returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateButtonStates();
                }
            });
        } else {
            // This should never be disabled.
            findPanel.getFindButton().setEnabled(true);
            
            // In the not-tested view the toggle is off; in the entry view it offers returning to
            // the current result; otherwise it offers the entry result if one with containers
            // exists.
            if (currentDisplayMode == MODE_NOT_TESTED_ECUS) {
                getToggleEntryShorttestAction(controlPane).setEnabled(false);
            } else if (currentDisplayMode == MODE_SHOWN_ENTRY_SHORTTEST){
                getToggleEntryShorttestAction(controlPane).setName(Res.get(CLSID, RES_SHOW_CURRENT_SHORTTEST));
                getToggleEntryShorttestAction(controlPane).setShortDescription(
                        Res.get(CLSID, RES_SHOW_CURRENT_SHORTTEST));
                getToggleEntryShorttestAction(controlPane).setEnabled(true);
            } else {
                getToggleEntryShorttestAction(controlPane).setName(Res.get(CLSID, RES_SHOW_ENTRY_SHORTTEST));
                getToggleEntryShorttestAction(controlPane).setShortDescription(
                        Res.get(CLSID, RES_SHOW_ENTRY_SHORTTEST));
                List<DtcContainer> tempList = atom.getEntryDtcContainerList();
                // Example: statusBusy false and an entry list with one container enables it; a
                // null or empty entry list disables it.
                getToggleEntryShorttestAction(controlPane).setEnabled(!statusBusy && (tempList != null) && !tempList.isEmpty());
            }

            // The start actions is disabled during reading short test
            getStartShorttestAction(controlPane).setEnabled(
                    !statusBusy && (currentDisplayMode != MODE_NOT_TESTED_ECUS) && (currentDisplayMode != MODE_SHOWN_ENTRY_SHORTTEST));

            // Clearing is offered only on the current short-test view, only when not busy, and
            // only when hasDtcs finds DTCs in the current container list.
            getClearDtcsAction(controlPane)
                .setEnabled( !statusBusy && (currentDisplayMode == MODE_SHOWN_SHORTTEST) && 
                             hasDtcs(atom.getDtcContainerList()));

            // Enable the not-tested-ECUs button only when some ECUs were not tested. (And not in MODE_NOT_TESTED_ECUS itself!)
            notTestedAction.setEnabled( !statusBusy && atom.containsNotTestedEcus()
                    && (currentDisplayMode != MODE_NOT_TESTED_ECUS && currentDisplayMode != MODE_SHOWN_ENTRY_SHORTTEST)
                    && notTestedPossible);
            
            // Disable get tip action if service function is not permitted. 
            // In other case update based on current conditions. 
            boolean tipsPermitted = ServicePermittedChecker.isFeaturePermitted( Feature.START_TIPS );
            // Without the START_TIPS permission the tips action is disabled; with it, tips are
            // enabled only on the two result views when the model's appropriate container list is
            // non-empty.
            if( tipsPermitted == false ) {
                getCallTipsAction(controlPane).setEnabled( tipsPermitted );
            } else {
                boolean enableTips = !statusBusy && (currentDisplayMode == MODE_SHOWN_ENTRY_SHORTTEST || currentDisplayMode == MODE_SHOWN_SHORTTEST);
                if (enableTips) {
                    // getAppropriateDtcContainer is used here instead of the current list, so the
                    // entry view checks the containers relevant to it.
                    List<DtcContainer> dtcContainerList = atom.getAppropriateDtcContainer(); 
                    if ((dtcContainerList == null) || (dtcContainerList.isEmpty())) {
                        enableTips = false;
                    } 
                }
                getCallTipsAction(controlPane).setEnabled( enableTips );
            }
            
            

            // Example: a selected node with a target in MODE_FUNCTION_SELECTION and not busy gives
            // true; the same selection in MODE_SHOWN_ENTRY_SHORTTEST gives false.
            nextButtonEnabled = !statusBusy && (currentFunctionSelection != null)
                    && (currentDisplayMode != MODE_NOT_TESTED_ECUS && currentDisplayMode != MODE_SHOWN_ENTRY_SHORTTEST) ;
            controlPane.setOkEnabled(nextButtonEnabled);

            // Lets the pane reconcile its own widgets with the action states just set.
            controlPane.evaluateActionState();

            // The back button is made visible only in the not-tested view, where
            // CustomControlPanel.fireBackAction turns it into a return to storedDisplayMode.
            if (currentDisplayMode == MODE_NOT_TESTED_ECUS) {
                controlPane.setBackVisible( 1 );
            } else {
                controlPane.setBackVisible( 0 );
            }
        }
    }

    /**
     * Guarded by disposed so a second call does nothing; releases the data panel, the OK listener,
     * environment-data listeners on both current and entry containers, and the control pane before
     * the superclass.
     */
    public void dispose() {
        if (disposed) {
            return;
        }
        Base.dispose(shortTestDataPanel);

        controlPane.removePresenterControlListener(okListener);
        
        // Both the current and the entry container lists may carry listeners, so both are cleaned.
        removeEnvDataChangeListenersFromContainers(getShortTestTool().getDtcContainerList());
        removeEnvDataChangeListenersFromContainers(getShortTestTool().getEntryDtcContainerList());

        Base.dispose(controlPane);

        // Content is removed after the pane has been disposed and before the print selection
        // property is flushed.
        context.getPresentation().removeContent(controlPane);
        
        PropertyManager.flushProperty( "IndiaPrintDefaultSelection" );   

        // Called last, after this class has released its own widgets and listeners.
        super.dispose();
    }

    /**
     * This class extends the default control panel for localization.
     */
    private class CustomControlPanel extends BrowserPresenterControlPaneInDia {

        /**
         * Creates a new instance of <code>CustomControlPanel</code>.
         */
        CustomControlPanel() {
            // Passes the outer presenter so the pane's controls act for it.
            super(ShortTestFunctionToolSwingPresenter3.this);
        }
        
        /**
         * Returns to the last non-mode, if we are in the ECUs not tested screen
         */
        public void fireBackAction() {
            // While the not-tested view is shown, back restores the mode stored by
            // NotTestedAction; in every other mode the default back behaviour applies.
            if (currentDisplayMode == MODE_NOT_TESTED_ECUS) {
                setDisplayMode(storedDisplayMode);
            } else {
                super.fireBackAction();
            }
        }
    }

    /**
     * The tick-listener.
     */
    private class TickListener extends PresenterSupport.SimpleOkListener {
        /**
         * Creates a new instance of <code>TickListener</code>.
         */
        TickListener() {
            // Binds the OK handling to the outer presenter.
            super(ShortTestFunctionToolSwingPresenter3.this);
        }

        public void okAction(PresenterControlEvent event) {
            // All OK presses go through okSelected, which checks nextButtonEnabled and the
            // selection itself.
            okSelected();
        }
    }

    /**
     * This action displays the Not-Tested ECUs panel.
     */
    private class NotTestedAction extends BrowserAction {
        /**
         * Creates a new instance of <code>NotTestedAction</code>.
         * 
         * @param buttonGroup the BrowserActionGroup which the action is to be inserted to.
         */
        NotTestedAction(final WorkButtonGroup buttonGroup) {
            // Label comes from resource RES_NOT_TESTED_BUTTON; starts disabled until
            // updateButtonStates finds untested ECUs.
            super(buttonGroup, Res.get(CLSID, RES_NOT_TESTED_BUTTON));
            // Stores the value 7 under the key mergeOrder on the action.
            putValue("mergeOrder", Integer
                    .valueOf(7));
            this.setIcon(DtcStatusGuiUtilities.getNotTestedIcon());
            setEnabled(false);
        }
        
        /**
         * Runs the switch on the event-dispatch thread, storing the current mode first so
         * fireBackAction can return to it.
         */
        public void run() {

            /**
             * This runnable will display the Not-Tested ECUs panel.
             */
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    storedDisplayMode = currentDisplayMode;
                    setDisplayMode(MODE_NOT_TESTED_ECUS);
                }
            });
        }
    }

    // /////////////////////////////////////////////
    // Methods for navigation and display of GUI //
    // /////////////////////////////////////////////

    /**
     * Displays the panel specified by currentDisplayMode, either the functional selection view or the short test view
     */
    public void setDisplayMode( int mode ) {
        // Rebuilds shortTestDataPanel for the requested mode; for the two result modes an unmapped
        // result starts mapping and returns early, leaving currentDisplayMode unchanged until
        // mapping calls back into this method.
        eventTimer.logEvent(this, "Functional shorttest start setDisplayMode()");
        // Updates the print dialog selection before the old panel is disposed.
        updatePrintDialogSelection();
        
        // The previous panel is disposed even on the early-return path, so during mapping the tree
        // panel shows the wait label rather than the old data.
        if (shortTestDataPanel != null) {
            Base.dispose(shortTestDataPanel);
        }
        final FunctionTreeModel treeModel = getTreeModel();
        final FunctionTreeNode treeModelRoot = (FunctionTreeNode) treeModel.getRoot();
        // CCI data is matched onto the tree root on each call, and CCI display is switched on only
        // when the root ends up with CCI data.
        getCCIDisplaySupport().matchCCI( treeModelRoot );
        treeModel.setCciDisplayEnabled( treeModelRoot.getCCIData() != null );
        // Cleared because the old panel's selection no longer applies; OK stays disabled until the
        // new panel reports a selection.
        currentFunctionSelection = null;
      
        if (mode == MODE_FUNCTION_SELECTION) {
            titleLabel.setText(Res.get(CLSID, RES_FUNCTIONAL_VIEW,
                    new Object[] { Res.get(CLSID, RES_NO_SHORTTEST_DATA) }));
            // add findPanel to the top panel
            findProgressPanel.add(findPanel, BorderLayout.WEST);
            // Create the function selection panel (containing the tree panel)
            shortTestDataPanel = new FunctionPanel(treeModel, new ShorttestFunctionToolSelectionListener());
            
        }
        if (mode == MODE_SHOWN_SHORTTEST) {
            ShortTestToolResult result = atom.getShortTestToolResult();
            // Unmapped result: mapping runs and later calls setDisplayMode(MODE_SHOWN_SHORTTEST)
            // again, which then passes this check.
            if (!result.isMapped()) {
                doShortTestResultMapping(result, MODE_SHOWN_SHORTTEST);
                return;
            }
            titleLabel.setText(Res.get(CLSID, RES_FUNCTIONAL_VIEW,
                    new Object[] { Res.get(CLSID, RES_SHORT) }));
            findProgressPanel.add(findPanel, BorderLayout.WEST);
            // Tells the model which result is on screen, paired with the true set in the entry
            // branch.
            atom.setDisplayEntryShortTest(false);
            createFunctionPanel(treeModel, result);
        }
        if (mode == MODE_SHOWN_ENTRY_SHORTTEST) {
            ShortTestToolResult result = atom.getEntryShortTestToolResult();
            if (!result.isMapped()) {
                doShortTestResultMapping(result, MODE_SHOWN_ENTRY_SHORTTEST);
                return;
            }
            titleLabel.setText(Res.get(CLSID, RES_FUNCTIONAL_VIEW,
                    new Object[] { Res.get(CLSID, RES_ENTRY) }));
            findProgressPanel.add(findPanel, BorderLayout.WEST);
            atom.setDisplayEntryShortTest(true);
            createFunctionPanel(treeModel, result);
        }

        // The not-tested view uses a ShortTestPanel filled with the untested ECUs and the model's
        // filter, then wrapped in a scroll pane; shortTestDataPanel ends up referring to the
        // wrapper.
        if (mode == MODE_NOT_TESTED_ECUS) {
            shortTestDataPanel = createShortTestPanel();
            ((ShortTestPanel) shortTestDataPanel).updateData(atom.getNotTestedECUs(), atom.getFilter(), null, null,
                                                             getShortTestTool().getDisplayOfMilAsBoolean(), null);
            shortTestDataPanel = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(
                shortTestDataPanel);          
        }

        // Only reached when a panel was built, so the early returns above leave the mode as it
        // was.
        currentDisplayMode = mode;
        // Swaps the tree panel content and refreshes buttons on the event-dispatch thread, so
        // button states see the new mode.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                treePanel.removeAll();
                treePanel.add(shortTestDataPanel, BorderLayout.CENTER);
                treePanel.updateUI();
                updateButtonStates();
            }
        });
        eventTimer.logEvent(this,"Functional shorttest end setDisplayMode()");        
    }

    /**
     * Creates the function panel showing the given short test result.
     */
    protected void createFunctionPanel(FunctionTreeModel treeModel, ShortTestToolResult result) {
        // Builds a FunctionPanel from the result's containers with an empty not-assigned list and
        // attributes derived from the model.
        List<DtcResult> notAssigned = null;       
        notAssigned = new ArrayList<DtcResult>();
        final DtcReadingToolPresenterAttributes presenterAttributes = new DtcReadingToolPresenterAttributes(getModel());
        shortTestDataPanel = new FunctionPanel(treeModel, new ShorttestFunctionToolSelectionListener(), result.getDtcContainerList(),  notAssigned, presenterAttributes);
    }

    /**
     * Returns null before createGUI has built rootPanel, or when rootPanel has no Frame ancestor.
     */
    private Frame getParentFrame() {
        if (rootPanel == null) { 
            return null;
        }
        return (Frame)SwingUtilities.getAncestorOfClass(Frame.class, rootPanel);
    }

    /**
     * Rebuilds whatever view is current by re-running setDisplayMode on the event-dispatch thread.
     */
    protected void refreshGUI() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setDisplayMode(currentDisplayMode);
            }
        });
    }

    /**
     * Logs the DTC results of the short test when environment data changes.
     */
    private static class EnvDataChangeLogger extends DtcResult.EnvDataChangeListener {
        /**
         * Attached by LogRunnable to each DTC it processed; on any environment-data change it logs
         * the ECU elements of the model's whole current container list, not only the changed DTC.
         */
        private final ShortTestTool atom;

        public EnvDataChangeLogger(final ShortTestTool atom) {
            this.atom = atom;
        }

        /**
         * Does nothing unless logging is enabled at the moment of the change.
         */
        public void envDataChange(DtcResult dtc) throws CommunicationException {
            if (LogMessageSupport.isLoggingEnabled()) {
                final ECUResultLogElement[] ecuLE = DtcUtility.getEcuLogElements(atom.getDtcContainerList(), atom);
                ShortTestFunctionToolLogData logDataDTC = new ShortTestFunctionToolLogData(atom, Integer.valueOf(atom.getNumberOfShortTest()), ecuLE);
                logDataDTC.setSession(atom.getSession());
                LOGGER.info("XENTRY.SHORTTESTUI.0024", logDataDTC);
            }
        }
    }

    /**
     * Receives events from a FunctionPanel: CCI clicks, selection changes and double clicks, and
     * maps them onto currentFunctionSelection and okSelected.
     */
    public class ShorttestFunctionToolSelectionListener implements FunctionSelectionListener {

        /** 
         * Triggered when user clicks on a CCI
         *
         * @param clickedCci the CCI to be displayed. 
         */
        public void cciClicked( CCIFunctionItemData clickedCci ) {
            // The parent frame may be null when rootPanel has no Frame ancestor.
            handleCciClick( clickedCci, getParentFrame() );
        }

        /**
         * Only nodes that have a navigation target become the selection; selecting a node without
         * one, or clearing the selection, leaves it null and so disables OK.
         */
        public void changeSelection(final TreePath selectedItem) {
            currentFunctionSelection = null;
            if (selectedItem != null) {
                FunctionTreeNode node = (FunctionTreeNode) selectedItem.getLastPathComponent();
                if (node.hasNavigationTarget()) {
                    currentFunctionSelection = node;
                }
            }
            updateButtonStates();
        }

        /**
         * Double click behaves like OK but is run through WorkUtilities.runLater rather than
         * directly in the event handler.
         */
        public void doubleClickSelection() {
            WorkUtilities.runLater(new Runnable() {
                public void run() {
                    okSelected();
                }
            }, true);
        }
    }

    /**
     * The action Listener for the Find Button
     */
    private class FindButtonActionListener implements ActionListener {

        /**
         * The action command tells a search request ("find") from a cancel request; the panel is
         * switched to "cancel" mode while a search runs.
         */
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals("find")) {
                if (LogMessageSupport.isLoggingEnabled()) {
                    final ShortTestFunctionToolLogData logData = new ShortTestFunctionToolLogData((TacticModel) model, 
                            Integer.valueOf(atom.getNumberOfShortTest()), findPanel.getTextToSearch());
                    logData.setSession( getSession() );
                    LOGGER.info("XENTRY.SHORTTESTUI.0025",logData);
                }
                ((FunctionTreeNode) (getTreeModel()).getRoot()).resetFound();
                doSearch();
            } else {
                // Disables the button until searchCancelled re-enables it, so the search cannot be
                // cancelled twice.
                if (treeSearcher != null) {
                    // This can only be a cancel event: Disable the button and cancel the tree
                    findPanel.getFindButton().setEnabled(false);
                    treeSearcher.cancel();
                }
            }
        }

        /**
         * Starts the search from the functional tree model
         */
        private void doSearch() {
            // Replaces treeSearcher with a new searcher on the current root, so a later cancel
            // targets this search.
            eventTimer.logEvent(this,"Short test function search started");
            final FunctionTreeModel treeModel = getTreeModel();

            treeSearcher = new FunctionTreeSearcher((SearchableTreeNode) treeModel.getRoot());
            treeSearcher.setCriteria(findPanel.getTextToSearch());
            treeSearcher
                    .addFunctionTreeSearchListener(new TreeSearcherListener() {
                        // Tracks whether any match was seen: the first match is scrolled into
                        // view, and a search without matches collapses the tree and shows the
                        // result dialog.
                        private boolean foundFirst = false;
                        public void searchComplete() {
                            findPanel.setMode("find");
                            treeSearcher.removeFunctionTreeSearchListener(this);
                            eventTimer.logEvent(this,"Short test function seatch complete");
                            treePanel.repaint();
                            // No match was found: the tree is collapsed if a FunctionPanel is
                            // shown and FindUtilities reports the empty result.
                            if( !foundFirst ) {
                                if (shortTestDataPanel instanceof FunctionPanel) {
                                    ( (FunctionPanel) shortTestDataPanel).collapseTree();
                                }
                                FindUtilities.showResultDialog(controlPane);
                            }
                        }

                        // Each match is flagged as found; when a FunctionPanel is shown its parent
                        // path is expanded, and only the first match is scrolled to.
                        public void searchFoundMatch(final TreeNode node) {
                            final FunctionTreeNode result = (FunctionTreeNode) node;
                            result.setFound(true);
                            // In the not-tested view the data panel is not a FunctionPanel, so the
                            // match is only flagged and nothing is expanded.
                            if (!(shortTestDataPanel instanceof FunctionPanel)) {
                                return;
                            }
                            JTree tree = ((FunctionPanel) shortTestDataPanel)
                                    .getTree();
                            tree.expandPath(new TreePath(treeModel
                                    .getPathToRoot(result.getParent())));
                            if( !foundFirst ) {
                                tree.scrollPathToVisible(new TreePath(
                                        treeModel.getPathToRoot(result)));
                                foundFirst = true;
                            }
                        }

                        // Restores find mode and re-enables the button that the cancel branch
                        // disabled, then detaches this listener.
                        public void searchCancelled() {
                            findPanel.setMode("find");
                            findPanel.getFindButton().setEnabled(true);
                            treeSearcher.removeFunctionTreeSearchListener(this);
                            eventTimer.logEvent(this,"Short test function seatch cancelled");
                            treePanel.repaint();
                        }
                    });

            // Switching to cancel mode before the searcher starts makes the next button press take
            // the cancel branch.
            findPanel.setMode("cancel");
            // The searcher is run as a Runnable through WorkUtilities.runLater, and results come
            // back through the listener above.
            WorkUtilities.runLater(treeSearcher, true);
        }
    }

    /**
     * Switches between the current and the entry result: the model is told which result to use
     * before the view is rebuilt for it.
     */
    protected void toggleEntryShortTest() {
        if (currentDisplayMode == MODE_SHOWN_ENTRY_SHORTTEST) {
            setShortTest(MODE_SHOWN_SHORTTEST);
            setDisplayMode(MODE_SHOWN_SHORTTEST);
        }
        else {
            setShortTest(MODE_SHOWN_ENTRY_SHORTTEST);
            setDisplayMode(MODE_SHOWN_ENTRY_SHORTTEST);
        }
    }

    /**
     * Supplies the listener that the clear run reports to.
     */
    protected EcuClearListener getClearListener(final ClearDtcRunner runner, final EcuListProgressPresenter progressPres) {
        return new ClearListener(runner, progressPres);
    }

    /**
     * The clear listener
     */
    private class ClearListener extends ShortTestClearListener {
        public ClearListener(final ClearDtcRunner runner, final EcuListProgressPresenter progressPres) {
            // Hands the model's post-clear action to the base listener as a tactic model.
            super(runner, progressPres, atom.getPostClearActionAsTacticModel());
        }

        /**
         * A cancelled clear resumes background communication and finishes the clear and common GUI
         * state, but keeps the displayed results.
         */
        public void clearCancelled() {
            resumeBackgroundCommunication();
            clearFinish();
            commonFinish();
        }

        /**
         * After a clear the results are blanked as NOTAVAILABLE, failures and the ignition
         * requirement are reported in dialogs, and the view returns to function selection.
         */
        public void postClearComplete() {
            resumeBackgroundCommunication();
            clearFinish();

            // Read before the results are blanked; null means no ignition dialog is shown.
            final Integer ignitionWait = atom.getMaxIgnitionWait();
            setBlankResults( ShortTestToolResult.Status.NOTAVAILABLE );

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        // Failed ECUs are listed in a modal popup before the ignition dialog.
                        if (!getClearSuccessful()) {
                            final BrowserOptionPane infoDialog = DtcGuiUtility.getDtcClearFailedPopup(
                                    controlPane, getFailedEcuNames());
                            SwingUtils.showModalDialog(infoDialog);
                        }
                        if (ignitionWait != null) {
                            final String title = Res.get(CLSID, RES_IGNITION_REQUIRED);
                            final String text;
                            // Example: a wait of 30 uses the WITH_TIME text with 30 as argument; a
                            // wait of 0 or less uses the text without a time.
                            if (ignitionWait.intValue() > 0) {
                                text = Res.get(CLSID, RES_IGNITION_RESET_WITH_TIME, new Integer[] {ignitionWait});
                            }
                            else {
                                text = Res.get(CLSID, RES_IGNITION_RESET_NO_TIME);
                            }
                            JOptionPane.showMessageDialog(getParentFrame(), text, title, JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch (Exception e) {
                        // Any failure while building or showing the dialogs is only logged, so the
                        // view switch and commonFinish below still run.
                        LOGGER.warn("XENTRY.SHORTTESTUI.0029", "Could not create popup",e);
                    }
                    // After a clear the results are blank, so the function selection view is
                    // shown.
                    setDisplayMode( MODE_FUNCTION_SELECTION );
                    // commonFinish is queued through WorkUtilities.runLater after the view switch.
                    WorkUtilities.runLater(new Runnable() {
                        public void run() {
                            commonFinish();
                        }
                    });
                }
            });
        }

        /**
         * As an error occurred during a clear, the GUI actions are finished
         * and the error is reported.
         * 
         * @param cause the exception to be displayed.
         */
        public void clearError(Exception cause) {
            // Marks the background resume as failed, blanks results with ERROR status, finishes
            // GUI state and then hands the exception to presenterException.
            LOGGER.error("XENTRY.SHORTTESTUI.0058",
                    "Clear process aborted due to an error", cause);
            resumeBackgroundCommunicationFailed();
            setBlankResults( ShortTestToolResult.Status.ERROR );
            clearFinish();
            commonFinish();
            presenterException(cause);
        }
    }

    /**
     * Supplies the listener that the ECU read run reports to.
     */
    @Override
    protected EcuReadTaskListener getReadListener(ReadEcuRunner runner, EcuListProgressPresenter progressPres)
    {
        return new ReadListener(runner, progressPres);
    }

    private class ReadListener extends ShortTestReadListener
    {
        public ReadListener(final ReadEcuRunner runner, final EcuListProgressPresenter progressPres)
        {
            // Passes both arguments straight to the base read listener.
            super(runner, progressPres);
        }

        /**
         * On cancel the post tree still runs; on success communication is resumed, results are
         * blanked as CANCELED and the short-test view is rebuilt before logging the abort.
         */
        public void ecuReadTaskCancelled()
        {
            // Taken before the base handling so the logged abort time is the moment of the cancel,
            // used as both reading end and end time.
            long abortTime = System.currentTimeMillis();
            super.ecuReadTaskCancelled();
            // The post tree is run with the boolean argument true here and false in
            // ecuReadTaskComplete.
            executeShortTestPostTree(new TacticListener(){
                public void tacticException(ExceptionEvent event)
                {
                    /* There were errors during tactic execution. */
                    readFinish();
                    handlePostTreeError(event);
                }

                public void tacticComplete(TacticResult result)
                {
                    // Resumed before the view is rebuilt and the result is logged.
                    resumeBackgroundCommunicationAndStart();

                    setBlankResults(ShortTestToolResult.Status.CANCELED);
                    setDisplayMode(MODE_SHOWN_SHORTTEST);
                    readFinish();
                    commonFinish();

                    LOGGER.info("XENTRY.SHORTTESTUI.0026", "Short test was cancelled");
                    // The current sequence number identifies which stored timestamps belong to
                    // this cancelled run.
                    Integer sequenceNr = atom.getNumberOfShortTest();
                    
                    if (LogMessageSupport.isLoggingEnabled()) {
                        ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
                        ShortTestFunctionToolLogData logData =
                                        new ShortTestFunctionToolLogData((TacticModel) model, sequenceNr, "notCompleteUser", timestamp.getStartTime(),
                                                                          timestamp.getReadingStartTime(), abortTime, abortTime);
                        logData.setSession( getSession() );
                        LOGGER.info("XENTRY.SHORTTESTUI.0060", logData);
                    }
                    // Timestamps are dropped after logging whether or not logging was enabled.
                    removeShortTestTimestamps(sequenceNr);
                    
                    // The model's follow-up step runs after the cancel handling, as on the success
                    // and error paths.
                    getModel().executeAfterShortTest();
                }
            }, true);
        }

       /**
        * Short read complete. We now execute the tactic.
        */
        public void ecuReadTaskComplete()
        {
            // A successful read records its end time on the model and in the timestamps for this
            // sequence number, then runs the post tree and shows the mapping wait screen.
            long time = System.currentTimeMillis();
            // Reset so the wait screen is shown until functionMappingComplete sets it again for
            // this read.
            functionMappingDone = false;
            getModel().setEndTime(time);
            markShorttestReadingEndTime(atom.getNumberOfShortTest(), time);
            super.ecuReadTaskComplete();

            executeShortTestPostTree(new TacticListener(){
                public void tacticException(ExceptionEvent event)
                {
                    /* There were errors during tactic execution. */
                    readFinish();
                    handlePostTreeError(event);
                }

                public void tacticComplete(TacticResult result)
                {
                    readFinish();
                    // Shows the wait label only if functionMappingComplete has not already run and
                    // set functionMappingDone.
                    createFunctionMappingWaitScreen();
                    commonFinish();
                    getModel().executeAfterShortTest();
                }
                
            }, false);
        }

        /**
         * A failed read resumes communication as failed, blanks results with ERROR, logs the error
         * and the aborted run, flags the model error and reports the cause.
         */
        public void ecuReadTaskError(DtcItem dtcItem, Throwable cause)
        {
            long abortTime = System.currentTimeMillis(); 
            super.ecuReadTaskError(dtcItem, cause);
            resumeBackgroundCommunicationFailed();
            setBlankResults(ShortTestToolResult.Status.ERROR);
            readFinish();
            commonFinish();
            // dtcItem may be null here, in which case no atom is attached to the error log data.
            LOGGER.error("XENTRY.SHORTTESTUI.0027",
                         new SystemErrorLogData("Short test ended with an error", 
                                                (dtcItem != null ? (GrAtom) dtcItem.getAsam3dLinkBean() : null), getSession()), cause);
            
            Integer sequenceNr = atom.getNumberOfShortTest();
            // Set before logging and reporting, and cleared again in functionMappingComplete by
            // the next successful run.
            getModel().setErrorOccured(true);
            if (LogMessageSupport.isLoggingEnabled()) {
                ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
                ShortTestFunctionToolLogData logData =
                                new ShortTestFunctionToolLogData((TacticModel) model, sequenceNr, "notCompleteSystem", timestamp.getStartTime(),
                                                                  timestamp.getReadingStartTime(), abortTime, abortTime);
                logData.setSession( getSession() );
                LOGGER.info("XENTRY.SHORTTESTUI.0061", logData);
            }
            removeShortTestTimestamps(sequenceNr);
            // presenterException takes an Exception, so other Throwables such as Errors are
            // wrapped in a RuntimeException.
            if (cause instanceof Exception) {
                presenterException((Exception) cause);
            } else {
                presenterException( new RuntimeException(cause));
            }
            getModel().executeAfterShortTest();
        }
            
        public void readDtcsStarted(final DtcItem dtcContainer)
        {
            // nothing to do
        }

        /**
         * Per-ECU progress is not used by this presenter.
         */
        public void readDtcsCompleted(final boolean sucessful, final DtcContainer results)
        {
            // nothing to do 
        }

        /**
         * Per-ECU read errors are logged as communication errors, with the ECU's atom taken from
         * the item.
         */
        public void readException(final DtcItem dtcItem, final Exception e)
        {
            LOGGER.error("XENTRY.SHORTTESTUI.0028",
                    new SystemErrorLogData("Error reading ECU", "COMMUNICATION", 
                            (GrAtom) dtcItem.getAsam3dLinkBean(), getSession()), e);
        }

        public void readIdStarted(final DtcItem dtcContainer)
        {
        }

        public void readIdComplete(final DtcItem dtcContainer, final Collection ecuId)
        {
        }
    }
    
    /**
     * Logs the short test results and registers the environment data listeners.
     */
   private static class LogRunnable implements Runnable {
       /**
        * Snapshot of everything needed to log one finished short test, so the logging does not
        * depend on later changes to the presenter's fields.
        */
       private final ShortTestTool atom;
       private final Integer sequenceNr;
       private final List<DtcContainer> dtcContainers;
       private final FunctionTreeNode functionTree;
       private final long startTime;
       private final long readingStartTime; 
       private final long readingEndTime;
       private final long endTime;
       /**
        * Created once per run and registered on each DTC of the given containers, so later
        * environment-data changes trigger an ECU log.
        */
       private final DtcResult.EnvDataChangeListener  envDataChangeListener;
       private final AquaLoggingListener loggingListener;
       

       LogRunnable(final ShortTestTool atom, final Integer sequenceNr, final List<DtcContainer> dtcContainers, 
               final FunctionTreeNode functionTree, final long startTime, final long readingStartTime, final long readingEndTime, final long endTime,
               final AquaLoggingListener loggingListener) {
            this.atom = atom;
            this.sequenceNr = sequenceNr;
            this.dtcContainers = dtcContainers;
            this.functionTree = functionTree;
            this.startTime = startTime;
            this.readingStartTime = readingStartTime;
            this.readingEndTime = readingEndTime;
            this.endTime = endTime;
            this.loggingListener = loggingListener;
            envDataChangeListener = new EnvDataChangeLogger(this.atom);
        }

        /**
         * Logs ECU results, then defective functions and the completed-run message, then registers
         * the environment-data listener on each DTC; any exception is logged, and loggingComplete
         * is called in every case.
         */
        public void run() {
                try {
                    // Each stage is bracketed by startLogItem and stopLogItem with its own name
                    // for the thread logger.
                    ThreadLoggerFactory.getInstance().startLogItem("LoggingThread-logEcus");                    
                    final ECUResultLogElement[] ecuLE = DtcUtility.getEcuLogElements(dtcContainers, atom); 
                    ShortTestFunctionToolLogData logDataDTC = new ShortTestFunctionToolLogData(atom, sequenceNr, ecuLE); 
                    logDataDTC.setSession( atom.getSession() );
                    LOGGER.info("XENTRY.SHORTTESTUI.0030", logDataDTC);
                    ThreadLoggerFactory.getInstance().stopLogItem("LoggingThread-logEcus");
                    ThreadLoggerFactory.getInstance().startLogItem("LoggingThread-logFunctions");
                    // The mapped function tree is walked to find the functions with a non-zero DTC
                    // status.
                    ShortTestFunctionToolLogData.DisturbedFunctionLogElement[] defectiveFunctions = getDefectiveFunctions(functionTree);
                    ShortTestFunctionToolLogData logDataDefect = new ShortTestFunctionToolLogData(atom, sequenceNr, defectiveFunctions); 
                    logDataDefect.setSession( atom.getSession() );
                    LOGGER.info("XENTRY.SHORTTESTUI.0031", logDataDefect);
                    
                    // Log "Short Test completed" message
                    ShortTestFunctionToolLogData logDataSuccess = new ShortTestFunctionToolLogData(atom, sequenceNr, "complete", startTime, readingStartTime, readingEndTime, endTime);
                    logDataSuccess.setSession( atom.getSession() );
                    LOGGER.info("XENTRY.SHORTTESTUI.0062", logDataSuccess);
                    
                    ThreadLoggerFactory.getInstance().stopLogItem("LoggingThread-logFunctions");
                    ThreadLoggerFactory.getInstance().startLogItem("LoggingThread-addListeners");
                    // Registration happens after the initial log, so changes logged later by
                    // EnvDataChangeLogger follow the first report.
                    Iterator<DtcContainer> ecuIter = dtcContainers.iterator();
                    while (ecuIter.hasNext()) {
                        final DtcContainer container = ecuIter.next();
                        Iterator<DtcResult> dtcIter = container.getDtcs().iterator();
                        while (dtcIter.hasNext()) {
                            final DtcResult dtc = dtcIter.next();
                            dtc.addEnvDataChangeListener(envDataChangeListener);
                        }
                    }
                    ThreadLoggerFactory.getInstance().stopLogItem("LoggingThread-addListeners");

                } catch (final Exception cause) {
                    LOGGER.error("XENTRY.SHORTTESTUI.0032", 
                            new SystemErrorLogData("Short test logging ended with an error: ", atom, atom.getSession()), cause);
                } finally {
                    // Runs in finally, so the waiting listener is notified even when logging
                    // failed.
                    if (loggingListener != null) {
                        loggingListener.loggingComplete();
                    }
                }
        }
        
        /**
         * Collects one log element per tree node with non-zero DTC status, with its reasons; a
         * null root is logged as a warning and yields an empty array.
         */
        private ShortTestFunctionToolLogData.DisturbedFunctionLogElement[] getDefectiveFunctions(final FunctionTreeNode functionTreeNode) {
            if (functionTreeNode == null) {
                LOGGER.warn("XENTRY.SHORTTESTUI.0033","Cannot log defective functions. ShortTestTool.getFunctionTree() did not return FunctionTreeNode. Returned object is null");//$NON-NLS-1$
                return new ShortTestFunctionToolLogData.DisturbedFunctionLogElement[0];
            }
            final List<ShortTestFunctionToolLogData.DisturbedFunctionLogElement> defectFunctionList =
            new ArrayList<ShortTestFunctionToolLogData.DisturbedFunctionLogElement>(); 
            // Used as a queue: remove(0) takes the oldest node and addAll appends its children,
            // giving a breadth-first walk.
            final List<Object> functionNodeList = new LinkedList<Object>();
            FunctionTreeNode functionTreeNodeLocal = functionTreeNode;
            functionNodeList.add(functionTreeNodeLocal);
            // Example: root with children A (status 0) and B (non-zero, two DTC results) yields
            // one element for B holding two reason elements.
            while (!functionNodeList.isEmpty()) {
                functionTreeNodeLocal = (FunctionTreeNode)functionNodeList.remove(0);
                functionNodeList.addAll(functionTreeNodeLocal.getSearchableChildren());
                // Nodes with status 0 are skipped, but their children were already queued above,
                // so defects deeper in the tree are still found.
                if (functionTreeNodeLocal.getDtcStatus() != 0) {
                    ShortTestFunctionToolLogData.ReasonErrorCodeLogElement[] reasonDtcElements = null;
                    final Collection<DtcReadResult> reasonDtcs = functionTreeNodeLocal.getDtcResults();
                    // When a node has no DTC results the reason array stays null and is passed as
                    // null.
                    if (reasonDtcs != null) {
                        reasonDtcElements = new ShortTestFunctionToolLogData.ReasonErrorCodeLogElement[reasonDtcs.size()];
                        final Iterator<DtcReadResult> iter = reasonDtcs.iterator();
                        int i = 0;
                        while (iter.hasNext()) {
                            final DtcReadResult dtcResult = iter.next();
                            reasonDtcElements[i] = 
                                new ShortTestFunctionToolLogData.ReasonErrorCodeLogElement(dtcResult.getEcuName(), dtcResult.getIdentifier(), 
                                        DtcStatusUtilities.getDtcStatusForLogging(dtcResult.getStatus()));
                            i++;
                        }
                    }
                    // Name, identifier and external URL come from the node's user symptom.
                    defectFunctionList.add(
                            new ShortTestFunctionToolLogData.DisturbedFunctionLogElement(functionTreeNodeLocal.getUserSymptom().getName(), 
                                    functionTreeNodeLocal.getUserSymptom().getSpassIdentifier(), 
                                    functionTreeNodeLocal.getUserSymptom().getUrl().toExternalForm(), reasonDtcElements));
                }
            }
            // Elements keep the breadth-first order in which nodes were visited.
            return defectFunctionList.toArray(
                    new ShortTestFunctionToolLogData.DisturbedFunctionLogElement[defectFunctionList.size()]);
        }
    }
     
    
    /**
     * Shows a wait screen while the function mapping is not yet done.
     */
    private void createFunctionMappingWaitScreen() {
        // Skipped once mapping has completed, so a late call cannot hide a result panel already
        // shown.
        if (! functionMappingDone)
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    treePanel.removeAll();
                    final BrowserLabel label = AbstractBrowserFactoryProvider.getFactory()
                            .createBrowserLabel(Res.get(CLSID, 98), SwingConstants.CENTER);
                    treePanel.add(label, BorderLayout.CENTER);
                }
            });
        }
    }
    
    /**
     * Maps an already read result onto the function tree by replaying its containers into a
     * mapper, then redisplays the requested mode.
     */
    protected void doShortTestResultMapping(final ShortTestToolResult result, final int displayMode) {
        // Shows the wait label while mapping is still pending.
        createFunctionMappingWaitScreen();
        /*
         * Do the map.
         */   
        WorkUtilities.runLater(new Runnable() {
            public void run() {
                // The mapper is created through WorkUtilities.runLater rather than inline, and its
                // listener decides what happens on success or failure.
                final EcuReadTaskListener mapper = createFunctionMapper(getTreeModel(), new DtcFunctionMapperListener() {
                    public void functionMappingComplete(final EcuReadTaskListener mapper, final List<DtcContainer> dtcContainers, final FunctionTreeModel mappedTreeModel) {
                        final FunctionTreeNode root = (FunctionTreeNode) mappedTreeModel.getRoot();
                        // On a previously recorded mapping failure the mapped root is reset before
                        // it is stored.
                        if (getModel().hasFunctionMappingFailed()) {
                            root.reset();
                        }
                        // Storing the root in the result lets the next setDisplayMode call pass
                        // its mapping check instead of mapping again.
                        result.setMappedTreeModel(root);
                        // Re-enters setDisplayMode with the same mode, which now builds the
                        // function panel.
                        setDisplayMode(displayMode);
                    }

                    // Shows a localized dialog, logs the unlocalized message with the exception,
                    // and records the failure on the model so a later completion resets the root.
                    public void functionMappingFailed(final Exception exception) {
                        final BrowserOptionPaneInDia bopi = new BrowserOptionPaneInDia(null, getLocalisedFunctionMappingFailedMessage());
                        bopi.showDlg();
                        LOGGER.error("XENTRY.SHORTTESTUI.0076", getFunctionMappingFailedMessage(), exception);
                        getModel().setFunctionMappingFailed(exception);
                    }
                });
                // The stored containers are fed to the mapper on a new thread.
                new DummyDtcReadThread(result.getDtcContainerList(), mapper).start();
            }
        });
    }    
    
    /**
     * Dummy class to emulate DTC read process. Notify the mapper that all the DTC's have been completed.
     *
     */
    private static class DummyDtcReadThread extends Thread {
        /**
         * Containers and mapper are set once in the constructor and used only in run.
         */
        private List<DtcContainer> dtcContainers;
        private EcuReadTaskListener mapper;
        
        DummyDtcReadThread(final List<DtcContainer> dtcContainers, final EcuReadTaskListener mapper) {
            this.dtcContainers = dtcContainers;
            this.mapper = mapper;
        }
        
        /**
         * Replays one finished read into the mapper in the order readDtcsCompleted, readComplete,
         * ecuReadTaskComplete.
         */
        public void run() {
            // Reports success for the first container only; the list must be non-empty, otherwise
            // get(0) throws IndexOutOfBoundsException on this thread and the mapper receives no
            // calls.
            mapper.readDtcsCompleted(true, dtcContainers.get(0));
            // Passes all containers and their count as the complete read.
            mapper.readComplete(dtcContainers.toArray(new DtcContainer[dtcContainers.size()]), dtcContainers.size());
            // Signals the end of the replayed read task as the last call to the mapper.
            mapper.ecuReadTaskComplete();
        }
    }
}
