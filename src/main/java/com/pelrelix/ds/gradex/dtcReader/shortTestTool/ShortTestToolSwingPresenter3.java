/*
 * Drives the Swing view of a short test. It builds a control pane with a top bar for search, short
 * test switching, categorisation, sort and filter, and time and mileage, above a scrolling content
 * area. The content switches between an ECU selection list, result panels for the current, entry
 * or prediagnosis short test, an aborted notice and a "storing result" wait screen. setDisplayMode
 * is the central switch: it detaches listeners from the old content, rebuilds the chosen panel
 * from the model's DTC containers and recomputes which actions are enabled. Read and clear runners
 * report back through nested listeners that log timestamps, blank or keep results and post display
 * changes to the event thread. createGUI must run before setModel, because setModel uses findPanel
 * and posts DisplayModeChooser, which needs controlPane, to pick the first mode.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.ixtatia.xentry.bdd.service.BddService;
import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.logusage.LogUsageSupport;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.beltefen.indiaes.service.util.ServicePermittedChecker;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.callTips.CallTipsTactic;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dataCollection.ECUResultLogElement;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.ShortTestFunctionToolLogData;
import com.pelrelix.ds.gradex.dataCollection.ShortTestToolLogData;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.dtcReader.common.AquaLoggingListener;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcGuiUtility;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.common.EcuListProgressPresenter;
import com.pelrelix.ds.gradex.dtcReader.common.FindPanelAutomatic;
import com.pelrelix.ds.gradex.dtcReader.common.LimitedScrollingPanel;
import com.pelrelix.ds.gradex.dtcReader.common.ShortTestNavigatable;
import com.pelrelix.ds.gradex.dtcReader.common.v3.AbstractShortTestSwingPresenter3;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcToolsActionsTacticListener;
import com.pelrelix.ds.gradex.dtcReader.common.v3.ShortTestClearListener;
import com.pelrelix.ds.gradex.dtcReader.common.v3.ShortTestReadListener;
import com.pelrelix.ds.gradex.dtcReader.common.v3.ShortTestTimestamps;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcSelectionEvent;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionEvent;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.DummyFunctionMapper;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeModel;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.dtctips.TipsTopicDocument;
import com.pelrelix.ds.gradex.dtctips.TipsTopicDocumentService;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.StepbackException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.message.Message;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.monitoring.QualityOfServiceMonitoring;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserAutoScrollPaneInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserToggleButtonInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.threadlogger.ThreadLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Presenter implementation for <code>ShortTestToolSwingPresenter3</code>.
 * 
 */
public class ShortTestToolSwingPresenter3 extends AbstractShortTestSwingPresenter3
		implements ShortTestSearcher, ShortTestPanel.ShortTestPanelStateListener {

	/**
	 * identifier for this class resources
	 */
	private static final int CLSID = 3600;
	/**
	 * resource identifier for panel which displays entry shorttest result.
	 */
	private static final int RES_SHOW_ENTRY_SHORTTEST = 101;
	/**
	 * resource identifier for panel which displays current shorttest result.
	 */
	private static final int RES_SHOW_CURRENT_SHORTTEST = 102;
	/**
	 * resource id for preconditions action
	 */
	private static final int RES_SETUP_PRECONDITIONS = 104;
	/**
	 * resource id for short detail action
	 */
	private static final int RES_SHORT_INFO = 105;
	/**
	 * resource id for shorttest aborted message.
	 */
	private static final int RES_SHORT_TEST_ABORTED = 109;
	/**
	 * initial shorttest
	 */
	private static final int RES_ENTRY = 110;
	/**
	 * shorttest switch panel title
	 */
	private static final int RES_SHORT = 111;
	/**
	 * resource identifier for 'Loading message'.
	 */
	private static final int RES_LOADING_PLEASE_WAIT = 300;
	/**
	 * resource identifier for 'result processing' message.
	 */
	private static final int RES_STORING_RESULT = 99;
	/**
	 * search panel title
	 */
	private static final int RES_SEARCH = 121;
	/**
	 * ShortTest time label
	 */
	private static final int RES_TIME = 122;

	/**
	 * prediagnosis shorttest
	 */
	private static final int RES_PREDIAGNOSIS_SHORTTEST = 123;

	/**
	 * resource id for the tooltip of the prediagnosis shorttest toggle.
	 */
	private static final int RES_SHOW_PREDIAGNOSIS_SHORTTEST = 124;
	/**
	 * Resource ids for the ECU label, toolbar texts, sort and filter texts, and categorisation
	 * labels and tooltips; each one is resolved with Res.get together with CLSID.
	 */
	private static final int RES_ECUS = 125;

	private static final int RES_PREDIAGNOSIS_SHT_TOOLBAR_TEXT = 126;
	private static final int RES_INITIAL_SHT_TOOLBAR_TEXT = 127;
	private static final int RES_SORT_FILTER_LABEL = 128;
	private static final int RES_SORT_TOOLTIP = 129;
	private static final int RES_FILTER_TOOLTIP = 130;
	private static final int RES_CATEGORISATION_LABEL = 131;
	private static final int RES_CATEGORISATION_CONTROL_UNITS_LABEL = 132;
	private static final int RES_CATEGORISATION_MAIN_GROUPS_LABEL = 133;
	private static final int RES_CATEGORISATION_ERRORTYPES_LABEL = 134;
	/**
	 * Public, unlike its neighbours; in this class it only supplies the label text passed to
	 * ShorttestErrortypesGrouping when error-type groups are built.
	 */
	public static final int RES_ERRORTYPES_GROUPING_DTC_FREE_ECUS = 135;

	/**
	 * Resource ids for the tips documents action and for the title, text and three column headings
	 * of its document selection dialog.
	 */
	private static final int RES_CALL_TIPS_DOCUMENTS_BUTTON = 136;
	private static final int RES_CALL_TIPS_DOCUMENTS_SELECTION_TITLE = 137;
	private static final int RES_CALL_TIPS_DOCUMENTS_SELECTION_TEXT = 138;
	private static final int RES_CALL_TIPS_DOCUMENTS_TABLE_TIPS = 139;
	private static final int RES_CALL_TIPS_DOCUMENTS_TABLE_TITLE = 140;
	private static final int RES_CALL_TIPS_DOCUMENTS_TABLE_MODIFICATION_DATE = 141;

	/**
	 * EcuList display mode.
	 * 
	 */
	private static final int MODE_ECU_LIST = 1;

	/**
	 * No Result in mode.
	 */
	private static final int MODE_NO_DISPLAY = 4;

	/**
	 * ShortTest aborted display mode.
	 */
	private static final int MODE_CURRENT_SHORTTEST_ABORTED = 5;

	/**
	 * Fraction of a list cell's width at which the CCI icon starts. The same value is given to the
	 * cell renderer and used by EcuListMouseListener to hit-test clicks, so a click lands on the
	 * drawn icon only while both use this constant.
	 */
	private static final float ECU_LIST_CCI_ICON_LOCATION = 0.9f;

	/**
	 * Listener for read process.
	 * 
	 */
	private class ShortTestToolListener extends ShortTestReadListener {
		/**
		 * Creates new listener.
		 * 
		 * @param runner
		 *            read runner.
		 * @param progressPres
		 *            progress presenter to display progress.
		 */
		public ShortTestToolListener(ReadEcuRunner runner, EcuListProgressPresenter progressPres) {
			super(runner, progressPres);
		}

		/**
		 * Handles a read the user cancelled. The post tree still runs; only when it completes are
		 * the results blanked as CANCELED, the view switched to the aborted notice and a
		 * "notCompleteUser" record written.
		 */
		@Override
		public void ecuReadTaskCancelled() {
			// The abort time is taken before any other handling, so the log records the moment of
			// cancelling rather than the end of the post tree.
			long abortTime = System.currentTimeMillis();
			super.ecuReadTaskCancelled();
			// Both outcomes of the post tree call readFinish; on a tree error handlePostTreeError
			// takes over, and none of the cancel view, logging or executeAfterShortTest below is
			// run.
			executeShortTestPostTree(new TacticListener() {
				public void tacticException(final ExceptionEvent event) {
					readFinish();
					handlePostTreeError(event);
				}

				public void tacticComplete(TacticResult result) {
					resumeBackgroundCommunicationAndStart();
					setBlankResults(ShortTestToolResult.Status.CANCELED);
					readFinish();

					try {
						// invokeAndWait switches to the aborted mode on the event thread and
						// blocks until it is done, so commonFinish and the logging below run only
						// after the aborted panel is in place; interruption or a failure of the
						// switch is only logged.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								setDisplayMode(MODE_CURRENT_SHORTTEST_ABORTED);
							}
						});
					} catch (InterruptedException e) {
						LOGGER.error("XENTRY.SHORTTESTUI.0044", "Unexpected ShortTest Exception", e);
					} catch (InvocationTargetException e) {
						LOGGER.error("XENTRY.SHORTTESTUI.0045", "Unexpected ShortTest Exception", e);
					}

					commonFinish();
					LOGGER.info("XENTRY.SHORTTESTUI.0046", "Short test was cancelled");
					// The short test number keys the stored start and reading timestamps; they are
					// read for the log record and then removed, so no entry stays behind for a
					// finished run.
					Integer sequenceNr = atom.getNumberOfShortTest();
					// Marks the run as failed before executeAfterShortTest;
					// functionMappingComplete sets the same flag to false on a successful run.
					getModel().setErrorOccured(true);
					if (LogMessageSupport.isLoggingEnabled()) {
						ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
						ShortTestToolLogData logData = new ShortTestToolLogData((TacticModel) model, sequenceNr,
								"notCompleteUser", timestamp.getStartTime(),
								timestamp.getReadingStartTime(), abortTime, abortTime);
						logData.setSession(getSession());
						LOGGER.info("XENTRY.SHORTTESTUI.0063", logData);
					}
					removeShortTestTimestamps(sequenceNr);
					getModel().executeAfterShortTest();
				}
			}, true);
		}

		@Override
		public void ecuReadTaskComplete() {
			// The read end time is stored in the model and in the timestamp record before the
			// inherited completion handling, so both hold the moment reading finished rather than
			// the end of the post tree.
			long time = System.currentTimeMillis();
			getModel().setEndTime(time);
			markShorttestReadingEndTime(atom.getNumberOfShortTest(), time);
			// Raised here and cleared by functionMappingComplete; the post tree listener below
			// checks it to decide whether the wait screen is still needed.
			storingResultInProgress = true;

			super.ecuReadTaskComplete();
			// Here the result is kept: after the post tree completes, the wait screen may be
			// shown, the read is finished and postTreeFinished is set; on a tree error
			// handlePostTreeError takes over instead.
			executeShortTestPostTree(new TacticListener() {
				public void tacticException(final ExceptionEvent event) {
					readFinish();
					handlePostTreeError(event);
				}

				public void tacticComplete(TacticResult result) {
					// If function mapping has already finished and cleared
					// storingResultInProgress, no wait screen is created, so a result view shown
					// by functionMappingComplete is not covered up.
					createStoringResultWaitscreen();

					readFinish();

					commonFinish();
					// postTreeFinished here and functionMappingFinished in functionMappingComplete
					// are each set before the shared afterPosttreeAndMapping call, so that call
					// can see which of the two parts have completed.
					postTreeFinished = true;
					afterPosttreeAndMapping();
					LOGGER.info("XENTRY.SHORTTESTUI.0049", "Number of results: " + getResults().size());
					getModel().executeAfterShortTest();
				}
			}, false);
		}

		private void createStoringResultWaitscreen() {
			// Replaces the scroll pane's viewport with a white panel holding a centered "storing
			// result" label; the swap runs on the event thread through invokeAndWait, and
			// interruption or a failure of it is only logged.
			if (storingResultInProgress) {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							JPanel waitScreen = new JPanel(new BorderLayout());
							waitScreen.setBackground(Color.WHITE);
							BrowserLabel label = AbstractBrowserFactoryProvider.getFactory()
									.createBrowserLabel(Res.get(CLSID, RES_STORING_RESULT), SwingConstants.CENTER);
							waitScreen.add(label, BorderLayout.CENTER);
							scrollPane.setViewportView(waitScreen);
						}
					});
				} catch (InterruptedException e) {
					LOGGER.error("XENTRY.SHORTTESTUI.0047", "Unexpected ShortTest Exception", e);
				} catch (InvocationTargetException e) {
					LOGGER.error("XENTRY.SHORTTESTUI.0048", "Unexpected ShortTest Exception", e);
				}
			}
		}

		/**
		 * Handles an error of the read task.
		 * 
		 * @param item
		 *            Dtc Item associated to exception.
		 * @param cause
		 *            Throwable associated with exception.
		 */
		public void ecuReadTaskError(final DtcItem item, final Throwable cause) {
			// Taken before the inherited error handling, so the "notCompleteSystem" record carries
			// the time the error arrived.
			long abortTime = System.currentTimeMillis();
			super.ecuReadTaskError(item, cause);
			// Unlike the cancel path no post tree runs: background communication is resumed in
			// failed state, results are blanked as ERROR, and read and common finishing happen at
			// once on the calling thread.
			resumeBackgroundCommunicationFailed();
			setBlankResults(ShortTestToolResult.Status.ERROR);
			readFinish();
			commonFinish();

			// The item may be null; the error record then carries no atom.
			LOGGER.error("XENTRY.SHORTTESTUI.0050",
					new SystemErrorLogData("Short test ended with an error",
							item != null ? (GrAtom) item.getAsam3dLinkBean() : null, getSession()),
					cause);
			// Same timestamp handling as the cancel path: read for the log record, then removed
			// under the short test number.
			Integer sequenceNr = atom.getNumberOfShortTest();
			getModel().setErrorOccured(true);
			if (LogMessageSupport.isLoggingEnabled()) {
				ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
				ShortTestToolLogData logData = new ShortTestToolLogData((TacticModel) model, sequenceNr,
						"notCompleteSystem", timestamp.getStartTime(),
						timestamp.getReadingStartTime(), abortTime, abortTime);
				logData.setSession(getSession());
				LOGGER.info("XENTRY.SHORTTESTUI.0064", logData);
			}
			removeShortTestTimestamps(sequenceNr);
			getModel().executeAfterShortTest();

			// presenterException accepts an Exception, so an Error or other Throwable is wrapped
			// in a RuntimeException first.
			if (cause instanceof Exception) {
				presenterException((Exception) cause);
			} else {
				presenterException(new RuntimeException(cause));
			}
		}

		/**
		 * The four per-ECU progress callbacks are ignored here; only readException below acts on a
		 * per-ECU event.
		 */
		public void readDtcsCompleted(boolean sucessful, DtcContainer results) {
			// ignore message
		}

		public void readDtcsStarted(DtcItem dtcContainer) {
			// ignore message
		}

		public void readIdComplete(DtcItem dtcContainer, Collection ecuId) {
			// ignore message
		}

		public void readIdStarted(DtcItem dtcContainer) {
			// ignore message
		}

		/**
		 * Logs the per-ECU read error as a communication error with the item's atom; it
		 * dereferences item, so it needs a non-null item.
		 */
		public void readException(DtcItem item, Exception e) {
			LOGGER.error("XENTRY.SHORTTESTUI.0051", new SystemErrorLogData("Error reading ECU", "COMMUNICATION",
					(GrAtom) item.getAsam3dLinkBean(), getSession()), e);

		}
	}

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(ShortTestToolSwingPresenter3.class);

	/**
	 * Event keys for usage logging of an ECU selection, a DTC selection, an executed DTC test and
	 * that test's result.
	 */
	private static final String LOGUSAGE_SHORTTEST_ECU_SELECTED = "SHORTTEST_ECU_SELECTED";

	private static final String LOGUSAGE_SHORTTEST_DTC_SELECTED = "SHORTTEST_DTC_SELECTED";

	private static final String LOGUSAGE_SHORTTEST_TEST_EXECUTED = "SHORTTEST_TEST_EXECUTED";

	private static final String LOGUSAGE_SHORTTEST_TEST_RESULT = "SHORTTEST_TEST_RESULT";

	/**
	 * Right inset of the info panel's empty border, passed to EmptyBorder as its right edge.
	 */
	private static final int INFO_PANEL_RIGHT_OFFSET = 6;

	/**
	 * Icon key for prediagnosis shorttest.
	 */
	private static final String PREDIAGNOSIS_ICON_KEY = "shorttest.prediagnosis";
	/**
	 * Icon key for entry shorttest.
	 */
	private static final String ENTRY_SHORTTEST_ICON_KEY = "shorttest.entryshorttest";
	/**
	 * Icon key for current shorttest.
	 */
	private static final String CURRENT_SHORTTEST_ICON_KEY = "shorttest.currentshorttest";
	/**
	 * Icon key for ecu selection panel.
	 */
	private static final String ECUS_ICON_KEY = "shorttest.ecus";

	/*
	 * Icon keys for interaction fields
	 */
	/**
	 * Icon key for preconditions action.
	 */
	private static final String SHORTTEST_SETUPPRECONDITIONS_ICON_KEY = "shorttest.setuppreconditions";
	/**
	 * Icon key for short detail action.
	 */
	private static final String SHORTTEST_SHORTINFO_ICON_KEY = "shorttest.shortinfoaction";
	/**
	 * Icon key for sort action.
	 */
	private static final String SHORTTEST_SORT_ICON_KEY = "shorttest.sort";
	/**
	 * Icon key for sort action when pressed.
	 */
	private static final String SHORTTEST_SORT_PRESSED_ICON_KEY = "shorttest.sort.pressed";
	/**
	 * Icon key for filter action.
	 */
	private static final String SHORTTEST_FILTER_ICON_KEY = "shorttest.filter";
	/**
	 * Icon key for filter action when pressed.
	 */
	private static final String SHORTTEST_FILTER_PRESSED_ICON_KEY = "shorttest.filter.pressed";

	/**
	 * icon key for calling tips with tips doc.
	 */
	private static final String SHORTTEST_CALL_TIPSDOC_ICON_KEY = "dtctool.dtctips.action.icon";

	private SetupPreconditionsAction setupPreconditionsAction;
	private ShortTestToolShortInfoAction shortInfoAction;
	/**
	 * The short test model, assigned from getModel() in setModel. Almost every mode, action and
	 * listener reads container lists and results from it, so it must be set before any display
	 * mode is chosen.
	 */
	private ShortTestTool atom;

	/**
	 * panel used for bottom controls tact tick buttons
	 */
	private BrowserPresenterControlPaneInDia controlPane;

	/**
	 * object to listen TickButton
	 */
	private TickListener okListener;

	/**
	 * panel used for search
	 */
	private FindPanelAutomatic findPanel;

	/**
	 * the panel which will hold the lists for displaying Ecus/Dtc's
	 */
	private LimitedScrollingPanel ecusPanel;
	/**
	 * Panel for holding status specific information about short test like bdd info , instructions ,tips DTC info.
	 */
	private JPanel statusPanelWrapper = new JPanel();
	/**
	 * the scroll pane which will hold the ecus panel
	 */
	private BrowserScrollPane scrollPane;
	/**
	 * the root panel, having the toolbar and ecu list
	 */
	private JPanel rootPanel;

	/**
	 * the last cached Ecus; to avoid that the getEcusForDisplayMethod is called multiple times before a reset
	 */
	private ShortTestNavigatable[] cachedEcusForDisplay;

	/**
	 * Exists only while the ECU list mode is shown; removeListenersAndSelection sets it to null,
	 * and search, find and selection code branch on whether it is null.
	 */
	private EcuSelectionList ecuSelectionList;
	/** Listener for list selections */
	private final EcuListSelectionListener ecuListSelectionListener = new EcuListSelectionListener();

	/** shortTest Panel to display the ECUs,Clusters of short test */
	private ShortTestPanel shortTestDataPanel;
	/** Selection listener for short test results */
	private final ShortTestSelectionListener shortTestSelectionListener = new ShortTestSelectionListener();

	/**
	 * Component for current element selection
	 */
	private Component currentEcuSelectionTarget;
	/**
	 * Actual DTC selection.
	 */
	private ICAsam3dDcxDtc currentDtcSelection;
	/**
	 * Actual Ecu selection.
	 */
	private DtcContainer currentContainerSelection;
	/**
	 * Flag indicates whether the selected DTC has a tips document.
	 */
	private boolean currentDtcSelectionHasTipsDoc;

	/**
	 * the current display mode
	 */
	protected int currentDisplayMode = MODE_ECU_LIST;

	/**
	 * flag, indicating if background status is busy, or idle.
	 */
	protected boolean statusBusy;
	
	/**
	 * Handles single clicks on a CCI icon and double clicks that navigate; it is added and removed
	 * together with ecuListSelectionListener.
	 */
	private MouseListener ecuListMouseListener = new EcuListMouseListener();

	/**
	 * ShortTest presentation;
	 */
	private final PresenterSupport realPresentation;
	/**
	 * True from the end of reading until functionMappingComplete; decides whether the post tree
	 * listener shows the "storing result" wait screen.
	 */
	private boolean storingResultInProgress;

	private BddPanel bddPanel;
	private InstructionsPanel instructionsPanel;
	private ShorttestTipsTopicComponent tipsDocumentComponent;
	/**
	 * Returned by getDateTimeFormat when it has been set; otherwise that method builds a new
	 * format on each call.
	 */
	private DateFormat dateTimeFormat;
	private BrowserLabelInDia mileageLabel;
	private BrowserLabelInDia timeLabel;
	private ShorttestToolTopPanel.TitleBoxPanel infoPanel;
	private ShorttestToolTopPanel.TitleBoxPanel shorttestSwitchPanel;
	/**
	 * These three toggle actions are created lazily by their getters while createTopPanel builds
	 * the switch panel; initTopPanels and the display mode chooser read the fields directly, so
	 * they need the top panel to exist first.
	 */
	private ShortTestToggleAction currentShorttestAction;
	private ShortTestToggleAction entryShorttestAction;
	private ShortTestToggleAction prediagnosisShorttestAction;
	private JPanel sortAndFilterPanel;
	private JPanel categorisationPanel;
	private BrowserToggleButtonInDia filterButton;
	private BrowserToggleButtonInDia sortButton;
	/**
	 * Copy of the model's ECU grouping lookup table, filled once by getCachedGroupMapping; it is a
	 * concurrent map and may be filled by a task posted to the event queue.
	 */
	private Map<String, MessageModel> cachedGroupMapping = new ConcurrentHashMap<String, MessageModel>();
	/**
	 * Containers of the short test currently shown, after CCI matching; the combo box listener
	 * rebuilds the result panel from this list.
	 */
	private List<DtcContainer> dtcContainers;
	/**
	 * Content chosen by the preInit step of the current mode. addContent puts it in the center,
	 * and the bdd, instructions and tips panels are added only when it is a ShortTestPanel.
	 */
	private JComponent componentToAdd;
	private BrowserComboBox comboBoxSelectGrouping;
	/**
	 * The three combo box items are kept as fields because viewModeByInt returns these same
	 * objects and updateGroupingComboBox compares them with the selected item by reference.
	 */
	private String listOfEcusItem = Res.get(CLSID, RES_CATEGORISATION_CONTROL_UNITS_LABEL);
	private String groupItem = Res.get(CLSID, RES_CATEGORISATION_MAIN_GROUPS_LABEL);
	private String errorTypesItem = Res.get(CLSID, RES_CATEGORISATION_ERRORTYPES_LABEL);
	/**
	 * Listener of the categorisation combo box; it exists only when createSelectDisplayModePanel
	 * built that box.
	 */
	private ViewModeComboBoxActionListener comboBoxActionListener;

	/**
	 * Instantiates swing presenter,
	 * 
	 * @param realPresentation
	 *            - presentation response.
	 */
	public ShortTestToolSwingPresenter3(PresenterSupport realPresentation) {
		this.realPresentation = realPresentation;
		// A PAGE_AXIS BoxLayout stacks the status panels added by addContent from top to bottom.
		statusPanelWrapper.setLayout(new BoxLayout(statusPanelWrapper, BoxLayout.PAGE_AXIS));
	}


	/**
	 * Creates a DummyFunctionMapper over the function tree model and registers it with the runner,
	 * so it receives the runner's read events alongside the other listeners; the mapper is also
	 * returned to the caller.
	 */
	protected EcuReadTaskListener createFunctionMapper(FunctionTreeModel functionTreeModel, ReadEcuRunner testRunner) {
		EcuReadTaskListener mapper = new DummyFunctionMapper(functionTreeModel, new FunctionMapperListener());
		testRunner.addEcuReadTaskListener(mapper);
		LOGGER.debug("Using DUMMY function mapper");
		return mapper;
	}

	/**
	 * Gets the presentation support of browser specific environment
	 * 
	 * @return the presentation support
	 */
	protected PresenterSupport getRealPresentater() {
		return realPresentation;
	}

	/**
	 * Sets the display mode of this presenter
	 * (2: current, 3: entry, 6: prediagnosis shorttest).
	 * 
	 * @param mode
	 *            the new mode
	 */
	public void setDisplayMode(int mode) {
		// Order matters: the old content's listeners and selections are dropped before new content
		// exists, the top panels are set for the new mode, and the control buttons are shown so
		// the entry and prediagnosis preInit steps can hide them again.
		updatePrintDialogSelection();
		removeListenersAndSelection();
		initTopPanels(mode);
		controlPane.showControlButtons();
		switch (mode) {
		case MODE_ECU_LIST:
			preInitModeEcuList();
			break;
		case MODE_CURRENT_SHORTTEST:
			preInitModeCurrentShorttest();
			break;
		case MODE_ENTRY_SHORTTEST:
			preInitModeEntryShorttest();
			break;
		case MODE_NO_DISPLAY:
			preInitModeNoDisplay();
			break;
		case MODE_CURRENT_SHORTTEST_ABORTED:
			preInitModeCurrentShorttestAborted();
			break;
		case MODE_PREDIAGNOSIS_SHORTTEST:
			preInitModePreDiagShorttest();
			break;
		default:
			break;
		}
		// currentDisplayMode changes only after the preInit step; addContent's helpers,
		// updateButtonStates and updateGroupingComboBox run afterwards and read the new value.
		currentDisplayMode = mode;
		addContent(mode);
		updateButtonStates();
		updateGroupingComboBox();
		// The requested result mode is reset after each switch, so a mode requested through the
		// model steers only the next display decision in DisplayModeChooser.
		atom.setShowResultInMode(ShortTestTool.ShorttestResultMode.NOT_DEFINED);
	}

	/**
	 * Updates the content in scrollable panel
	 * 
	 * @param mode
	 *            - the new mode
	 */
	private void addContent(int mode) {
		// A new auto-scrolling pane replaces the old one on every mode change, so content always
		// starts in a fresh viewport without a horizontal scroll bar.
		rootPanel.remove(scrollPane);
		scrollPane = new BrowserAutoScrollPaneInDia(ecusPanel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		rootPanel.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setViewportView(ecusPanel);
		// The content panel is emptied, which also drops the loading label or wait screen, and
		// refilled with the status wrapper in the north and the mode's component in the center.
		ecusPanel.removeAll();
		statusPanelWrapper.removeAll();
		ecusPanel.add(statusPanelWrapper, BorderLayout.NORTH);
		ecusPanel.add(componentToAdd, BorderLayout.CENTER);
		// The status panels enter the wrapper in this order, so they stack as instructions, bdd,
		// then tips search status from top to bottom.
		addInstructionsPanel(mode);
		addBddPanel(mode);
		addTipsTopicSearchStatusPanel(mode);
		// updateUI makes the root panel lay out and repaint the replaced children.
		rootPanel.updateUI();
	}

	public void updateAfterDtcSeach(boolean success) {
		// Called after a DTC tips search: the status bar is always refreshed with the current
		// mode, while status icons are refreshed only on success and only when a ShortTestPanel is
		// the content.
		tipsDocumentComponent.updateStatuBar(currentDisplayMode, this);
		if (success)
			if (componentToAdd instanceof ShortTestPanel)
				shortTestDataPanel.updateStatusIcons();
	}

	/**
	 * Initializes the top panels of gui, depending upon the mode
	 * 
	 * @param mode
	 *            - the new mode
	 */
	private void initTopPanels(int mode) {
		// Panel visibility follows the mode, and the info panel is enabled here; the aborted and
		// ECU list preInit steps may disable it again afterwards.
		setShorttestRelevantPanelsVisible(mode);
		enableShorttestRelevantPanels(true);
		// disable entry shorttest toggle while only prediagnosis shorttest is available
		entryShorttestAction.setEnabled(isOnlyPrediagnosisShorttestAvailable() ? false : true);

		// Only the three short test modes select a toggle; the ECU list, no display and aborted
		// modes leave the button group as it was.
		if (mode == MODE_ENTRY_SHORTTEST) {
			entryShorttestAction.setButtonSelected();
		} else if (mode == MODE_CURRENT_SHORTTEST) {
			currentShorttestAction.setButtonSelected();
		} else if (mode == MODE_PREDIAGNOSIS_SHORTTEST) {
			prediagnosisShorttestAction.setButtonSelected();
		}
		updateInfoPanel(mode);
	}

	/**
	 * checks if shorttest occurred and updates the visibility of toggle buttons.
	 */
	private void setShorttestRelevantTogglesVisible() {
		// Current and entry toggles are shown once an entry result exists or a prediagnosis result
		// or error exists; the prediagnosis toggle only in the latter case.
		boolean shtVisible = isAnyShorttestExecuted() || isPrediagnosisShorttestAvailable();
		currentShorttestAction.setButtonVisible(shtVisible);
		entryShorttestAction.setButtonVisible(shtVisible);
		prediagnosisShorttestAction.setButtonVisible(isPrediagnosisShorttestAvailable());
	}

	/**
	 * Initializes no display mode.
	 */
	private void preInitModeNoDisplay() {
		// With no result to show, the start action is run through WorkUtilities.runLater, so this
		// mode starts a short test by itself.
		WorkUtilities.runLater(new Runnable() {

			@Override
			public void run() {
				getStartShorttestAction(controlPane).run();

			}
		});
	}

	/**
	 * Initializes pre diagnosis shorttest.
	 */
	private void preInitModePreDiagShorttest() {
		// The prediagnosis view hides the control buttons behind its toolbar text, clears the
		// entry flag in the model and builds a fresh result panel from the prediagnosis
		// containers.
		controlPane.hideControlButtons(Res.get(CLSID, RES_PREDIAGNOSIS_SHT_TOOLBAR_TEXT));
		atom.setDisplayEntryShortTest(false);
		shortTestDataPanel = createShortTestPanel();
		// CCI matching adds CCI data to the containers; group and error-type data are only
		// computed for view selections 1 and 2 and are null otherwise.
		this.dtcContainers = getCCIDisplaySupport().matchCCI(atom.getPreDiagDtcContainerList());
		shortTestDataPanel.updateData(dtcContainers, atom.getFilter(), getUIState(),
				getGroupContainers(dtcContainers), getShortTestTool().getDisplayOfMilAsBoolean(),getErrorTypesContainers(dtcContainers));
		componentToAdd = shortTestDataPanel;

	}

	/**
	 * Initializes entry shorttest.
	 */
	private void preInitModeEntryShorttest() {
		// Same as the prediagnosis view, but with the entry containers, the entry toolbar text and
		// the entry flag set in the model.
		controlPane.hideControlButtons(Res.get(CLSID, RES_INITIAL_SHT_TOOLBAR_TEXT));
		atom.setDisplayEntryShortTest(true);
		shortTestDataPanel = createShortTestPanel();
		this.dtcContainers = getCCIDisplaySupport().matchCCI(atom.getEntryDtcContainerList());
		shortTestDataPanel.updateData(dtcContainers, atom.getFilter(), getUIState(),
				getGroupContainers(dtcContainers), getShortTestTool().getDisplayOfMilAsBoolean(),getErrorTypesContainers(dtcContainers));
		componentToAdd = shortTestDataPanel;
	}

	/**
	 * Initializes aborted shorttest.
	 */
	private void preInitModeCurrentShorttestAborted() {
		// The aborted view shows only a notice with the info panel disabled and, since addContent
		// adds status panels only for a ShortTestPanel, no bdd, instructions or tips panels.
		atom.setDisplayEntryShortTest(false);
		enableShorttestRelevantPanels(false);
		componentToAdd = createShorttestAbortedPanel();
		// With no entry data to switch to, the entry toggle is disabled after initTopPanels had
		// enabled it.
		if (atom.getEntryDtcContainerList() == null || atom.getEntryDtcContainerList().isEmpty())
			entryShorttestAction.setEnabled(false);
	}

	/**
	 * Initializes the currrent shorttest.
	 */
	private void preInitModeCurrentShorttest() {
		atom.setDisplayEntryShortTest(false);
		// The panel built here is the only one given selection listeners, so DTC and ECU selection
		// state is tracked only in the current mode.
		shortTestDataPanel = createShortTestPanel();
		// Only the current-shorttest panel gets selection listeners, so DTC and ECU selection, and
		// the buttons that depend on them, work only in MODE_CURRENT_SHORTTEST.
		shortTestDataPanel.addEcuSelectionListener(shortTestSelectionListener);
		shortTestDataPanel.addDtcSelectionListener(shortTestSelectionListener);

		// Uses the current short test's containers; the entry and prediagnosis lists are left
		// untouched.
		this.dtcContainers = getCCIDisplaySupport().matchCCI(atom.getDtcContainerList());
		shortTestDataPanel.updateData(dtcContainers, atom.getFilter(), getUIState(),
				getGroupContainers(dtcContainers), getShortTestTool().getDisplayOfMilAsBoolean(),getErrorTypesContainers(dtcContainers));
		componentToAdd = shortTestDataPanel;
	}

	/**
	 * Gets the groups data for dtc container (view selection 1: ecu groups).
	 * 
	 * @param dtcContainerFromShortTest
	 *            - the dtc container.
	 * @return the group containers.
	 */
	private GroupContainerList getGroupContainers(List<DtcContainer> dtcContainerFromShortTest) {
		// View selection 1 groups the containers by the cached ECU group mapping; any other
		// selection returns null. The session value must be non-null here, since it is unboxed
		// directly.
		if (getCurrentViewSelection().intValue() == 1) {
			ShorttestEcuGruping sorttestEcuGroup = new ShorttestEcuGruping(getCachedGroupMapping());
			return sorttestEcuGroup.getGroupContainers(dtcContainerFromShortTest);
		}
		return null;
	}
	/**
	 * Gets the error types data for dtc container (view selection 2: error types).
	 * 
	 * @param dtcContainerFromShortTest
	 *            - the dtc container.
	 * @return the group containers.
	 */
	private ErrortypesContainerList getErrorTypesContainers(List<DtcContainer> dtcContainerFromShortTest) {
		// View selection 2 builds error-type groups, labelled with the resource text passed in; a
		// null container list also yields null.
		if (getCurrentViewSelection().intValue() == 2 && dtcContainerFromShortTest != null) {
			ShorttestErrortypesGrouping shorttestErrortypesGrouping = new ShorttestErrortypesGrouping();
			return shorttestErrortypesGrouping
					.getErrortypesContainers(dtcContainerFromShortTest, Res.get(CLSID, RES_ERRORTYPES_GROUPING_DTC_FREE_ECUS));
		}
		return null;
	}

	/**
	 * Initializes ecu selection mode display.
	 */
	private void preInitModeEcuList() {
		// Builds the list from the cached displayable ECUs matched with CCI data and starts it on
		// the ECU persisted in the UI state.
		ecuSelectionList = new EcuSelectionList(getCCIDisplaySupport().matchCCI(getCachedEcusForDisplay()),
				getUIState().getSelectedEcu());
		ecuSelectionList.setCellRenderer(new EcuSelectionListCellRenderer(ECU_LIST_CCI_ICON_LOCATION));
		ecuSelectionList.addListSelectionListener(ecuListSelectionListener);
		ecuSelectionList.addMouseListener(ecuListMouseListener);
		// If nothing was restored, the first entry is selected; this fires the selection listener,
		// which sets the OK target and persists the title.
		if (ecuSelectionList.getModel().getSize() > 0 && ecuSelectionList.getSelectedValue() == null) {
			ecuSelectionList.setSelectedIndex(0);
		}
		// When an entry result exists but no current one, the top panels stay visible but the info
		// panel is disabled.
		if (atom.getEntryShortTestToolResult().isAvailable() && !atom.getShortTestToolResult().isAvailable()) {
			setShorttestRelevantPanelsVisible(true);
			enableShorttestRelevantPanels(false);
		}
		componentToAdd = ecuSelectionList;
	}

	/**
	 * Removes listener and selection.
	 */
	private void removeListenersAndSelection() {
		// Each kind of content loses its listeners and its reference, so the next mode starts with
		// no listener attached to old content.
		if (ecuSelectionList != null) {
			ecuSelectionList.removeListSelectionListener(ecuListSelectionListener);
			ecuSelectionList.removeMouseListener(ecuListMouseListener);
			ecuSelectionList = null;
		}
		if (shortTestDataPanel != null) {
			shortTestDataPanel.removeEcuSelectionListener(shortTestSelectionListener);
			shortTestDataPanel.removeDtcSelectionListener(shortTestSelectionListener);
			shortTestDataPanel = null;
		}
		// Clearing both selections makes the next updateButtonStates disable OK, preconditions and
		// short info until the user selects again.
		currentDtcSelection = null;
		currentEcuSelectionTarget = null;
	}

	@Override
	protected ShortTestPanel createShortTestPanel() {
		// Every result panel gets this presenter as state listener, so onDataUpdateComplete runs
		// after each of its data updates.
		ShortTestPanel panel = super.createShortTestPanel();
		panel.setStateListener(this);
		return panel;
	}

	/*
	 * (non-Javadoc )
	 * 
	 * @see com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestPanel.ShortTestPanelStateListener#
	 * onDataUpdateComplete ()
	 */
	public void onDataUpdateComplete() {
		// Reapplies the filter button's state after each data update; byUser is false, so
		// persisted ECU expansion and selection are kept and the view scrolls back to the selected
		// ECU.
		filterShortestGui(filterButton.isSelected(), false);
	}

	/**
	 * adds the bdd panel to the parent container
	 * 
	 * @param mode
	 *            - current display mode
	 */
	private void addBddPanel(int mode) {
		// The bdd panel is added only when its display is enabled, but it is told the data type
		// whenever bdd is allowed and a result panel is shown.
		if (isBddAllowed() && componentToAdd instanceof ShortTestPanel) {
			if (isBddPanelDisplayEnabled()) {
				statusPanelWrapper.add(bddPanel);
			}
			bddPanel.notifyListeners(convertDisplayMode2BddType(mode));
		}
	}

	/**
	 * adds instruction panel to the parent container.
	 * 
	 * @param mode
	 *            - current display mode
	 */
	private void addInstructionsPanel(int mode) {
		// Instructions are added and told the data type only when allowed and a result panel is
		// shown.
		if (isInstructionsAllowed() && componentToAdd instanceof ShortTestPanel) {
			statusPanelWrapper.add(instructionsPanel);
			instructionsPanel.notifyListeners(convertDisplayMode2BddType(mode));
		}
	}

	/**
	 * adds tips troubleshooting documents search status panel to the parent container.
	 * 
	 * @param mode
	 *            - current display mode
	 */
	private void addTipsTopicSearchStatusPanel(int mode) {
		// The tips search status panel joins only when tips topic search is enabled and a result
		// panel is shown; its status bar is updated for the new mode.
		if (isTipsToppicSearchEnabled() && componentToAdd instanceof ShortTestPanel) {
			statusPanelWrapper.add(tipsDocumentComponent);
			tipsDocumentComponent.updateStatuBar(mode, this);
		}
	}

	/**
	 * Converts the display type into respective BddDatatype.
	 * 
	 * @param mode
	 *            - shorttest display mode.
	 * @return - the Bdd type
	 */
	private BddService.BddDataType convertDisplayMode2BddType(int mode) {
		// Every mode other than MODE_ENTRY_SHORTTEST and MODE_PREDIAGNOSIS_SHORTTEST, including the
		// ECU list, maps to CURRENT.
		switch (mode) {
		case MODE_ENTRY_SHORTTEST:
			return BddService.BddDataType.ENTRY;
		case MODE_PREDIAGNOSIS_SHORTTEST:
			return BddService.BddDataType.PREDIAGNOSIS;
		default:
			return BddService.BddDataType.CURRENT;
		}
	}

	/**
	 * Creates shorttest aborted panel.
	 * 
	 * @return the panel
	 */
	private JPanel createShorttestAbortedPanel() {
		// The message sits in a GridBagLayout panel placed in the north of a white BorderLayout
		// panel, so it stays at the top instead of stretching over the whole area.
		JPanel emptyPanel = new JPanel(new BorderLayout());
		emptyPanel.setBackground(Color.white);

		JPanel gridPanel = new JPanel(new GridBagLayout());
		gridPanel.setBackground(Color.white);
		emptyPanel.add(gridPanel, BorderLayout.NORTH);

		BrowserLabel label = AbstractBrowserFactoryProvider.getFactory()
				.createBrowserLabel(Res.get(CLSID, RES_SHORT_TEST_ABORTED));
		gridPanel.add(label);
		return emptyPanel;
	}

	/**
	 * updates the state of buttons
	 */
	protected void updateButtonStates() {
		// Does nothing once the presenter is disposed.
		if (disposed)
			return;
		// Off the event thread the method calls itself through invokeAndWait and returns, so the
		// enabling below always runs on the event thread; a failure of that call is only logged.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						updateButtonStates();
					}
				});
			} catch (Exception e) {
				LOGGER.warn("XENTRY.SHORTTESTUI.0035", "Error updating the buttons", e);
			}
			return;
		}

		// Start is blocked while busy and in the entry, no display and prediagnosis modes; it
		// stays possible in the ECU list, current and aborted modes.
		getStartShorttestAction(controlPane).setEnabled(!statusBusy && currentDisplayMode != MODE_ENTRY_SHORTTEST
				&& currentDisplayMode != MODE_NO_DISPLAY && currentDisplayMode != MODE_PREDIAGNOSIS_SHORTTEST);
		// Clearing needs the current mode and DTCs in the current containers, judged by hasDtcs.
		getClearDtcsAction(controlPane).setEnabled(
				!statusBusy && currentDisplayMode == MODE_CURRENT_SHORTTEST
						&& hasDtcs(atom.getDtcContainerList()));
		// Tips enabling has its own rules, including a feature permission check, in setUpTips.
		setUpTips();
		// Preconditions and short info need a selected DTC that carries the matching tactic; since
		// DTC selection is tracked only in the current mode, elsewhere they end up disabled.
		setupPreconditionsAction.setEnabled(!statusBusy && getSelectedPreconditionTactic() != null && currentDisplayMode != MODE_ENTRY_SHORTTEST
				&& currentDisplayMode != MODE_NO_DISPLAY);
		shortInfoAction.setEnabled(!statusBusy && getSelectedShortInfoTactic() != null && currentDisplayMode != MODE_ENTRY_SHORTTEST
				&& currentDisplayMode != MODE_NO_DISPLAY);

		// OK needs a navigation target, set by the ECU list or by an ECU selection in the current
		// result panel; a DTC selection clears it.
		controlPane.setOkEnabled(!statusBusy && currentEcuSelectionTarget != null
				&& currentDisplayMode != MODE_ENTRY_SHORTTEST && currentDisplayMode != MODE_NO_DISPLAY);
		// After the individual flags are set, the control pane re-evaluates its action state.
		controlPane.evaluateActionState();
	}

	/**
	 * sets the Call tips action enable based on selected tipsdoc,ecu
	 */
	private void setUpTips() {
		// Without the START_TIPS feature permission the tips action is always disabled.
		final boolean tipsPermitted = ServicePermittedChecker.isFeaturePermitted(Feature.START_TIPS);
		if (!tipsPermitted) {
			getCallTipsAction(controlPane).setEnabled(false);

		} else {
			// Example: in the current mode, not busy, with containers present and a tips component
			// created, a selected DTC whose status has no tips document leaves the action
			// disabled.
			boolean enableTips = !statusBusy
					&& ((currentDisplayMode == MODE_ENTRY_SHORTTEST) || (currentDisplayMode == MODE_CURRENT_SHORTTEST));
			if (enableTips) {
				List<DtcContainer> dtcContainerList = atom.getAppropriateDtcContainer();
				if (dtcContainerList == null || dtcContainerList.isEmpty()) {
					enableTips = false;
				}
				// Without a tips component, any entry or current mode with containers enables the
				// action, whatever DTC is selected.
				if (tipsDocumentComponent != null) {
					enableTips &= currentDtcSelectionHasTipsDoc;
				}
			}
			getCallTipsAction(controlPane).setEnabled(enableTips);

		}
	}

	/**
	 * updates the selection of the ecu grouping combo box from the session
	 */
	private void updateGroupingComboBox() {
		// Runs only when the combo box exists and a short test mode is shown; the sync itself is
		// posted to the event queue.
		if (comboBoxSelectGrouping != null
				&& (currentDisplayMode == MODE_ENTRY_SHORTTEST
						|| currentDisplayMode == MODE_CURRENT_SHORTTEST
						|| currentDisplayMode == MODE_PREDIAGNOSIS_SHORTTEST)) {
			SwingUtilities.invokeLater(() -> {
				// The session value is read when the posted task runs, not when it was posted.
				Integer valueFromSession = getCurrentViewSelection();
				if (valueFromSession != null) {
					Object toSelect = viewModeByInt(valueFromSession);
					// The reference comparison works because viewModeByInt returns the same item
					// objects the box holds; silent mode keeps the listener from resetting UI
					// state and rebuilding the panel for this programmatic change.
					if (comboBoxSelectGrouping.getSelectedItem() != toSelect){
						comboBoxActionListener.setSilent(true);
						comboBoxSelectGrouping.setSelectedItem(toSelect);
						comboBoxActionListener.setSilent(false);
					}

				}
			});
		}
	}

	/**
	 * returns the preconditions tactic associated to the selected row
	 * 
	 * return the preconditions tactic or <code>null</code>
	 */
	private TacticModel getSelectedPreconditionTactic() {
		// Both tactic getters return null without a DTC selection, which disables their actions in
		// updateButtonStates.
		if (currentDtcSelection == null) {
			return null;
		}
		return currentDtcSelection.getPrecondition();
	}

	/**
	 * returns the short info tactic associated to the selected row
	 * 
	 * @return the short info tactic or <code>null</code>
	 */
	private TacticModel getSelectedShortInfoTactic() {
		if (currentDtcSelection == null) {
			return null;
		}
		return currentDtcSelection.getTactic();
	}

	/**
	 * dispose this short test presenter
	 */
	public void dispose() {
		// Repeated calls return at once.
		if (disposed) {
			return;
		}
		removeListeners();
		if (ecuSelectionList != null) {
			Base.dispose(ecuSelectionList);
		}
		// Environment data listeners added by LogRunnable are removed from both the current and
		// the entry containers.
		removeEnvDataChangeListenersFromContainers(getShortTestTool().getDtcContainerList());
		removeEnvDataChangeListenersFromContainers(getShortTestTool().getEntryDtcContainerList());
		if (shortTestDataPanel != null) {
			Base.dispose(shortTestDataPanel);
		}
		// The control pane is taken out of the presentation, and the print default selection is
		// flushed before the inherited dispose runs.
		context.getPresentation().removeContent(controlPane);

		PropertyManager.flushProperty("IndiaPrintDefaultSelection");
		super.dispose();
	}

	/**
	 * removes the listeners
	 */
	private void removeListeners() {
		// Unlike removeListenersAndSelection this keeps the references, so dispose can still pass
		// the list and the panel to Base.dispose.
		if (ecuSelectionList != null) {
			ecuSelectionList.removeListSelectionListener(ecuListSelectionListener);
			ecuSelectionList.removeMouseListener(ecuListMouseListener);
		}
		if (shortTestDataPanel != null) {
			shortTestDataPanel.removeEcuSelectionListener(shortTestSelectionListener);
			shortTestDataPanel.removeDtcSelectionListener(shortTestSelectionListener);
		}
		if (bddPanel != null) {
			bddPanel.removeBddServiceListener();
		}
		if (instructionsPanel != null) {
			instructionsPanel.removeBddServiceListener();
		}
		if (controlPane != null) {
			this.controlPane.removePresenterControlListener(okListener);
		}
	}

	/**
	 * ActionListener switching the view mode (ecu list, groups, error types) based on the combo box selection
	 * 
	 */
	private final class ViewModeComboBoxActionListener implements ActionListener {
		/**
		 * Set only around programmatic selection changes in updateGroupingComboBox.
		 */
		private boolean silent;

		public void actionPerformed(ActionEvent e) {
			// Programmatic syncs are ignored entirely: no search reset, no session change, no
			// rebuild.
			if (silent)
				return;
			JComboBox box = (JComboBox) e.getSource();
			String selectedItem = (String) box.getSelectedItem();
			// A running search is reset, since the rebuilt panel no longer carries the find marks.
			if (findPanel != null) {
				findPanel.resetSearch();
			}

			// The selected label is compared with a fresh resource lookup: main groups gives 1,
			// error types 2, anything else, including the ECU list item, 0.
			if (Res.get(CLSID, RES_CATEGORISATION_MAIN_GROUPS_LABEL).equals(selectedItem)) {
				setCurrentViewSelection(1);
			} else if (Res.get(CLSID, RES_CATEGORISATION_ERRORTYPES_LABEL).equals(selectedItem)) {
				setCurrentViewSelection(2);
			} else {
				setCurrentViewSelection(0);
			}
			// resetState(true) clears the persisted ECU and scrolls to the top before the panel is
			// rebuilt with the new grouping.
			resetState(true);
			// shortTestDataPanel exists only while a shorttest mode is shown, so the data are
			// rebuilt only then.
			if (shortTestDataPanel != null) {
				shortTestDataPanel.updateData(dtcContainers, atom.getFilter(), getUIState(),
						getGroupContainers(dtcContainers), getShortTestTool().getDisplayOfMilAsBoolean(),getErrorTypesContainers(dtcContainers));
			}
		}

		private void setSilent(boolean b) {
			silent = b;
		}
	}

	/**
	 * Listener for the Ok (tick) button
	 * 
	 */
	private class TickListener extends PresenterSupport.SimpleOkListener {
		TickListener() {
			super(ShortTestToolSwingPresenter3.this);
		}

		public void okAction(PresenterControlEvent event) {
			// OK does nothing without a target; with one it logs the target's identifier under the
			// short test number and navigates.
			if (currentEcuSelectionTarget != null) {
				if (LogMessageSupport.isLoggingEnabled()) {
					ShortTestToolLogData logData = new ShortTestToolLogData((TacticModel) model,
							atom.getNumberOfShortTest(), new Message(currentEcuSelectionTarget.getIdentifier()));
					logData.setSession(getSession());
					LOGGER.info("XENTRY.SHORTTESTUI.0036", logData);
				}

				// navigateToTarget first runs the continue callback tree and navigates once that
				// tree completes or fails.
				navigateToTarget(currentEcuSelectionTarget);
			}
		}
	}

	/**
	 * SetupPreconditionsAction class
	 * 
	 */
	private class SetupPreconditionsAction extends BrowserAction {
		/**
		 * Creates an action for setting up the preconditions
		 * 
		 * @param buttonGroup
		 *            button group
		 */
		SetupPreconditionsAction(WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, RES_SETUP_PRECONDITIONS));
			putValue("mergeOrder", 6);
			putValue("ActionProviderIconKey", SHORTTEST_SETUPPRECONDITIONS_ICON_KEY);
		}

		public void run() {

			// Execute the tactic that is associated with the test that shall be executed
			// respectively set as precondition
			try {

				// The tactic comes from the selected DTC and the action is enabled only while it
				// is non-null; any exception, including one from a missing tactic, is traced and
				// passed to presenterException.
				TacticModel tactic = getSelectedPreconditionTactic();
				SwingPresentation childTacticPresentation = createChildPresentation();
				tactic.execute(childTacticPresentation.getTacticContext(),
						new DtcToolsActionsTacticListener(ShortTestToolSwingPresenter3.this, childTacticPresentation));
			} catch (Exception e) {
				ApplicationLogger.getLogger(this.getClass())
						.trace("Error on executing preconditions tactic: " + e.getMessage());
				presenterException(e);
			}
		}
	}

	public void executeDiagTactic() {
		try {
			SwingPresentation childTacticPresentation = createChildPresentation();
			DtcToolsActionsTacticListenerLogUsage tacticListener = new DtcToolsActionsTacticListenerLogUsage(this,
					childTacticPresentation);
			// With usage logging on and a DTC selected, the value "container name;DTC id;tactic
			// design path" is logged as executed and stored in the listener so the result is
			// logged under the same value; currentContainerSelection is assumed set, which the DTC
			// selection listener does.
			if (LogUsageSupport.isLoggingOfUsageEnabled() && currentDtcSelection != null) {
				String diogenesName = currentContainerSelection.getDiogenesName();
				String readablePath = Base.getDesignPath(currentDtcSelection.getTactic());
				StringBuilder value = new StringBuilder(diogenesName);
				value.append(";");
				value.append(currentDtcSelection.getIdentifier());
				value.append(";");
				value.append(readablePath);
				LogUsageSupport.log(getShortTestTool(), LOGUSAGE_SHORTTEST_TEST_EXECUTED, value.toString());
				tacticListener.setLogUsageValue(value.toString());
			}
			// The print default selection property is set to null before the tactic runs; dispose
			// and navigateToTarget flush the same property.
			PropertyManager.put("IndiaPrintDefaultSelection", null);
			// The listener gets the child presentation together with this presenter and logs the
			// test result or a user abort when usage logging is on.
			executeDtcDiagTactic(this.currentDtcSelection, childTacticPresentation.getTacticContext(), tacticListener);			
		}

		catch (Exception e) {
			ApplicationLogger.getLogger(this.getClass())
					.trace("Error on executing preconditions tactic: " + e.getMessage());
			presenterException(e);
		}
	}

	/**
	 * Gets the frame containing the root panel of presenter.
	 * 
	 * @return the parent frame or <code>null</code>
	 */
	protected Frame getParentFrame() {
		// Returns null before createGUI or while the root panel has no Frame ancestor; CCI clicks
		// pass this on to handleCciClick.
		if (rootPanel == null) {
			return null;
		}
		return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, rootPanel);
	}

	/**
	 * refreshes the gui components
	 */
	protected void refreshGUI() {
		// Re-applies the current mode on the event thread, rebuilding content, panels and button
		// states from the model.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setDisplayMode(currentDisplayMode);
			}
		});
	}

	/**
	 * EnvData Change Listener added to dtc items.
	 * 
	 * 
	 */
	private static class EnvDataChangeLogger extends DtcResult.EnvDataChangeListener {
		private final ShortTestTool atom;

		/**
		 * Creates a new logging listener for a Shorttest Atom.
		 * 
		 * @param atom
		 *            the Shorttest Atom to log triggers for
		 */
		public EnvDataChangeLogger(ShortTestTool atom) {
			this.atom = atom;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.pelrelix.ds.gradex.dtcReader.common.DtcResult.EnvDataChangeListener#envDataChange(com.pelrelix.ds.
		 * gradex.dtcReader.common.DtcResult)
		 */
		public void envDataChange(final DtcResult dtc) throws CommunicationException {
			// Any environment data change logs every current container, not just the changed DTC,
			// under the current short test number.
			if (LogMessageSupport.isLoggingEnabled()) {
				ECUResultLogElement ecuLE[] = DtcUtility.getEcuLogElements(atom.getDtcContainerList(), atom);
				ShortTestToolLogData logDataDTC = new ShortTestToolLogData(atom, atom.getNumberOfShortTest(), ecuLE);
				logDataDTC.setSession(atom.getSession());
				LOGGER.info("XENTRY.SHORTTESTUI.0037", logDataDTC);
			}
		}
	}

	/**
	 * Listener form ecu selections in a list
	 * 
	 */
	private class EcuListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {

			// Events while the selection is still adjusting are skipped, as are events arriving
			// after the list was dropped by a mode change.
			if ((e.getValueIsAdjusting() == true) || (ecuSelectionList == null)) {
				return;
			}

			// The target is cleared first, so an empty or multiple selection leaves OK disabled.
			currentEcuSelectionTarget = null;
			List<?> selection = ecuSelectionList.getSelectedValuesList();
			if (selection != null && selection.size() == 1) {
				Object sel = selection.get(0);
				if (sel instanceof EcuSelectionElement) {

					EcuSelectionElement selElement = (EcuSelectionElement) sel;
					if (selElement != null) {
						currentEcuSelectionTarget = selElement.getNavigationTarget();
						// The element title is persisted as the selected ECU, so
						// preInitModeEcuList reopens the list on it.
						persistUIState(selElement.getTitle());
					} else if (selection.isEmpty()) {
						persistUIState(null);
					}

				}
			}
			updateButtonStates();
		}
	}

	/**
	 * Listner for short test/ecu selection
	 * 
	 */
	private class ShortTestSelectionListener implements EcuSelectionListener, DtcSelectionListener {
		public void selectionChanged(DtcSelectionEvent event) {
			// All selection fields are reset first, so no value from an earlier ECU or DTC
			// selection survives; the ECU target stays null, so OK is disabled while a DTC is
			// selected.
			currentEcuSelectionTarget = null;
			currentDtcSelection = null;
			currentDtcSelectionHasTipsDoc = false;
			currentContainerSelection = event.getDtcContainer();
			int selectedIndex = event.getIndex();
			if (currentContainerSelection != null) {
				// The event index picks the DTC within the container; its atom drives the
				// preconditions, short info and diagnosis tactics.
				DtcResult dtcResult = currentContainerSelection.getDtcAt(selectedIndex);
				currentDtcSelection = dtcResult.getDtcAtom();
				// The status flag decides whether the tips documents action can be enabled for
				// this DTC.
				currentDtcSelectionHasTipsDoc = dtcResult.getStatus().isHasDtcTipsDocument();
				LOGGER.info("XENTRY.SHORTTESTUI.0038", currentDtcSelection.getName());
				if (LogUsageSupport.isLoggingOfUsageEnabled()) {
					// Usage value is "container name;DTC id".
					StringBuilder sb = new StringBuilder(currentContainerSelection.getDiogenesName());
					sb.append(";");
					sb.append(currentDtcSelection.getIdentifier());
					LogUsageSupport.log(getShortTestTool(), LOGUSAGE_SHORTTEST_DTC_SELECTED, sb.toString());
				}

			}
			updateButtonStates();

		}

		/**
		 * Handles Ecu selection.
		 * 
		 */
		public void selectionChanged(EcuSelectionEvent event) {
			// An ECU selection makes the container's navigation target the OK target and persists
			// its name; a null container clears the persisted state.
			currentEcuSelectionTarget = null;
			currentDtcSelection = null;
			currentDtcSelectionHasTipsDoc = false;
			currentContainerSelection = event.getData();
			if (currentContainerSelection != null) {
				currentEcuSelectionTarget = currentContainerSelection.getNavigationTarget();
				persistUIState(currentContainerSelection.getName());
				if (LogUsageSupport.isLoggingOfUsageEnabled()) {
					LogUsageSupport.log(getShortTestTool(), LOGUSAGE_SHORTTEST_ECU_SELECTED,
							currentContainerSelection.getDiogenesName());
				}
			} else {
				persistUIState(null);
			}
			updateButtonStates();

		}

		/**
		 * Handles Ecu double click to navigate to target
		 * 
		 */
		public void doubleclicked(EcuSelectionEvent event) {
			// Double clicks are ignored while busy or when no result is shown; otherwise
			// navigation runs through WorkUtilities.runLater after logging the target.
			if (statusBusy || currentDisplayMode == MODE_NO_DISPLAY) {
				return;
			}
			currentEcuSelectionTarget = null;
			currentDtcSelection = null;
			DtcContainer selectedContainer = event.getData();
			if (selectedContainer != null) {
				currentEcuSelectionTarget = selectedContainer.getNavigationTarget();
			}
			if (currentEcuSelectionTarget != null) {

				// The target is copied to a final local for the posted task, which reads that copy
				// instead of the field.
				final Component finalSelTarget = currentEcuSelectionTarget;
				WorkUtilities.runLater(new Runnable() {
					public void run() {
						if (LogMessageSupport.isLoggingEnabled()) {
							ShortTestToolLogData logData = new ShortTestToolLogData((TacticModel) model,
									atom.getNumberOfShortTest(), new Message(finalSelTarget.getIdentifier()));
							logData.setSession(getSession());
							LOGGER.info("XENTRY.SHORTTESTUI.0039", logData);
						}
						navigateToTarget(finalSelTarget);
					}
				});
			}

		}

		/**
		 * Handles the Cci click.
		 */
		public void cciClicked(EcuSelectionEvent event) {
			// The event's container must be non-null here; its CCI data are shown relative to the
			// parent frame.
			handleCciClick(event.getData().getCCIData(), getParentFrame());
		}

	}

	/**
	 * gets current container selection. Current container selection is the ECU container which has an DTC active in
	 * selection.
	 * 
	 * @return - current container selection.
	 */

	public DtcContainer getCurrentContainerSelection() {
		return this.currentContainerSelection;
	}

	/**
	 * Search Action Listner
	 * 
	 * 
	 */
	private class FindSearchActionListener implements FindPanelAutomatic.SearchActionListener {
		public void startSearch(final String search) {
			// The search text is logged before the search starts.
			if (LogMessageSupport.isLoggingEnabled()) {
				ShortTestFunctionToolLogData logData = new ShortTestFunctionToolLogData((TacticModel) model,
						atom.getNumberOfShortTest(), search);
				logData.setSession(getSession());
				LOGGER.info("XENTRY.SHORTTESTUI.0040", logData);
			}
			// The pattern is built in a task posted through WorkUtilities.runLater, and search
			// then posts the matching itself to the event thread.
			WorkUtilities.runLater(new Runnable() {
				@Override
				public void run() {
					String actualSearchText = null;
					if (!search.isEmpty()) {
						// \Q and \E quote the text so regex characters match literally, inside an
						// atomic group; with CASE_INSENSITIVE, "a.b" matches "A.B" but not "axb".
						actualSearchText = "(?>\\Q" + search + "\\E)";
					} else {
						// empty pattern
						actualSearchText = "(?<=( |^))()(?=( |$))";
					}
					// The empty-search pattern matches only an empty stretch bounded by a space or
					// the text start on the left and a space or the text end on the right; in a
					// name like "ABS" it matches nothing, and the list search also discards empty
					// matches.
					final Pattern searchPattern = Pattern.compile(actualSearchText, Pattern.CASE_INSENSITIVE);
					search(searchPattern, ShortTestToolSwingPresenter3.this);
				}
			}, true);
		}

		public void selectNextResult() {
			// Next passes (true, false) and previous passes (false, true) to selectFindResult.
			selectFindResult(true, false);
		}

		public void selectPreviousResult() {
			selectFindResult(false, true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestSearcher#searchComplete(boolean)
	 */
	public void searchComplete(boolean resultsFound) {
		// The find panel learns whether anything matched; the selection call after it passes
		// neither direction flag.
		if (!resultsFound) {
			findPanel.notifySearchResults(false);
		} else {
			findPanel.notifySearchResults(true);
		}

		// Posted so the selection runs after any updates already queued on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				selectFindResult(false, false);
			}
		});

	}

	private boolean prepareSearchGraphicalResult(java.awt.Component[] components, Pattern searchPattern) {
		boolean result = false;
		// Walks the direct children of the ECU root space and returns true if any ECU name
		// matched.
		for (int i = 0; i < components.length; i++) {
			java.awt.Component comp = components[i];
			if (comp instanceof EcuShortTestPanel) {
				EcuShortTestPanel ecuPanel = (EcuShortTestPanel) comp;
				// Without an active filter every ECU panel is made visible again; with the filter
				// on, hidden ECUs stay hidden and are still matched.
				if (!filterButton.isSelected()) {
					// without active filter all ECUs are shown
					comp.setVisible(true);
				}
				final DtcContainer container = ecuPanel.getDtcContainer();
				Matcher mat = searchPattern.matcher(container.getName());
				boolean value = mat.find();
				if (value) {
					// A match is recorded in the container together with the pattern and shown on
					// the title; a non-matching title is restored to its default.
					container.setFound(true, searchPattern);
					ecuPanel.getTitlePanel().markSearchResult();
					result = true;
				} else {
					ecuPanel.getTitlePanel().restoreDefaultTitle();
				}
			} else if (comp instanceof GroupShortTestPanel) {
				((GroupShortTestPanel) comp).checkFoldStatus();
			} else if (comp instanceof BrowserLabelInDia) {
				// Labels, such as the empty label, are hidden; group panels only re-check their
				// fold state.
				comp.setVisible(false);
			} else {
				LOGGER.warn("XENTRY.SHORTTESTUI.0086", "Unexpected component - " + comp.getClass());
			}
		}

		return result;
	}

	/**
	 * Gets Ecus cached.
	 * 
	 * @return ecus for display.
	 */
	private ShortTestNavigatable[] getCachedEcusForDisplay() {
		// Computed once from the model and reused until the field is reset.
		if (cachedEcusForDisplay == null) {
			cachedEcusForDisplay = atom.getEcusForDisplay();
		}
		return cachedEcusForDisplay;
	}

	/** get cached group mapping.
	 * 
	 * @return the goup mapping.
	 */
	private Map<String, MessageModel> getCachedGroupMapping() {
		// Filled only while empty, so a filled copy is reused.
		if (cachedGroupMapping.isEmpty()) {
			final Map<String, MessageModel> fromAtom = atom.getEcuGroupingLookupTable();
			// Off the event thread the copy is posted to the event queue, so this call can return
			// the map before it is filled.
			if (SwingUtilities.isEventDispatchThread()) 
				cachedGroupMapping.putAll(fromAtom);
			else
				SwingUtilities.invokeLater( () ->  cachedGroupMapping.putAll(fromAtom));
			
			
		}
		return cachedGroupMapping;
	}

	/**
	 * Resets found objects flag.
	 */
	private void resetFindResult() {
		// Clears find marks on every list element and on all combined containers; with no model
		// nothing happens.
		if (atom != null) {
			if(ecuSelectionList != null)
			{
				
				for (int i = 0; i < ecuSelectionList.getModel().getSize(); i++) {
					EcuSelectionElement element = (EcuSelectionElement) ecuSelectionList.getModel().getElementAt(i);
					element.setFindStatus(false, null);
				}
			}
			// getCombinedContainerLists covers all containers of the model, not only those of the
			// mode shown.
			for (DtcContainer container : atom.getCombinedContainerLists()) {
				container.setFound(false, null);
			}
		}
	}

	/**
	 * Selects and scrolls to find result
	 * 
	 * @param next
	 *            To select next element
	 * @param previous
	 *            To select previous element
	 */
	private void selectFindResult(final boolean next, final boolean previous) {
		WorkUtilities.runLater(new Runnable() {

			public void run() {
				// Posted through WorkUtilities.runLater; both kinds of content are handled,
				// whichever is present.
				if (ecuSelectionList != null) {
					ecuSelectionList.selectFindResult(next, previous);

					// Clearing the list selection fires the list selection listener when something
					// was selected, which resets currentEcuSelectionTarget to null.
					ecuSelectionList.clearSelection();
				}
				if (shortTestDataPanel != null) {
					shortTestDataPanel.selectFindResult(next, previous);
				}
				scrollPane.repaint();
			}
		});
	}

	/**
	 * Performs the pattern matches of ECU and DTC's
	 * 
	 * @param searchPattern
	 *            Pattern to look for
	 */
	private void search(final Pattern searchPattern, final ShortTestSearcher searcher) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs on the event thread; earlier marks are cleared first so only hits of this
				// pattern remain.
				resetFindResult();
				boolean result = false;
				if (ecuSelectionList != null) {
					// ecu list is initiated.
					for (int i = 0; i < ecuSelectionList.getModel().getSize(); i++) {
						EcuSelectionElement element = (EcuSelectionElement) ecuSelectionList.getModel()
								.getElementAt(i);
						// LIN elements are matched by their LIN name, others by their title.
						Matcher mat = searchPattern.matcher(element.isLin() ? element.getLinName() : element.getTitle());
						boolean value = mat.find();
						// Empty matches do not count, so the empty-search pattern never marks a
						// list element.
						value = value && !mat.group().isEmpty();
						result = result || value;
						if (value) {
							element.setFindStatus(value, searchPattern);
						}
					}
				} else if (shortTestDataPanel != null) {
					// ecu's panels are initiated.
					result = prepareSearchGraphicalResult(shortTestDataPanel.getEcuRootSpace().getComponents(),
							searchPattern);

				}
				// The searcher is this presenter, so completion goes to searchComplete.
				searcher.searchComplete(result);
			}
		});

	}

	/**
	 * Applies Filter in short test gui filtering/ undo filtering based on input filter flag.
	 * 
	 * @param filterActive
	 *            - filter flag
	 * @param byUser
	 *            - flag to indicate whether initial configuration of short test ui (filter active).
	 */
	private void filterShortestGui(boolean filterActive, boolean byUser) {
		currentDtcSelection = null;
		// A user change also clears the ECU target, disabling OK; an automatic reapply keeps it.
		if (byUser) {
			currentEcuSelectionTarget = null;
		}
		if (shortTestDataPanel != null) {
			// Bdd and instructions panels are collapsed before results are hidden or shown.
			collapseBddPanels();
			SwingUtilities.invokeLater(() -> {
				// An AtomicBoolean serves as a mutable flag inside the lambda; it starts true and
				// turns false once any ECU panel stays visible.
				final AtomicBoolean empty = new AtomicBoolean();
				empty.set(true);
				hideOrShowDtcs(shortTestDataPanel.getEcuRootSpace().getComponents(), filterActive, byUser, empty);
				shortTestDataPanel.clearDtcSelection();
				// Example: with the filter on and no container having an exception or an event,
				// present or stored status, every ECU panel is hidden and the empty label is
				// shown.
				if (empty.get()) {
					shortTestDataPanel.showEmptyLabel(filterActive);
				}
				// Buttons are updated after the DTC selection was cleared, so DTC-dependent
				// actions become disabled.
				updateButtonStates();
			});

		}
	}

	/**
	 * collapse bdd and instruction panels when filter sort options are selected.
	 */
	private void collapseBddPanels() {
		// Both panels are collapsed if they exist; the boolean flags of setExpanded are passed as
		// they are.
		if (bddPanel != null) {
			bddPanel.setExpanded(false, false, true);
		}
		if (instructionsPanel != null) {
			instructionsPanel.setExpanded(false, false, true);
		}
	}

	/**
	 * hides or shows the ECU panels according to the filter
	 * 
	 * @param components
	 *            - the components of the ecu root space
	 * 
	 * @return - whether any ECU panel is shown.
	 */
	private boolean hideOrShowDtcs(java.awt.Component[] components, boolean filterActive, boolean byUser,
			AtomicBoolean empty) {
		// The returned flag repeats what empty records; the caller uses only empty.
		boolean show = false;
		List<GroupShortTestPanel> groupPanels = new ArrayList<GroupShortTestPanel>();
		EcuShortTestPanel ecuToSelect = null;
		for (int i = 0; i < components.length; i++) {
			java.awt.Component comp = components[i];
			if (comp instanceof EcuShortTestPanel) {
				// show/hide to that ecu.
				EcuShortTestPanel ecuPanel = (EcuShortTestPanel) comp;
				// Only user-triggered changes collapse and deselect each ECU panel.
				deselectEcu(ecuPanel, byUser);
				// The last ECU panel that is both expanded and selected becomes the scroll target.
				if (ecuPanel.isExpanded() && ecuPanel.getTitlePanel().isSelected()) {
					ecuToSelect = ecuPanel;
				}
				// Visibility follows matchingFilter; a visible panel marks the result as not
				// empty.
				if (matchingFilter(filterActive, ecuPanel.getDtcContainer())) {
					comp.setVisible(true);
					empty.set(false);
					show = true;
				} else {
					comp.setVisible(false);
				}
			} else if (comp instanceof GroupShortTestPanel) {
				GroupShortTestPanel groupPanel = (GroupShortTestPanel) comp;
				groupPanels.add(groupPanel);
			} else if (comp instanceof BrowserLabelInDia) {
				// Labels are hidden here too; showEmptyLabel can show the empty label again
				// afterwards.
				comp.setVisible(false);
			} else {
				LOGGER.warn("XENTRY.SHORTTESTUI.0085", "Unexpected component - " + comp.getClass());

			}
		}
		// Group panels are filtered after all direct ECU panels were handled.
		if (!groupPanels.isEmpty()) {
			for (GroupShortTestPanel groupPanel : groupPanels) {
				groupPanel.filter(filterActive);
			}
		}
		// The scroll back happens only for automatic reapplies, not after a user change.
		scrollToPersistedState(byUser, ecuToSelect);

		return show;
	}

	/**
	 * scroll to ecu selected.
	 * 
	 * @param byUser
	 *            - whether user selects filter or sort.
	 * @param ecuToSelect
	 *            - ecu to scroll.
	 */
	private void scrollToPersistedState(boolean byUser, EcuShortTestPanel ecuToSelect) {
		if (!byUser && ecuToSelect != null) {
			ecuToSelect.getTitlePanel().scrollComponentToVisible();
		}
	}

	/**
	 * deselects and close ecu selected, if request from a user.
	 * 
	 * @param ecuPanel
	 *            - the panel to deselect/close.
	 * @param byUser
	 *            - whether triggered by a user.
	 */
	private void deselectEcu(EcuShortTestPanel ecuPanel, boolean byUser) {
		// Collapses and deselects the panel only for user-triggered changes.
		if (byUser) {
			ecuPanel.setExpanded(false, false, false);
			ecuPanel.setSelected(false);
		}
	}

	/**
	 * determines whether conatiner matches input filter criteria.
	 * 
	 * @param filterActive
	 *            - filter application flag
	 * @param container
	 *            - the container to filter.
	 * @return result.
	 */
	protected boolean matchingFilter(boolean filterActive, DtcContainer container) {

		// An inactive filter shows every container.
		if (!filterActive) {
			return true;
		}
		// A container with an exception is always shown when filtering.
		boolean hasException = container.getException() != null;
		boolean isEvent = container.getCombinedDtcStatus().isEvent();
		boolean isPresent = (container.getCombinedDtcStatus().isPresent());
		boolean isStored = (container.getCombinedDtcStatus().isStored());
		// Otherwise the combined status decides: an event, present or stored DTC keeps the
		// container visible; a container with none of these and no exception is hidden.
		if (hasException || isEvent || isPresent || isStored)
			return true;
		else
			return false;

	}

	/**
	 * determines whether status is either present/stored.
	 * 
	 * @param status
	 *            - the status from container.
	 * @return result.
	 */
	private boolean isDtcStatusPresentOrStored(DtcResultStatus status) {
		return status.isPresent() || status.isStored();
	}

	/**
	 * Listner for ecusList Mouse Events
	 */
	private class EcuListMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 1) {
				// Single click: the clicked cell is found from the point and checked for a CCI
				// icon.
				int clickedIndex = ecuSelectionList.locationToIndex(e.getPoint());
				EcuSelectionElement clickedElement = (EcuSelectionElement) ecuSelectionList.getModel()
						.getElementAt(clickedIndex);
				if (clickedElement.getCciItem() != null) {
					Rectangle cciItemBounds = ecuSelectionList.getCellBounds(clickedIndex, clickedIndex);
					// Example: a cell at x 0 and 400 pixels wide gives a hit box starting at 360;
					// with an icon 24 pixels wide the box spans 360 to 384. The compound
					// assignment truncates the float product to int.
					cciItemBounds.x += (cciItemBounds.width * ECU_LIST_CCI_ICON_LOCATION);
					cciItemBounds.width = clickedElement.getCciItem().getPreferredSize().width;
					// Only a click inside that box opens the CCI data; a click elsewhere is left
					// to the list selection.
					if (cciItemBounds.contains(e.getPoint())) {
						handleCciClick(clickedElement.getCciItem().getData(), getParentFrame());
					}
				}
			} else if (e.getClickCount() == 2) {
				// A double click navigates to the target the selection listener set on the first
				// click; without one nothing happens.
				if (currentEcuSelectionTarget != null) {

					final Component finalSelTarget = currentEcuSelectionTarget;
					WorkUtilities.runLater(new Runnable() {
						public void run() {
							if (LogMessageSupport.isLoggingEnabled()) {
								ShortTestToolLogData logData = new ShortTestToolLogData((TacticModel) model,
										atom.getNumberOfShortTest(), new Message(finalSelTarget.getIdentifier()));
								logData.setSession(getSession());
								LOGGER.info("XENTRY.SHORTTESTUI.0041", logData);
							}
							navigateToTarget(finalSelTarget);
						}
					});
				}
			}
		}
	}

	protected void initializeActions(BrowserPresenterControlPane pane) {
		// Order of adding: start, clear DTCs, call tips, preconditions, short info.
		pane.add(getStartShorttestAction(pane));
		pane.add(getClearDtcsAction(pane));
		pane.add(getCallTipsAction(pane));
		pane.add(setupPreconditionsAction);
		pane.add(shortInfoAction);
	}

	/**
	 * gets the search panel
	 */
	protected ShorttestToolTopPanel.TitleBoxPanel getSearchPanel() {
		// create find panel for lua control button
		findPanel = new FindPanelAutomatic(SwingDeliveryUIIndia.getShorttestSearchButtonWidth(),
				SwingDeliveryUIIndia.getShorttestSearchButtonHeight(), 1, 7);
		// Sets the findPanel field that setModel, the actions and search completion use.
		findPanel.addSearchActionListener(new FindSearchActionListener());

		// create container panel to hold search panel (and title)
		ShorttestToolTopPanel.TitleBoxPanel searchContainer = new ShorttestToolTopPanel.TitleBoxPanel(
				Res.get(CLSID, RES_SEARCH), 2, 1);
		searchContainer.addComponent(findPanel);
		return searchContainer;
	}

	/**
	 * Whether a prediagnosis shorttest is available, either successful or failed.
	 * 
	 * @return - true, prediagnosis shorttest are available; false otherwise.
	 */
	private boolean isPrediagnosisShorttestAvailable() {
		ShortTestToolResult result = getModel().getPrediagShortTestToolResult();
		// A failed prediagnosis short test still counts as available.
		return result.isAvailable() || result.containsError();
	}

	/**
	 * Mainly first time shorttest is run.
	 * 
	 * @return
	 */
	private boolean isOnlyPrediagnosisShorttestAvailable() {
		return isPrediagnosisShorttestAvailable() && !isAnyShorttestExecuted();
	}

	/**
	 * checks whether initial/current shorttest is executed.
	 * 
	 * @return
	 */
	private boolean isAnyShorttestExecuted() {
		// Only the entry result is checked; a current result is not needed for a short test to
		// count as executed.
		return getModel().getEntryShortTestToolResult().isAvailable();
	}

	/**
	 * gets the shorttest toggle buttons.
	 * 
	 * @return containerPanel
	 */
	protected ShorttestToolTopPanel.TitleBoxPanel getShorttestSwitchPanel() {
		ShorttestToolTopPanel.TitleBoxPanel shorttestSwitchContainer = new ShorttestToolTopPanel.TitleBoxPanel(
				Res.get(CLSID, RES_SHORT), 2, 3);
		// One ButtonGroup holds all three toggles, so only one can be selected at a time; the
		// current toggle starts selected.
		ButtonGroup group = new ButtonGroup();
		BrowserToggleButtonInDia prediagnosisShorttestButton = createToggleButton(getPrediagnosisShorttestAction(),
				Res.get(CLSID, RES_SHOW_PREDIAGNOSIS_SHORTTEST), group);
		BrowserToggleButtonInDia entryShorttestButton = createToggleButton(getEntryShorttestAction(),
				Res.get(CLSID, RES_SHOW_ENTRY_SHORTTEST), group);
		BrowserToggleButtonInDia currentShorttestButton = createToggleButton(getCurrentShorttestAction(),
				Res.get(CLSID, RES_SHOW_CURRENT_SHORTTEST), group);
		currentShorttestButton.setSelected(true);
		// The prediagnosis button is always created, but added to the panel only when the model
		// does not hide the prediagnosis display.
		if (!getModel().hidePrediagnosisShorttestDisplay()) {
			shorttestSwitchContainer.addComponent(prediagnosisShorttestButton);
		}
		shorttestSwitchContainer.addComponent(entryShorttestButton);
		shorttestSwitchContainer.addComponent(currentShorttestButton);
		return shorttestSwitchContainer;
	}

	/**
	 * creates a toggle button from an action for shorttest switcher
	 * 
	 * @param action
	 *            associated to button
	 * @param tooltip
	 *            of the button
	 * @param group
	 *            to add the button to.
	 * @return button
	 */
	private BrowserToggleButtonInDia createToggleButton(ShortTestToggleAction action, String tooltip, ButtonGroup group) {
		// Fixed preferred size from the UI settings, so all toggles get the same size.
		BrowserToggleButtonInDia button = new BrowserToggleButtonInDia(action) {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(SwingDeliveryUIIndia.getShorttestButtonWidth(),
						SwingDeliveryUIIndia.getShorttestButtonHeight());
			}
		};
		button.setToolTipText(tooltip);
		// The action is given its button, which the button group then controls.
		action.setButton(button);
		group.add(button);
		return button;
	}

	/**
	 * Action toggling the natural sort order of the shorttest results.
	 */
	private class SortAction extends SimpleAction {
		/**
		 * Null when the settings service was not found; the sort choice is then not persisted.
		 */
		private final transient GlobalSettingsService gss;

		private final transient Image icon = XentryIconsProvider.getInstance().getScaledImage(SHORTTEST_SORT_ICON_KEY,
				SwingDeliveryUIIndia.getShorttestButtonIconWidth(), SwingDeliveryUIIndia.getShorttestButtonIconHeight());
		private final transient Image iconSelected = XentryIconsProvider.getInstance().getScaledImage(
				SHORTTEST_SORT_PRESSED_ICON_KEY, SwingDeliveryUIIndia.getShorttestButtonIconWidth(),
				SwingDeliveryUIIndia.getShorttestButtonIconHeight());

		public SortAction(GlobalSettingsService gss) {
			// Field initializers run before this body, so the icons are already loaded when
			// showIcon is called.
			showIcon(false);
			setShortDescription(Res.get(CLSID, RES_SORT_TOOLTIP));
			this.gss = gss;
		}

		public void actionPerformed(ActionEvent event) {
			if (findPanel != null) {
				findPanel.resetSearch();
			}
			final boolean buttonSelected = ((AbstractButton) event.getSource()).isSelected();
			// The choice is stored as "yes" or "no" under the user preference key that
			// createSortButton reads.
			if (gss != null) {
				String newVal = buttonSelected ? "yes" : "no";
				gss.setCurrentUserSettings("globalsettings.userpreferences.shorttest.natural.sort", newVal);
			}
			// A user sort clears persisted UI state and scrolls to the top.
			sortShortestGui(buttonSelected, this, true);
		}

		/**
		 * Changes icon of the button depending upon user selection
		 * 
		 * @param selected
		 */
		public void showIcon(boolean selected) {
			if (selected) {
				if (iconSelected != null) {
					setIcon(new ImageIcon(iconSelected));
				}
			} else {
				if (icon != null) {
					setIcon(new ImageIcon(icon));
				}
			}
		}
	}

	/**
	 * Invokes sort with natural ordering
	 * 
	 * @param naturalSorting
	 *            is it naturalSorting
	 * @param sortAction
	 * @param byUser
	 *            if true, User selection of natural sort and carrier should be reset.
	 */
	private void sortShortestGui(boolean naturalSorting, SortAction sortAction, boolean byUser) {
		// Example at startup: createSortButton calls this with byUser false while the mode is
		// still the default ECU list, so only the icon and the comparator flag change.
		sortAction.showIcon(naturalSorting);
		// A static switch, so it affects every user of NaturalOrderComparator, not just this
		// presenter.
		NaturalOrderComparator.setNaturalOrderingEnabled(naturalSorting);
		resetState(byUser);

		// Only the three short test modes rebuild their panel; the ECU list, aborted and no
		// display modes keep their content.
		if (currentDisplayMode == MODE_CURRENT_SHORTTEST) {
			this.dtcContainers = getCCIDisplaySupport().matchCCI(atom.getDtcContainerList());
			shortTestDataPanel.updateData(dtcContainers, atom.getFilter(), getUIState(),
					getGroupContainers(dtcContainers), getShortTestTool().getDisplayOfMilAsBoolean(),getErrorTypesContainers(dtcContainers));
		} else if (currentDisplayMode == MODE_ENTRY_SHORTTEST) {
			this.dtcContainers = getCCIDisplaySupport().matchCCI(atom.getEntryDtcContainerList());
			shortTestDataPanel.updateData(dtcContainers, atom.getFilter(), getUIState(),
					getGroupContainers(dtcContainers), getShortTestTool().getDisplayOfMilAsBoolean(),getErrorTypesContainers(dtcContainers));
		}else if (currentDisplayMode == MODE_PREDIAGNOSIS_SHORTTEST) {
			this.dtcContainers = getCCIDisplaySupport().matchCCI(atom.getPreDiagDtcContainerList());
			shortTestDataPanel.updateData(dtcContainers, atom.getFilter(), getUIState(),
					getGroupContainers(dtcContainers), getShortTestTool().getDisplayOfMilAsBoolean(),getErrorTypesContainers(dtcContainers));
		}

	}

	/**
	 * reset and persist state of the filter and sorting.
	 * 
	 * 
	 * @param byUser
	 *            - state change by user.
	 */
	private void resetState(boolean byUser) {

		if (byUser) {
			// Clears the persisted ECU selection only for user changes.
			persistUIState(null);
			if (scrollPane != null && scrollPane.getViewport() != null) {
				// Scrolls the viewport back to the top left.
				scrollPane.getViewport().setViewPosition(new Point(0, 0)); // reset scrolling view.

			}
		}
	}

	/**
	 * FilterAction
	 */
	private class FilterAction extends SimpleAction {
		private final transient Image icon = XentryIconsProvider.getInstance().getScaledImage(
				SHORTTEST_FILTER_ICON_KEY, SwingDeliveryUIIndia.getShorttestButtonIconWidth(),
				SwingDeliveryUIIndia.getShorttestButtonIconHeight());
		private final transient Image iconSelected = XentryIconsProvider.getInstance().getScaledImage(
				SHORTTEST_FILTER_PRESSED_ICON_KEY, SwingDeliveryUIIndia.getShorttestButtonIconWidth(),
				SwingDeliveryUIIndia.getShorttestButtonIconHeight());

		/**
		 * Field initializers run before the constructor body, so the icons exist when showIcon
		 * runs.
		 */
		public FilterAction(boolean selected) {
			showIcon(selected);
			setShortDescription(Res.get(CLSID, RES_FILTER_TOOLTIP));
		}

		public void actionPerformed(ActionEvent event) {
			if (findPanel != null) {
				findPanel.resetSearch();
			}
			AbstractButton button = (AbstractButton) event.getSource();
			boolean selected = button.isSelected();
			// The filter state is persisted before the view is filtered by the user, which also
			// clears the ECU target.
			persistFilterActive(selected);
			showIcon(selected);
			filterShortestGui(selected, true);
		}

		/**
		 * Changes icon of the button depending upon user selection
		 * 
		 * @param selected
		 */
		private void showIcon(boolean selected) {
			if (selected) {
				if (iconSelected != null) {
					setIcon(new ImageIcon(iconSelected));
				}
			} else {
				if (icon != null) {
					setIcon(new ImageIcon(icon));
				}
			}
		}
	}

	/**
	 * creates the display groups panel.
	 * 
	 * @return container panel
	 */
	private ShorttestToolTopPanel.TitleBoxPanel createSelectDisplayModePanel() {
		// Returns null when neither grouping is enabled; addSelectDisplayModePanel then adds
		// nothing.
		boolean groupsEnabled = getShortTestTool().getDisplayOfGroupsAsBoolean();
		boolean errortypesEnabled = getShortTestTool().getDisplayOfErrortypesAsBoolean();
		if (groupsEnabled || errortypesEnabled) {
			ShorttestToolTopPanel.TitleBoxPanel panel = new ShorttestToolTopPanel.TitleBoxPanel(
					Res.get(CLSID, RES_CATEGORISATION_LABEL), 2, 1);

			comboBoxSelectGrouping = AbstractBrowserFactoryProvider.getFactory().createBrowserComboBox();
			// Items are inserted and selected before the listener is attached, so the initial
			// selection triggers no reset or rebuild.
			prepareVieModeComboBox(groupsEnabled, errortypesEnabled, comboBoxSelectGrouping);

			comboBoxActionListener = new ViewModeComboBoxActionListener();
			comboBoxSelectGrouping.addActionListener(comboBoxActionListener);
			// Example: when the preferred width exceeds the configured grouping width, preferred
			// and maximum width are both capped to it with the box's own height; otherwise the
			// maximum equals the preferred size.
			if (comboBoxSelectGrouping.getPreferredSize().width > SwingDeliveryUIIndia
					.getShorttestGroupingComboboxWidth()) {
				Dimension d = new Dimension(SwingDeliveryUIIndia.getShorttestGroupingComboboxWidth(),
						comboBoxSelectGrouping.getPreferredSize().height);
				comboBoxSelectGrouping.setPreferredSize(d);
				comboBoxSelectGrouping.setMaximumSize(d);
			} else {
				comboBoxSelectGrouping.setMaximumSize(comboBoxSelectGrouping.getPreferredSize());
			}
			panel.addComponent(comboBoxSelectGrouping);

			panel.setBackground(SwingDeliveryUI.getPanelBackground());
			panel.setMinimumSize(panel.getPreferredSize());
			return panel;
		}
		return null;
	}

	/**
	 * preparse the options of combo box for viewing the shorttest
	 * 
	 * @param groupsEnabled
	 * @param errortypesEnabled
	 * @param comboBox
	 */
	private void prepareVieModeComboBox(boolean groupsEnabled, boolean errortypesEnabled, BrowserComboBox comboBox) {
		// Example of indices: with both groupings enabled the items are ECU list 0, groups 1,
		// error types 2; with only error types they are ECU list 0 and error types 1.
		comboBox.insertItemAt(listOfEcusItem, 0);
		if (groupsEnabled) {
			comboBox.insertItemAt(groupItem, 1);
		}
		if (errortypesEnabled) {
			int index = groupsEnabled ? 2 : 1;
			comboBox.insertItemAt(errorTypesItem, index);
		}
		Object toSelect = initialViewModeToSelect(groupsEnabled, errortypesEnabled);
		comboBox.setSelectedItem(toSelect);
	}

	/**
	 * return the view mode as string from session.
	 * 
	 * @param groupsEnabled
	 * @param errortypesEnabled
	 * @return
	 */
	private Object initialViewModeToSelect(boolean groupsEnabled, boolean errortypesEnabled) {
		// A session value wins; otherwise the model's default view is used and written back into
		// the session.
		Integer valueFromSession = getCurrentViewSelection();
		if (valueFromSession != null) {
			// apply already selected ecu grouping option.
			return viewModeByInt(valueFromSession);
		} else {
			// apply default checking config file.
			int mode = getShortTestTool().getDefaultViewToUse();
			setCurrentViewSelection(mode);			
			return viewModeByInt(mode);
		}
	}

	/**
	 * 1 selects the groups item, 2 the error types item; any other value, including 0, the ECU
	 * list item.
	 */
	private Object viewModeByInt(Integer value) {
		switch (value) {
		case 1:
			return groupItem;
		case 2:
			return errorTypesItem;
		default:
			return listOfEcusItem;
		}
	}

	/**
	 * creates sort and filter panel
	 * 
	 * @return - container panel for sort and filter buttons
	 */
	private ShorttestToolTopPanel.TitleBoxPanel createSortAndFilterPanel() {
		ShorttestToolTopPanel.TitleBoxPanel panel = new ShorttestToolTopPanel.TitleBoxPanel(
				Res.get(CLSID, RES_SORT_FILTER_LABEL), 2, 2);
		// The sort button is created first and may apply a saved natural sort immediately.
		sortButton = createSortButton();
		filterButton = createFilterButton();
		panel.addComponent(sortButton);
		panel.addComponent(filterButton);

		panel.setBackground(SwingDeliveryUI.getPanelBackground());
		panel.setMinimumSize(panel.getPreferredSize());
		return panel;
	}

	/**
	 * create sort button.
	 * 
	 * @return constructed sort button.
	 */
	private BrowserToggleButtonInDia createSortButton() {
		// A missing settings service is logged and leaves gss null, so the sort state is neither
		// read nor stored.
		GlobalSettingsService gss = null;
		try {
			gss = IntegrationFrameManager.getSettingsService();
		} catch (ServiceNotFoundException e) {
			LOGGER.warn("XENTRY.SHORTTESTUI.0101", "Cannot retrieve / store user specific sort button selected state.",
					e);
		}
		SortAction sortAction = new SortAction(gss);
		BrowserToggleButtonInDia button = new BrowserToggleButtonInDia(sortAction) {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(SwingDeliveryUIIndia.getShorttestSortFilterButtonsWidth(),
						SwingDeliveryUIIndia.getShorttestButtonHeight());
			}
		};
		if (gss != null) {
			// A saved "yes" in any letter case preselects the button and applies natural sort
			// without resetting UI state.
			String naturalSorting = gss.getCurrentUserSettings("globalsettings.userpreferences.shorttest.natural.sort");
			if ("yes".equalsIgnoreCase(naturalSorting)) {
				button.setSelected(true);
				sortShortestGui(true, sortAction, false);
			}
		}
		return button;
	}

	/**
	 * creates filter button.
	 * 
	 * @return constructed button to filter shorttest
	 */
	private BrowserToggleButtonInDia createFilterButton() {
		// The persisted filter state decides the initial button and icon.
		final boolean filterActive = getFilterActive();
		BrowserToggleButtonInDia button = new BrowserToggleButtonInDia(new FilterAction(filterActive)) {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(SwingDeliveryUIIndia.getShorttestSortFilterButtonsWidth(),
						SwingDeliveryUIIndia.getShorttestButtonHeight());
			}
		};

		if (filterActive) {
			button.setSelected(true);
			// No result panel exists yet, so this only clears selection state; the filter takes
			// effect later through onDataUpdateComplete, which reads this button.
			filterShortestGui(true, false);
		}

		return button;
	}

	/**
	 *
	 * gets the Information panel
	 * 
	 * @return the information panel.
	 */
	protected ShorttestToolTopPanel.TitleBoxPanel getInfoPanel() {
		// Time and mileage labels are created empty; updateInfoPanel fills them when a short test
		// mode is shown.
		ShorttestToolTopPanel.TitleBoxPanel infoContainer = new ShorttestToolTopPanel.TitleBoxPanel(
				Res.get(CLSID, RES_TIME), 1, 1);
		timeLabel = new BrowserLabelInDia("") {
			@Override
			protected void init() {
				super.init();
				setFont(SwingDeliveryUIIndia.getShortTestTimeFont());
			}
		};
		mileageLabel = new BrowserLabelInDia("") {
			@Override
			protected void init() {
				super.init();
				setFont(SwingDeliveryUIIndia.getShortTestTimeFont());
			}
		};
		infoContainer.addComponent(timeLabel);
		infoContainer.addComponent(mileageLabel);
		infoContainer.setBorder(new EmptyBorder(0, 0, 0, INFO_PANEL_RIGHT_OFFSET));
		return infoContainer;
	}

	/**
	 * get the date format.
	 * 
	 * @return the dateFormat.
	 */
	private DateFormat getDateTimeFormat() {
		// Returns the field when set; otherwise builds a SimpleDateFormat from the default pattern
		// or from the user's settings.
		if (dateTimeFormat != null) {
			return dateTimeFormat;
		}
		String format = "dd.MM.yyyy  HH:mm:ss";
		try {
			GlobalSettingsService gssi = IntegrationFrameManager.getSettingsService();
			if (gssi != null) {
				// Upper-case D and Y are lowered because SimpleDateFormat reads them as day in
				// year and week year; "DD.MM.YYYY" becomes "dd.MM.yyyy" and is joined to the time
				// format with one space.
				String dateFormat = gssi.getUserSelectedDateFormat().replace('D', 'd').replace('Y', 'y');
				String timeFormat = gssi.getUserSelectedTimeFormat();
				format = dateFormat + " " + timeFormat;
			}
		} catch (ServiceNotFoundException e) {
			LOGGER.warn("XENTRY.SHORTTESTUI.0087",
					"Unable to get global settings service, user set format of date and time will not be used: "
							+ e.getMessage());
		}
		return new SimpleDateFormat(format);
	}

	/**
	 * creates the complete gui
	 */
	protected void createGUI() {
		// The control pane is created first because both actions use it as their button group.
		controlPane = createControlPane();

		// create preconditions action, add and set tactic model
		setupPreconditionsAction = new SetupPreconditionsAction(controlPane);
		setTacticModelToAction(setupPreconditionsAction);

		// create short info action, add and set tactic model
		shortInfoAction = new ShortTestToolShortInfoAction(controlPane, Res.get(CLSID, RES_SHORT_INFO),
				7, SHORTTEST_SHORTINFO_ICON_KEY, this);
		setTacticModelToAction(shortInfoAction);

		// initialize all actions of the presenter
		initializeActions(controlPane);

		// show only Ok-Button
		controlPane.setOkVisible(1);

		// register the Ok-Button listener
		okListener = new TickListener();
		// Kept in a field so removeListeners can detach it.
		controlPane.addPresenterControlListener(okListener);

		// create gui elements
		rootPanel = new JPanel(new BorderLayout());
		rootPanel.setAutoscrolls(false);
		// The loading label stays until the first display mode is set; addContent then replaces
		// it.
		ecusPanel = new LimitedScrollingPanel(new BorderLayout(), 0);

		// create loading panel
		ecusPanel.setBackground(Color.WHITE);
		ecusPanel.add(createLoadingLabel(), BorderLayout.CENTER);

		// create a option panel and add it to the container panel
		rootPanel.add(createTopPanel(), BorderLayout.NORTH);

		// add the content panel to a scroll pane
		scrollPane = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(ecusPanel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		rootPanel.add(scrollPane, BorderLayout.CENTER);

		// add root panel to the control pane (the container for all elements)
		controlPane.add(rootPanel);

		// add the control pane to the presentation
		context.getPresentation().addContent(realPresentation, controlPane);
	}

	/**
	 * Creates a loading label typically a first component for the shorttest.
	 * 
	 * @return BrowserLabel with "loading...." preset.
	 */
	private BrowserLabel createLoadingLabel() {
		BrowserLabel loadingLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
		loadingLabel.setText(Res.get(CLSID, RES_LOADING_PLEASE_WAIT) + "...");
		loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		loadingLabel.setBackground(Color.WHITE);
		return loadingLabel;
	}

	/**
	 * constructs the top panel with search, shorttest switch, display mode, sort/filter and info panels.
	 * 
	 * @return the top panel component.
	 */
	private ShorttestToolTopPanel createTopPanel() {
		// infoPanel, shorttestSwitchPanel and sortAndFilterPanel are assigned before anything is
		// added, since later visibility and title calls use these fields.
		ShorttestToolTopPanel topPanel = new ShorttestToolTopPanel();

		infoPanel = getInfoPanel();
		shorttestSwitchPanel = getShorttestSwitchPanel();
		sortAndFilterPanel = createSortAndFilterPanel();

		topPanel.addComponent(getSearchPanel(), 21);
		topPanel.addComponent(shorttestSwitchPanel, 10);
		addSelectDisplayModePanel(topPanel);
		topPanel.addComponent(sortAndFilterPanel, 13);
		topPanel.addComponent(infoPanel, 22);

		setShorttestRelevantPanelsVisible(false);

		return topPanel;
	}

	/**
	 * add select display mode panel to top panel.
	 * 
	 * @param topPanel
	 *            - container panel.
	 */
	private void addSelectDisplayModePanel(ShorttestToolTopPanel topPanel) {
		// Assigned even when null, so later visibility calls can skip it.
		categorisationPanel = createSelectDisplayModePanel();
		if (categorisationPanel != null) {
			topPanel.addComponent(categorisationPanel, 10);
		}
	}

	/**
	 * sets the visiblity of panels which are related to shorttest display.
	 * 
	 * @param mode
	 *            - the current display mode
	 */
	private void setShorttestRelevantPanelsVisible(int mode) {
		// Example: the ECU list with only a prediagnosis result and the display not hidden gives
		// true; the ECU list after an entry short test gives false; every other mode gives true.
		boolean ecuListNeeded = (mode != MODE_ECU_LIST)
				|| (mode == MODE_ECU_LIST && isOnlyPrediagnosisShorttestAvailable()
						&& !getModel().hidePrediagnosisShorttestDisplay());
		setShorttestRelevantPanelsVisible(ecuListNeeded);
		setShorttestRelevantTogglesVisible();

	}

	/**
	 * sets the visiblity of panels which are related to shorttest display.
	 * 
	 * @param visible
	 *            - whether visible or not.
	 */
	private void setShorttestRelevantPanelsVisible(boolean visible) {
		// The first three panels are changed only when all exist; the categorisation panel is
		// checked on its own because it may be absent.
		if (shorttestSwitchPanel != null && infoPanel != null && sortAndFilterPanel != null) {
			shorttestSwitchPanel.setVisible(visible);
			infoPanel.setVisible(visible);
			sortAndFilterPanel.setVisible(visible);
		}
		if (categorisationPanel != null) {
			categorisationPanel.setVisible(visible);
		}

	}

	/**
	 * only enables the shorttest related panels and buttons.
	 * 
	 * @param infoPanelEnable
	 */
	private void enableShorttestRelevantPanels(boolean infoPanelEnable) {
		// Only the info panel is affected.
		if (infoPanel != null)
			infoPanel.setEnabled(infoPanelEnable);

	}

	/**
	 * updates infoPanel with the values of current shorttest
	 * 
	 * @param mode
	 *            - current shorttest types.
	 */
	private void updateInfoPanel(int mode) {
		// Only the three short test modes update the labels; others return unchanged.
		final ShortTestToolResult shorttestResult;
		switch (mode) {
		case MODE_CURRENT_SHORTTEST:
			shorttestResult = atom.getShortTestToolResult();
			break;
		case MODE_ENTRY_SHORTTEST:
			shorttestResult = atom.getEntryShortTestToolResult();
			break;
		case MODE_PREDIAGNOSIS_SHORTTEST:
			shorttestResult = atom.getPrediagShortTestToolResult();
			break;
		default:
			return;
		}
		// An unavailable result leaves both labels with their previous text, and the mileage label
		// also keeps its text when no mileage is present.
		if (shorttestResult.isAvailable()) {
			Long time = shorttestResult.getTime();
			timeLabel.setText(getDateTimeFormat().format(new Date(time.longValue())));
			if (shorttestResult.getMileageValue() != null)
				mileageLabel.setText(shorttestResult.getMileageValue().getAsPreferredType().getNominalValueAsString());
		}
	}

	/**
	 * creates the control pane
	 * 
	 * @return the control pane
	 */
	protected BrowserPresenterControlPaneInDia createControlPane() {
		return (BrowserPresenterControlPaneInDia) AbstractBrowserFactoryProvider.getFactory()
				.createBrowserPresenterControlPane(this);
	}

	/**
	 * return the control pane
	 * 
	 * @return the control pane
	 */
	protected BrowserPresenterControlPaneInDia getControlPane() {
		return controlPane;
	}

	/**
	 * sets the model into the presenter
	 */
	protected void setModel() {
		// The model is assigned before the panels are created, since each of them is built on it.
		atom = getModel();
		if (isInstructionsAllowed()) {
			instructionsPanel = new InstructionsPanel(atom);
			instructionsPanel.startBddServiceAndListen();
		}
		if (isBddAllowed()) {
			bddPanel = new BddPanel(atom);
			bddPanel.startBddServiceAndListen();

		}
		if (isTipsToppicSearchEnabled()) {
			tipsDocumentComponent = new ShorttestTipsTopicComponent(atom);

		}
		setBddUsage();
		getCachedEcusForDisplay();
		getCachedGroupMapping();
		// findPanel must exist, so createGUI has to run before setModel.
		findPanel.resetSearch();
		resetFindResult();
		TacticModel asamServiseParser = atom.getAsamServiceParser();
		// The first display mode is chosen in a task posted to the event queue.
		SwingUtilities.invokeLater(new DisplayModeChooser(asamServiseParser));
	}

	/**
	 * sets model for gui components those relies on model
	 */
	protected void setModelGuiCompleted() {
	}

	/**
	 * @param runner
	 * @param progressPres
	 * @return the read listener.
	 */
	protected EcuReadTaskListener getReadListener(ReadEcuRunner runner, EcuListProgressPresenter progressPres) {
		return new ShortTestToolListener(runner, progressPres);

	}

	/**
	 * @param runner
	 * @param progressPres
	 * @return the clear listener.
	 */
	protected EcuClearListener getClearListener(ClearDtcRunner runner, EcuListProgressPresenter progressPres) {
		return new ClearDtcListener(runner, progressPres);

	}

	private ShortTestToggleAction getCurrentShorttestAction() {
		// Lazy getters create each toggle action once and reuse it, so the buttons and the fields
		// share one instance.
		if (this.currentShorttestAction == null) {
			this.currentShorttestAction = new CurrentShorttestAction();
		}
		return this.currentShorttestAction;
	}

	private ShortTestToggleAction getEntryShorttestAction() {
		if (this.entryShorttestAction == null) {
			this.entryShorttestAction = new EntryShorttestAction();
		}
		return this.entryShorttestAction;
	}

	private ShortTestToggleAction getPrediagnosisShorttestAction() {
		if (this.prediagnosisShorttestAction == null) {
			this.prediagnosisShorttestAction = new PrediagnosisShorttestAction();
		}
		return this.prediagnosisShorttestAction;
	}

	/**
	 * toggles entry short test
	 */
	@Deprecated
	protected void toggleEntryShortTest() {
		// From the entry view it goes to the current view when current containers exist, else to
		// the ECU list; from any other view it goes to the entry view.
		if (findPanel != null) {
			findPanel.resetSearch();
		}
		if (currentDisplayMode == MODE_ENTRY_SHORTTEST) {
			if (atom.getDtcContainerList() != null && !atom.getDtcContainerList().isEmpty()) {
				setShortTest(MODE_CURRENT_SHORTTEST);
				/* update controlPane */
				setDisplayMode(MODE_CURRENT_SHORTTEST);
			} else {
				setDisplayMode(MODE_ECU_LIST);
			}
		} else {
			setShortTest(MODE_ENTRY_SHORTTEST);
			/* update controlPane */
			setDisplayMode(MODE_ENTRY_SHORTTEST);
		}
		updateButtonStates();
	}

	/**
	 * read ecu with mark the read start time for this shorttest.
	 */
	@Override
	protected void readEcus() throws CommunicationException {
		// The start of reading is recorded under the short test number before the read begins.
		markShortTestReadingStartTime(atom.getNumberOfShortTest());
		// Environment data listeners added by the last LogRunnable are removed before a new read.
		removeEnvDataChangeListenersFromContainers(atom.getDtcContainerList());
		removeEnvDataChangeListenersFromContainers(atom.getEntryDtcContainerList());
		super.readEcus();
	}

	/**
	 * @return always true, the DTC functions are mapped.
	 */
	public boolean mapFunctions() {
		// Always true, so the presenter always asks for the DTC functions to be mapped.
		return true;
	}

	public void functionMappingComplete(final Integer sequenceNr, final List<DtcContainer> dtcContainers,
			FunctionTreeNode mappedTree, final AquaLoggingListener loggingListener) {
		// Cleared before anything else, so a post tree finishing later shows no wait screen over
		// the results.
		storingResultInProgress = false;
		if (findPanel != null) {
			findPanel.resetSearch();
		}
		// The switch to the current view, result logging and the quality of service mark happen on
		// the event thread; resuming background communication is posted further through
		// WorkUtilities.runLater.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setDisplayMode(MODE_CURRENT_SHORTTEST);
				final long endTime = System.currentTimeMillis();
				getModel().setErrorOccured(false);
				if (LogMessageSupport.isLoggingEnabled()) {
					ShortTestTimestamps timestamp = getShortTestTimestamps(sequenceNr);
					logResults(new LogRunnable(getModel(), sequenceNr, dtcContainers, timestamp.getStartTime(),
							timestamp.getReadingStartTime(), timestamp.getReadingEndTime(), endTime, loggingListener));
				}

				QualityOfServiceMonitoring.logShorttestResultDisplayed();
				removeShortTestTimestamps(sequenceNr);
				WorkUtilities.runLater(new Runnable() {
					public void run() {
						resumeBackgroundCommunicationAndStart();
					}
				});
			}
		});
		// Set right away, before the posted view switch runs, then the shared completion step is
		// called.
		functionMappingFinished = true;
		afterPosttreeAndMapping();

	}

	/**
	 * Call preview before navigate to target. After posting preview, navigates to target.
	 * 
	 * @param target
	 *            target to navigate
	 */
	private void navigateToTarget(final Component target) {
		// The print default selection property is flushed before the continue callback tree runs.
		PropertyManager.flushProperty("IndiaPrintDefaultSelection");
		executeContinueButtonCallbackTree(new TacticListener() {

			@Override
			public void tacticException(ExceptionEvent event) {
				ApplicationLogger.getLogger(this.getClass())
						.trace("Error on executing continue button callback tree tactic: "
								+ event.getException().getMessage());
				// A failure of the callback tree is traced and then treated as completion, so
				// navigation still happens.
				tacticComplete(null);
			}

			@Override
			public void tacticComplete(TacticResult result) {

				// The target is stored as last navigation target before navigating and cleared
				// again if the navigation is vetoed.
				atom.setLastNavigationTarget(target);

				// Finally navigate
				getPresentation().navigate(target.getUrl(), 0,
						new AbortListener() {

							@Override
							public void abortVetoed() {
								atom.setLastNavigationTarget(null);

							}

							@Override
							public void abortComplete() {
								// no action.
							}
						});
			}
		});

	}

	/**
	 * Listener for clear process.
	 */
	private class ClearDtcListener extends ShortTestClearListener {
		/**
		 * Creates the a new DTC clear listener.
		 * 
		 * @param runner
		 *            The ClearDtcRunner
		 * @param progressPres
		 *            The progress presenter
		 */
		public ClearDtcListener(ClearDtcRunner runner, EcuListProgressPresenter progressPres) {
			// The model's post-clear action is passed to the clear listener as a tactic model.
			super(runner, progressPres, atom.getPostClearActionAsTacticModel());
		}

		/**
		 * Notifies that the post clear tree is complete. Resumes communication.
		 */
		public void postClearComplete() {

			// Background communication resumes before the results are blanked and the view
			// switched.
			resumeBackgroundCommunication();

			clearFinish();

			// When some ECUs failed to clear, a modal dialog lists their names before the view
			// changes.
			if (!getClearSuccessful()) {
				BrowserOptionPane infoDialog = DtcGuiUtility.getDtcClearFailedPopup(controlPane, getFailedEcuNames());
				SwingUtils.showModalDialog(infoDialog);
			}

			// After a clear the results are blanked as NOTAVAILABLE and the ECU list is shown,
			// waiting on the event thread before commonFinish.
			setBlankResults(ShortTestToolResult.Status.NOTAVAILABLE);

			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						setDisplayMode(MODE_ECU_LIST);
					}
				});
			} catch (InterruptedException e) {
				LOGGER.error("XENTRY.SHORTTESTUI.0042", "Unexpected ShortTest Exception", e);
			} catch (InvocationTargetException e) {
				LOGGER.error("XENTRY.SHORTTESTUI.0043", "Unexpected ShortTest Exception", e);
			}

			commonFinish();
		}

		public void clearCancelled() {
			// A cancelled clear keeps the results and the current view.
			resumeBackgroundCommunication();
			clearFinish();
			commonFinish();
		}

		/**
		 * Handles a clear error.
		 * 
		 * @param cause
		 *            the cause of the clear error
		 */
		public void clearError(final Exception cause) {
			// A clear error blanks the results as ERROR, resumes communication in failed state and
			// reports the cause.
			LOGGER.error("XENTRY.SHORTTESTUI.0059", "Clear process aborted due to an error", cause);
			resumeBackgroundCommunicationFailed();
			setBlankResults(ShortTestToolResult.Status.ERROR);
			clearFinish();
			commonFinish();
			presenterException(cause);

		}
	}

	/**
	 * Runnable for result log
	 * 
	 * 
	 */
	public static class LogRunnable implements Runnable {
		/**
		 * Captures everything to log for one finished run so the log can be written outside the
		 * event thread.
		 */
		private final ShortTestTool atom;
		private final Integer sequenceNr;
		private final List<DtcContainer> results;
		private final long startTime;
		private final long readingEndTime;
		private final long readingStartTime;
		private final long endTime;
		private final EnvDataChangeLogger envDataChangeLogger;
		private final AquaLoggingListener loggingListener;

		public LogRunnable(ShortTestTool atom, Integer sequenceNr, List<DtcContainer> results, long startTime,
				long readingStartTime, long readingEndTime, long endTime, AquaLoggingListener loggingListener) {
			this.atom = atom;
			this.sequenceNr = sequenceNr;
			this.results = results;
			this.startTime = startTime;
			this.readingStartTime = readingStartTime;
			this.readingEndTime = readingEndTime;
			this.endTime = endTime;
			this.loggingListener = loggingListener;
			// One EnvDataChangeLogger instance is shared by every DTC of the results.
			this.envDataChangeLogger = new EnvDataChangeLogger(atom);
		}

		public void run() {
			try {

				// Logs the ECU elements, then a "complete" record with start, reading start,
				// reading end and end times.
				ThreadLoggerFactory.getInstance().startLogItem("LoggingThread-logEcus");

				ECUResultLogElement ecuLE[] = DtcUtility.getEcuLogElements(results, atom);
				ShortTestToolLogData logDataDTC = new ShortTestToolLogData(atom, sequenceNr, ecuLE);
				logDataDTC.setSession(atom.getSession());
				LOGGER.info("XENTRY.SHORTTESTUI.0052", logDataDTC);
				ShortTestToolLogData logDataSuccess = new ShortTestToolLogData(atom, sequenceNr,
						"complete", startTime, readingStartTime, readingEndTime, endTime);
				logDataSuccess.setSession(atom.getSession());
				LOGGER.info("XENTRY.SHORTTESTUI.0065", logDataSuccess);

				ThreadLoggerFactory.getInstance().stopLogItem("LoggingThread-logEcus");

				ThreadLoggerFactory.getInstance().startLogItem("LoggingThread-addListeners");
				// The environment data listener is added to each DTC only after logging; readEcus
				// removes it before the next read.
				Iterator<DtcContainer> ecuIter = results.iterator();
				while (ecuIter.hasNext()) {
					DtcContainer container = ecuIter.next();
					Iterator<DtcResult> dtcIter = container.getDtcs().iterator();
					while (dtcIter.hasNext()) {
						DtcResult dtc = dtcIter.next();
						dtc.addEnvDataChangeListener(envDataChangeLogger);
					}
				}
				ThreadLoggerFactory.getInstance().stopLogItem("LoggingThread-addListeners");
			} catch (final Exception cause) {
				LOGGER.error("XENTRY.SHORTTESTUI.0053",
						new SystemErrorLogData("Short test logging ended with an error: ", atom, atom.getSession()),
						cause);
			} finally {
				// The logging listener is told about completion in every case, including when
				// logging failed.
				if (loggingListener != null) {
					loggingListener.loggingComplete();
				}
			}
		}
	}

	private class DtcToolsActionsTacticListenerLogUsage extends DtcToolsActionsTacticListener {

		/**
		 * Holds the value set by executeDiagTactic; stays null when usage logging was off.
		 */
		private String logUsagevalue;

		public DtcToolsActionsTacticListenerLogUsage(PresenterSupport presenter,
				SwingPresentation presentationToDispose) {
			super(presenter, presentationToDispose);
		}

		private void setLogUsageValue(String value) {
			this.logUsagevalue = value;
		}

		public void tacticComplete(TacticResult result) {
			// With usage logging on, the tactic result is logged under the stored value.
			if (LogUsageSupport.isLoggingOfUsageEnabled()) {
				LogUsageSupport.logTacticResult(getShortTestTool(), LOGUSAGE_SHORTTEST_TEST_RESULT, logUsagevalue,
						result);
			}
			// The print dialog selection is updated before the inherited handling on both
			// completion and error.
			updatePrintDialogSelection();

			super.tacticComplete(result);
		}

		public void tacticException(ExceptionEvent event) {

			if (LogUsageSupport.isLoggingOfUsageEnabled()) {
				final Exception e = event.getException();

				// Only a step back or an abort is logged as "value;UserAborted"; other exceptions
				// are not usage-logged here.
				if (e instanceof StepbackException || (Object) e instanceof AbortException) {
					logUsageUserAbort();
				}
			}
			updatePrintDialogSelection();
			super.tacticException(event);
		}

		private void logUsageUserAbort() {
			StringBuilder sb = new StringBuilder(logUsagevalue);
			sb.append(";");
			sb.append("UserAborted");
			LogUsageSupport.log(getShortTestTool(), LOGUSAGE_SHORTTEST_TEST_RESULT, sb.toString());
		}
	}


	/**
	 * CurrentShorttestAction
	 */
	private class CurrentShorttestAction extends ShortTestToggleAction {

		/**
		 * Creates the button with default parameters
		 */
		CurrentShorttestAction() {
			// A missing icon leaves the action without one.
			Image icon = XentryIconsProvider.getInstance().getScaledImage(CURRENT_SHORTTEST_ICON_KEY,
					SwingDeliveryUIIndia.getShorttestButtonIconWidth(),
					SwingDeliveryUIIndia.getShorttestButtonIconHeight());
			if (icon != null) {
				setIcon(new ImageIcon(icon));
			}
			setShortDescription(Res.get(CLSID, RES_SHORT));
		}

		/**
		 * Sets the display mode for current short test
		 */
		public void actionPerformed(ActionEvent e) {
			if (findPanel != null) {
				findPanel.resetSearch();
			}
			// Switches only from the entry or prediagnosis view: to the current view when current
			// containers exist, else to the ECU list; from any other view it only updates the
			// title and buttons.
			if (currentDisplayMode == MODE_ENTRY_SHORTTEST || currentDisplayMode == MODE_PREDIAGNOSIS_SHORTTEST) {
				if (atom.getDtcContainerList() != null && !atom.getDtcContainerList().isEmpty()) {
					setShortTest(MODE_CURRENT_SHORTTEST);
					setDisplayMode(MODE_CURRENT_SHORTTEST);
				} else {
					setDisplayMode(MODE_ECU_LIST);
				}
			}
			shorttestSwitchPanel.setTitle(Res.get(CLSID, RES_SHORT));
			updateButtonStates();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToggleAction#setButtonSelected()
		 */
		@Override
		public void setButtonSelected() {
			// Selecting the button programmatically also sets the switch panel title.
			super.setButtonSelected();
			shorttestSwitchPanel.setTitle(Res.get(CLSID, RES_SHORT));
		}
	}

	/**
	 * EntryAction
	 */
	private class EntryShorttestAction extends ShortTestToggleAction {

		/**
		 * Creates the button with default parameters to display entry shorttest.
		 */
		EntryShorttestAction() {
			Image icon = XentryIconsProvider.getInstance().getScaledImage(ENTRY_SHORTTEST_ICON_KEY,
					SwingDeliveryUIIndia.getShorttestButtonIconWidth(),
					SwingDeliveryUIIndia.getShorttestButtonIconHeight());
			if (icon != null) {
				setIcon(new ImageIcon(icon));
			}
			setShortDescription(Res.get(CLSID, RES_ENTRY));
		}

		/**
		 * sets the display mode as Entry ShortTest
		 */
		public void actionPerformed(ActionEvent e) {
			if (findPanel != null) {
				findPanel.resetSearch();
			}
			// Unlike the current toggle, the entry toggle always switches, whatever view is shown.
			setShortTest(MODE_ENTRY_SHORTTEST);
			setDisplayMode(MODE_ENTRY_SHORTTEST);
			shorttestSwitchPanel.setTitle(Res.get(CLSID, RES_ENTRY));
			updateButtonStates();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToggleAction#setButtonSelected()
		 */
		@Override
		public void setButtonSelected() {
			super.setButtonSelected();
			shorttestSwitchPanel.setTitle(Res.get(CLSID, RES_ENTRY));
		}
	}

	/**
	 * PrediagnosisShorttestAction
	 */
	private class PrediagnosisShorttestAction extends ShortTestToggleAction {
		/**
		 * Creates the button with default parameters to display prediagnosis shorttest.
		 */
		PrediagnosisShorttestAction() {
			Image icon = XentryIconsProvider.getInstance().getScaledImage(PREDIAGNOSIS_ICON_KEY,
					SwingDeliveryUIIndia.getShorttestButtonIconWidth(),
					SwingDeliveryUIIndia.getShorttestButtonIconHeight());
			if (icon != null) {
				setIcon(new ImageIcon(icon));
			}
			setShortDescription(Res.get(CLSID, RES_PREDIAGNOSIS_SHORTTEST));
		}

		/**
		 * Sets the display mode to prediagnosis shorttest.
		 */
		public void actionPerformed(ActionEvent e) {
			if (findPanel != null) {
				findPanel.resetSearch();
			}
			// The prediagnosis toggle also switches unconditionally.
			setShortTest(MODE_PREDIAGNOSIS_SHORTTEST);
			setDisplayMode(MODE_PREDIAGNOSIS_SHORTTEST);
			shorttestSwitchPanel.setTitle(Res.get(CLSID, RES_PREDIAGNOSIS_SHORTTEST));
			updateButtonStates();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestToggleAction#setButtonSelected()
		 */
		@Override
		public void setButtonSelected() {
			super.setButtonSelected();
			shorttestSwitchPanel.setTitle(Res.get(CLSID, RES_PREDIAGNOSIS_SHORTTEST));
		}
	}

	/**
	 * DisplayModeChooser
	 */
	private class DisplayModeChooser implements Runnable {
		private TacticModel asamServiseParser;

		public DisplayModeChooser(TacticModel asamServiseParser) {
			this.asamServiseParser = asamServiseParser;

		}

		/**
		 * Runs on the event thread once the model is set: a key action on Ctrl+Alt+S is bound with
		 * WHEN_IN_FOCUSED_WINDOW, the sequence actions for the model's results are added, buttons
		 * are updated and then the first mode is chosen.
		 */
		public void run() {
			// register the DNW action on Ctrl+Alt+S
			controlPane.registerKeyboardAction(new DNWAction(asamServiseParser),
					KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Sequence actions are added from the model's results before the first mode is chosen.
			addSequenceActions(controlPane, atom.getResults());
			updateButtonStates();
			resolveDisplayMode();
			setModelGuiCompleted();
		}

		/**
		 * set display mode based on the available shorttest
		 */
		private void resolveDisplayMode() {
			// Example without an entry result: a CURRENT request gives the ECU list; otherwise an
			// available, not hidden prediagnosis gives its view; otherwise getNoResult gives no
			// display, which starts a short test; otherwise the ECU list.
			if (isAnyShorttestExecuted()) {
				resolveDisplayModeWithResults();
			} else {
				// A CURRENT request wins over an available prediagnosis result.
				if (atom.getShowResultInMode() == ShortTestTool.ShorttestResultMode.CURRENT) {
					setDisplayMode(MODE_ECU_LIST);
				} else if (isPrediagnosisShorttestAvailable() && !atom.hidePrediagnosisShorttestDisplay()) {
					setDisplayMode(MODE_PREDIAGNOSIS_SHORTTEST);
				} else if (atom.getNoResult()) {
					setDisplayMode(MODE_NO_DISPLAY);
				} else {
					setDisplayMode(MODE_ECU_LIST);
				}
			}
		}

		/*
		 * displaymode when shorttest exists or prediagnosis.
		 */
		private void resolveDisplayModeWithResults() {
			// With an entry result: INITIAL shows the entry view, PREDIAGNOSIS the prediagnosis
			// view when not hidden, otherwise the current view, or the ECU list when no current
			// result exists.
			if (atom.getShowResultInMode() == ShortTestTool.ShorttestResultMode.INITIAL) {
				setDisplayMode(MODE_ENTRY_SHORTTEST);
			} else {
				if (atom.getShowResultInMode() == ShortTestTool.ShorttestResultMode.PREDIAGNOSIS
						&& !atom.hidePrediagnosisShorttestDisplay())
					setDisplayMode(MODE_PREDIAGNOSIS_SHORTTEST);
				else if (!atom.getShortTestToolResult().isAvailable()) {
					// The current toggle is selected before falling back to the ECU list.
					getCurrentShorttestAction().setButtonSelected();
					setDisplayMode(MODE_ECU_LIST);
				} else {
					setDisplayMode(MODE_CURRENT_SHORTTEST);
				}

			}
		}

	}

	@Override
	public BrowserAction getCallTipsAction(WorkButtonGroup buttonGroup) {

		// Built once and cached in callTipsAction.
		if (callTipsAction != null) {
			return callTipsAction;
		}
		// With tips topic search enabled the document-based action is used; otherwise the
		// inherited action.
		if (isTipsToppicSearchEnabled()) {
			callTipsAction = new CallTipsDocAction(buttonGroup, Res.get(CLSID, RES_CALL_TIPS_DOCUMENTS_BUTTON));
			return callTipsAction;
		} else {
			return super.getCallTipsAction(buttonGroup);
		}
	}

	/**
	 * CallTipsAction
	 */
	private class CallTipsDocAction extends BrowserAction {
		/**
		 * Creates the action with default parameters
		 * 
		 */
		CallTipsDocAction(WorkButtonGroup buttonGroup, String text) {
			super(buttonGroup, text);
			putValue("mergeOrder", 5);
			// Created disabled; setUpTips enables it.
			setEnabled(false);
			putValue("ActionProviderIconKey", SHORTTEST_CALL_TIPSDOC_ICON_KEY);
		}

		/**
		 * Gets the initial dialog parameters and opens view.
		 */
		public void run() {

			// The tips service comes from the session; documents are looked up for the selected
			// container and DTC.
			TipsTopicDocumentService dtcTips = 
					getSession().getService(TipsTopicDocumentService.class);

			List<TipsTopicDocument> documents = dtcTips.getDocuments(
					currentContainerSelection, currentDtcSelection);

			// The user picks one of the documents in a table dialog, and tips start with the
			// chosen one.
			selectTipsDocument(documents);

		}

		/**
		 * Calls the TipsDocSelection dialog and starts Tips with the selected DTC document.
		 * 
		 * @param documents
		 *            the list of available documents
		 */
		private void selectTipsDocument(List<TipsTopicDocument> documents) {
			try {
				// The notification service is looked up by name; when it is not found the error is
				// logged and nothing opens.
				UserMessageNotificationService umns = (UserMessageNotificationService) IntegrationFrameManager
						.getInstance().getService("UserMessageNotificationService");
				// The dialog returns the chosen row, or -1 when nothing was chosen.
				int selectedIndex = umns.selectWithTable(new DtcTipsDocumentsTModel(documents),
						Res.get(CLSID, RES_CALL_TIPS_DOCUMENTS_SELECTION_TITLE),
						Res.get(CLSID, RES_CALL_TIPS_DOCUMENTS_SELECTION_TEXT));
				// The returned row indexes the same list the table model shows.
				if (selectedIndex > -1) {
					startTipsWithDocument(documents.get(selectedIndex));
				}
			} catch (ServiceNotFoundException e) {
				LOGGER.error("XENTRY.SHORTTESTUI.0102", e.getMessage(), e);
			}
		}

		/**
		 * Starts the Tips system with a tipsDocument (by calling {@link com.pelrelix.ds.gradex.callTips.CallTipsTactic}
		 * API).
		 * 
		 * @param dtcTipsDocument
		 *            the given tipsDocument
		 */
		private void startTipsWithDocument(TipsTopicDocument dtcTipsDocument) {
			// Starts tips with the chosen document and this presenter's model.
			CallTipsTactic.callTipsWithTipsDocument(getShortTestTool(), dtcTipsDocument);
		}
	}

	/**
	 * Table model for TipsDocuments selection
	 */
	private static class DtcTipsDocumentsTModel extends AbstractTableModel {
		private List<TipsTopicDocument> documents;
		private List<String> columnNames;

		/**
		 * Constructor
		 * 
		 * @param documents
		 *            the list of documents to view
		 */
		DtcTipsDocumentsTModel(List<TipsTopicDocument> documents) {
			// Three fixed columns: tips, title and modification date.
			this.documents = documents;
			columnNames = new ArrayList<String>();
			columnNames.add(Res.get(CLSID, RES_CALL_TIPS_DOCUMENTS_TABLE_TIPS));
			columnNames.add(Res.get(CLSID, RES_CALL_TIPS_DOCUMENTS_TABLE_TITLE));
			columnNames.add(Res.get(CLSID, RES_CALL_TIPS_DOCUMENTS_TABLE_MODIFICATION_DATE));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			return documents.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			return columnNames.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int column) {
			return columnNames.get(column);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Column 0 shows the tips value, 1 the title, 2 the modification date; any other
			// column gives an empty string.
			switch (columnIndex) {
			case 0:
				return documents.get(rowIndex).getTips();
			case 1:
				return documents.get(rowIndex).getTitle();
			case 2:
				return documents.get(rowIndex).getModificationDate();
			default:
				return "";
			}
		}
	}



}
