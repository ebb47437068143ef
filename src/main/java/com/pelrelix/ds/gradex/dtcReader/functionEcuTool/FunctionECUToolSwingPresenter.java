/*
 * Runs a Swing presenter for a DTC reading tool. When the model is set, it shows a wait screen and
 * reads the ECUs on a background thread. The filtered results appear in a short-test panel, where
 * the user can jump to an ECU, run a DTC's precondition or short-info tactic, or clear DTCs;
 * clearing runs on a second thread and then reads again. The listeners share the busy flag, the
 * display mode, the current selections and the runner fields, and updateButtonStates turns these
 * into enabled states. setModel needs createGUI to have run first, because it uses rootPanel and
 * the actions.
 */
package com.pelrelix.ds.gradex.dtcReader.functionEcuTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dataCollection.ErrorCodeLogElement;
import com.pelrelix.ds.gradex.dataCollection.FunctionEcuToolLogData;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcGuiUtility;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadingTool;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.common.DtcsPresenterSupport;
import com.pelrelix.ds.gradex.dtcReader.common.LimitedScrollingPanel;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcToolsActionsTacticListener;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcSelectionEvent;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.DtcSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionEvent;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.WaitDtcsPanel;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.DtcContainerList;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.EcuSelectionElement;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.EcuSelectionList;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.ShortTestPanel;
import com.pelrelix.ds.gradex.dtcReader2.clearer.ClearDtcRunner;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuClearListener;
import com.pelrelix.ds.gradex.dtcReader2.common.events.EcuReadTaskListener;
import com.pelrelix.ds.gradex.dtcReader2.reader.ReadEcuRunner;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An abort that arrives while a runner exists is held back: the runner is cancelled, and the abort
 * is replayed when its listener finishes.
 */
public class FunctionECUToolSwingPresenter extends DtcsPresenterSupport implements Disposable {

	// class ID fuer Resourcesuche in Ressourcefiles
	private static final int CLSID = 3598;

	/**
	 * Message keys that Res.get combines with CLSID to get the button labels and the texts of the
	 * two wait screens.
	 */
	private static final int RES_REFRESH = 101;
	private static final int RES_CLEAR_DTCS = 103;
	private static final int RES_SETUP_PRECONDITIONS = 113;
	private static final int RES_SHORT_INFO = 105;
	private static final int RES_READ_WAIT = 111;
	private static final int RES_CLEAR_WAIT = 112;

	/**
	 * Values for currentDisplayMode; setDisplayMode builds one panel for each of them, and
	 * clearing is only enabled in MODE_RESULT_DISPLAY.
	 */
	private static final int MODE_ECU_LIST = 1;
	private static final int MODE_RESULT_DISPLAY = 2;
	private static final int MODE_READ_WAIT_SCREEN = 3;
	private static final int MODE_CLEAR_WAIT_SCREEN = 4;

	/**
	 * Keys stored under "ActionProviderIconKey" by the four actions below, one key per action.
	 */
	private static final String FUNCTION_ECU_TOOL_CLEAR_DTCS_ICON_KEY = "functionEcuTool.clearDtc";
	private static final String FUNCTION_ECU_TOOL_SHORT_INFO_ICON_KEY = "functionEcuTool.shortInfo";
	private static final String FUNCTION_ECU_TOOL_SETUP_PRECONDITIONS_ICON_KEY = "functionEcuTool.setupPreconditions";
	private static final String FUNCTION_ECU_TOOL_REFRESH_ICON_KEY = "functionEcuTool.refresh";

	// Logger fuer Tracing
	private static ApplicationLogger logger = ApplicationLogger.getLogger(FunctionECUToolSwingPresenter.class);

	/**
	 * The four actions are created in initActions with controlPane as their button group, and
	 * updateButtonStates enables or disables them.
	 */
	private ShortInfoAction shortInfoAction;

	private SetupPreconditionsAction setupPreconditionsAction;

	/**
	 * The model cast in setModel; it supplies the ECUs, the DTC containers, the filter, the
	 * ordering mode, the post-clear tactic and the ignition wait.
	 */
	private FunctionECUTool atom;

	/**
	 * Created in createGUI; it is the button group of every action, holds the OK button and is the
	 * parent of the clear-failed popup.
	 */
	private BrowserPresenterControlPaneInDia controlPane;

	// Antwortet auf Presenterbuttons

	private TickListener okListener;

	/**
	 * The content area whose single child setDisplayMode swaps; it is null until createGUI runs,
	 * which getParentFrame checks.
	 */
	private LimitedScrollingPanel rootPanel;

	/**
	 * Only set while the ECU list mode is shown; removeOldPanels nulls it, so both ECU list
	 * listeners test for null first.
	 */
	private EcuSelectionList ecuSelectionList;

	/**
	 * Kept as final instances so removeOldPanels can detach the same objects that setDisplayMode
	 * attached.
	 */
	private final EcuListSelectionListener ecuListSelectionListener = new EcuListSelectionListener();

	// Panel fuer die Ergebnisdarstellung
	private ShortTestPanel shortTestDataPanel;

	// dient als Listener fuer Auswahl von (DTC's) im Shorttest
	private final ShortTestSelectionListener shortTestSelectionListener = new ShortTestSelectionListener();

	// Panel fuer die Anzeige "Warten auf DTC's"
	private WaitDtcsPanel waitPanel;

	// Momentan ausgewaehlte ECU, die Navigationstarget besitzt

	private Component currentEcuSelectionTarget;

	// Momentan ausgewaehlter DTC
	private ICAsam3dDcxDtc currentDtcSelection;

	/**
	 * Starts as the read wait screen, which matches the first panel setModel shows.
	 */
	private int currentDisplayMode = MODE_READ_WAIT_SCREEN;

	// Zustandsflag
	private boolean statusBusy;

	private BrowserAction shorttestAction;

	private BrowserAction clearDtcsAction;

	/**
	 * Set by ClearDtcsAction and written into each log record; only dispose resets it, so reads
	 * logged after a clear carry true.
	 */
	private boolean clearDtcPressed = false;

	// hier ownership fuer den Thread mit dem readEcuRunner halten
	private ReadEcuRunner ecuRunner;

	// hier ownership fuer den Thread mit dem clearRunner halten
	private ClearDtcRunner clearRunner;

	// hier einen Abort puffern
	private AbortException storedAbort;

	/**
	 * Double-click handler for the ECU list; attached and detached together with
	 * ecuListSelectionListener.
	 */
	private MouseListener ecuListMouseListener = new EcuListMouseListener();

	/**
	 * Detaches the listeners of the panel being replaced, so that a dropped panel can no longer
	 * change the selection state, and disposes the wait panel. Nulling the fields makes late list
	 * events return early.
	 */
	private void removeOldPanels() {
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
		if (waitPanel != null) {
			waitPanel.dispose();
			waitPanel = null;
		}
	}

	/**
	 * Shows the panel for the given mode. Old panels are removed first, then the selections are
	 * cleared, the new panel is built and placed in rootPanel, and the mode is recorded before the
	 * buttons are refreshed.
	 */
	private void setDisplayMode(int mode) {
		removeOldPanels();
		// der selektierte DTC muss auf null gesetzt werden, da der Updatevorgang beim
		// Umschalten des Darstellungsmodus dadurch ausgeloest wird.
		currentDtcSelection = null;
		// Clearing the ECU target here disables OK until the user picks something in the new
		// panel.
		currentEcuSelectionTarget = null;
		if (mode == MODE_ECU_LIST) {
			ecuSelectionList = new EcuSelectionList(atom.getEcusForDisplay(), null);
			ecuSelectionList.addListSelectionListener(ecuListSelectionListener);
			ecuSelectionList.addMouseListener(ecuListMouseListener);

			// removeAll leaves the new panel as the only child in the BorderLayout centre, and
			// updateUI refreshes the component after the swap.
			rootPanel.removeAll();
			rootPanel.add(ecuSelectionList, BorderLayout.CENTER);
			rootPanel.updateUI();
		}

		if (mode == MODE_READ_WAIT_SCREEN) {
			waitPanel = new WaitDtcsPanel(Res.get(CLSID, RES_READ_WAIT));
			rootPanel.removeAll();
			rootPanel.add(waitPanel, BorderLayout.CENTER);
			rootPanel.updateUI();
		}

		if (mode == MODE_CLEAR_WAIT_SCREEN) {
			waitPanel = new WaitDtcsPanel(Res.get(CLSID, RES_CLEAR_WAIT));
			rootPanel.removeAll();
			rootPanel.add(waitPanel, BorderLayout.CENTER);
			rootPanel.updateUI();
		}

		if (mode == MODE_RESULT_DISPLAY) {
			// bereite die Daten anstatt des Listenpanels auf
			// es wird das Datenpanel eines Shorttest zur Anzeige gebracht
			// die Ecu Daten sind im Atom schon vorhanden
			DtcReadingToolPresenterAttributes presenterAttributes = new DtcReadingToolPresenterAttributes((DtcReadingTool) getModel());

			shortTestDataPanel = new ShortTestPanel(presenterAttributes);
			// empfangen Events ueber die Selektion
			shortTestDataPanel.addEcuSelectionListener(shortTestSelectionListener);
			shortTestDataPanel.addDtcSelectionListener(shortTestSelectionListener);
			
			
			
			// DTC reading tools only show ECUs with DTCs or read errors
			List<DtcContainer> dtcContainerListComplete = atom.getDtcContainerList();
			// Keeps only containers with at least one DTC or with a read exception. With a filter,
			// a container holding 3 DTCs that all fail the filter and no exception is dropped; a
			// container with 0 DTCs but an exception is kept.
			List<DtcContainer> dtcContainerListFiltered = new DtcContainerList();
			DtcStatusFilter filter = atom.getFilter();
			for (int i = 0; i < dtcContainerListComplete.size(); i++) {
				DtcContainer container = dtcContainerListComplete.get(i);
				
				int numFilteredDtcs;
				if (filter != null) {
					List<DtcResult> filteredDtc = container.getFilteredDtcs(filter);
					numFilteredDtcs = filteredDtc.size();
				} else {
					// Without a filter, the container's full entry count decides.
					numFilteredDtcs = container.getNrEntries();
				}
				if (numFilteredDtcs > 0 || container.getException() != null) {
					dtcContainerListFiltered.add(container);
				}
			}
			

			// Only the filtered list goes to the panel; atom keeps the complete list for clearing
			// and logging.
			shortTestDataPanel.updateData(dtcContainerListFiltered, filter, null, null, false, null);

			rootPanel.removeAll();
			rootPanel.add(shortTestDataPanel, BorderLayout.CENTER);
			rootPanel.updateUI();
		}
		// Recorded after the panel is built, so updateButtonStates sees the new mode, for example
		// to enable clearing only on the result screen.
		currentDisplayMode = mode;
		updateButtonStates();
	}

	/**
	 * Sorgt dafuer, dass der "Ok" Button korrekt aktiv geschaltet wird
	 */
	protected void updateButtonStates() {
		// After dispose, late calls, such as a runner finishing, leave the buttons alone; disposed
		// comes from the superclass.
		if (disposed) {
			return;
		}

		// Worker threads re-enter on the event thread through invokeAndWait and block until the
		// buttons are set. An interrupt, or a failure inside the update, is only logged.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						updateButtonStates();
					}
				});
			} catch (Exception e) {
				logger.warn("XENTRY.SHORTTESTUI.0017", "Error updating the buttons", e);
			}
			return;
		}

		// Refresh needs only an idle state. Clearing also needs the result screen, the two DTC
		// actions need a selected DTC with the matching tactic, and OK needs an ECU navigation
		// target.
		shorttestAction.setEnabled(!statusBusy);
		clearDtcsAction.setEnabled(!statusBusy && currentDisplayMode == MODE_RESULT_DISPLAY);
		shortInfoAction.setEnabled(!statusBusy && getSelectedShortInfoTactic() != null);
		controlPane.setOkEnabled(!statusBusy && currentEcuSelectionTarget != null);
		setupPreconditionsAction.setEnabled(!statusBusy && getSelectedPreconditionTactic() != null);

	}

	/**
	 * Returns null when no DTC is selected, which keeps the preconditions action disabled;
	 * SetupPreconditionsAction.run depends on that.
	 */
	private TacticModel getSelectedPreconditionTactic() {
		if (currentDtcSelection == null) {
			return null;
		}

		return currentDtcSelection.getPrecondition();
	}

	/**
	 * Same rule as the precondition lookup, but for the DTC's short-info tactic.
	 */
	private TacticModel getSelectedShortInfoTactic() {
		if (currentDtcSelection == null) {
			return null;
		}

		return currentDtcSelection.getTactic();
	}

	/**
	 * Detaches the panel listeners and the OK listener, resets the clear flag and then lets the
	 * superclass dispose, which sets the state updateButtonStates checks.
	 */
	public void dispose() {

		removeOldPanels();
		controlPane.removePresenterControlListener(okListener);
		this.clearDtcPressed = false;
		super.dispose();
	}

	/**
	 * Handles the OK button by navigating to the URL of the ECU currently chosen in either panel;
	 * it does nothing when no target is set.
	 */
	private class TickListener extends PresenterSupport.SimpleOkListener {

		TickListener() {
			super(FunctionECUToolSwingPresenter.this);
		}

		public void okAction(PresenterControlEvent event) {
			if (currentEcuSelectionTarget != null) {
				getPresentation().navigate(currentEcuSelectionTarget.getUrl(), 0, new NullAbortListener());
			}
		};
	}

	/**
	 * Runs the precondition tactic of the selected DTC; it is stored with mergeOrder 6, and the
	 * other actions here use 2, 4 and 7.
	 */
	private class SetupPreconditionsAction extends BrowserAction {
		SetupPreconditionsAction(WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, RES_SETUP_PRECONDITIONS));
			putValue("mergeOrder", 6);
			putValue("ActionProviderIconKey", FUNCTION_ECU_TOOL_SETUP_PRECONDITIONS_ICON_KEY);
		}

		/**
		 * The tactic is expected to be non-null because the action is only enabled when one
		 * exists; any exception, including a null tactic, goes to presenterException.
		 */
		public void run() {
			try {
				TacticModel tactic = getSelectedPreconditionTactic();
				tactic.execute(context.getTacticContext(), new DtcToolsActionsTacticListener(FunctionECUToolSwingPresenter.this));
			} catch (Exception e) {
				logger.trace("Error on executing preconditions tactic: " + e.getMessage());
				presenterException(e);
			}
		}
	}

	/**
	 * Runs the short-info tactic of the selected DTC through the superclass helper
	 * executeDtcDiagTactic.
	 */
	private class ShortInfoAction extends BrowserAction {
		ShortInfoAction(WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, RES_SHORT_INFO));
			putValue("mergeOrder", 7);
			putValue("ActionProviderIconKey", FUNCTION_ECU_TOOL_SHORT_INFO_ICON_KEY);
		}

		/**
		 * Passes the raw DTC selection; enabling the action needs a short-info tactic on that DTC.
		 */
		public void run() {
			try {
				executeDtcDiagTactic(FunctionECUToolSwingPresenter.this.currentDtcSelection, context.getTacticContext(),
						new DtcToolsActionsTacticListener(FunctionECUToolSwingPresenter.this));
			} catch (Exception e) {
				logger.trace("Error on executing preconditions tactic: " + e.getMessage());
				presenterException(e);
			}
		}
	}

	/**
	 * Returns null before createGUI or when the panel has no Frame ancestor; the ignition dialog
	 * is given this result.
	 */
	private Frame getParentFrame() {
		if (rootPanel == null) {
			return null;
		} else {
			return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, rootPanel);
		}
	}

	/**
	 * Sets the OK target from the ECU list. Events that are still adjusting are skipped, so only
	 * the final selection counts; a target is set only for exactly one EcuSelectionElement, and a
	 * multiple selection leaves OK disabled.
	 */
	private class EcuListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}
			if (ecuSelectionList == null) {
				return;
			}
			currentEcuSelectionTarget = null;
			Object[] selection = ecuSelectionList.getSelectedValues();
			if (selection != null && selection.length == 1 && selection[0] instanceof EcuSelectionElement) {
				EcuSelectionElement sel = (EcuSelectionElement) selection[0];
				if (sel != null) {
					currentEcuSelectionTarget = sel.getNavigationTarget();
				}
			}
			updateButtonStates();
		}
	}

	/**
	 * selection listener for ECU and DTC selections
	 * encapsulates reaction on selection changes
	 */
	private class ShortTestSelectionListener implements EcuSelectionListener, DtcSelectionListener {
		/**
		 * Clicks of this kind cause no action in this presenter.
		 */
		public void cciClicked(EcuSelectionEvent event) {
			// NYI;
		}

		/**
		 * A DTC selection drops any ECU target, so OK and the DTC actions never rely on both at
		 * once. A null container leaves both selections null and disables the DTC actions.
		 */
		public void selectionChanged(DtcSelectionEvent event) {
			// war ein ECU vorher selektiert, so wird diese nun deselektiert
			currentEcuSelectionTarget = null;
			currentDtcSelection = null;

			// neuen DTC anhand Event setzen
			DtcContainer selectedContainer = event.getDtcContainer();
			int selectedIndex = event.getIndex();
			if (selectedContainer != null) {
				// The event index is used to find the DTC item in its container, and its atom
				// becomes the selection that the tactic getters read.
				currentDtcSelection = selectedContainer.getDtcAt(selectedIndex).getDtcAtom();
				logger.info("XENTRY.SHORTTESTUI.0018", currentDtcSelection.getName());
			}
			updateButtonStates();
		}

		/**
		 * Choosing an ECU row clears the DTC selection and takes the container's navigation
		 * target, which enables OK when it is non-null.
		 */
		public void selectionChanged(EcuSelectionEvent event) {
			// wir holen uns die ausgewaehlte selektion
			currentEcuSelectionTarget = null;
			currentDtcSelection = null;
			DtcContainer selectedContainer = event.getData();
			if (selectedContainer != null) {
				currentEcuSelectionTarget = selectedContainer.getNavigationTarget();
			}
			updateButtonStates();
		}

		/**
		 * Double-clicking an ECU row navigates straight to it, except while a read or clear is
		 * running. Buttons are not refreshed, because the presenter is leaving.
		 */
		public void doubleclicked(EcuSelectionEvent event) {

			if (statusBusy) {
				// kein sprung wenn ein Readvorgang span.
				return;
			}

			currentEcuSelectionTarget = null;
			currentDtcSelection = null;
			DtcContainer selectedContainer = event.getData();
			if (selectedContainer != null) {
				currentEcuSelectionTarget = selectedContainer.getNavigationTarget();
				// jetzt in das Zielverzeichnis springen
				if (currentEcuSelectionTarget != null) {
					getPresentation().navigate(currentEcuSelectionTarget.getUrl(), 0, new NullAbortListener());
				}
			}
		}
	}

	/**
	 * Double-click on the ECU list: it uses the same single-selection rule as
	 * EcuListSelectionListener and navigates at once; single clicks are ignored.
	 */
	private class EcuListMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() != 2) {
				return;
			}

			if (ecuSelectionList == null) {
				return;
			}
			currentEcuSelectionTarget = null;
			Object[] selection = ecuSelectionList.getSelectedValues();
			if (selection == null || selection.length != 1 || !(selection[0] instanceof EcuSelectionElement)) {
				return;
			}
			EcuSelectionElement sel = (EcuSelectionElement) selection[0];
			if (sel != null) {
				currentEcuSelectionTarget = sel.getNavigationTarget();
			}
			if (currentEcuSelectionTarget != null) {
				// jetzt in das Zielverzeichnis springen
				getPresentation().navigate(currentEcuSelectionTarget.getUrl(), 0, new NullAbortListener());
			}
		}
	}

	/**
	 * Baut die Oberflaeche mit Buttons und Ergebnisbereich auf
	 */
	protected void createGUI() {

		// default pane fuer den Browser liefert die factory

		controlPane = (BrowserPresenterControlPaneInDia) AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);

		// controlPane must exist before initActions, because every action is built with it as its
		// button group.
		initActions();
		controlPane.add(shorttestAction);
		controlPane.add(clearDtcsAction);
		controlPane.add(setupPreconditionsAction);
		controlPane.add(shortInfoAction);

		// Ok Button brauchen wir im EcuSelectModus 
		controlPane.setOkVisible(1);
		// OK stays disabled until a selection provides an ECU navigation target.
		controlPane.setOkEnabled(false);
		// funktion an button anbringen
		okListener = new TickListener();
		// The listener is kept in a field so dispose can remove it again.
		controlPane.addPresenterControlListener(okListener);

		// root panel das die daten enthaelt
		rootPanel = new LimitedScrollingPanel(0);
		// rootPanel uses a BorderLayout because setDisplayMode always adds its panel at CENTER.
		rootPanel.setBackground(Color.WHITE);
		rootPanel.setLayout(new BorderLayout());

		// Placeholder text shown until setModel replaces it with the wait screen.
		BrowserLabel loadingLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
		loadingLabel.setBackground(Color.WHITE);
		loadingLabel.setText(Res.get(CLSID, 8));
		loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		rootPanel.add(loadingLabel, BorderLayout.CENTER);

		// The scroll pane wraps rootPanel, so the swapped panels scroll inside the control pane.
		BrowserScrollPane scrollPane = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(rootPanel);
		controlPane.add(scrollPane);

		// jetzt eigentliches Panelcontent hinzufuegen
		addContent(controlPane);
	}

	/**
	 * The actions are built here and added to controlPane by createGUI in this order.
	 */
	private void initActions() {

		setupPreconditionsAction = new SetupPreconditionsAction(controlPane);

		shortInfoAction = new ShortInfoAction(controlPane);

		shorttestAction = new StartShorttestAction(controlPane, Res.get(CLSID, RES_REFRESH));

		clearDtcsAction = new ClearDtcsAction(controlPane, Res.get(CLSID, RES_CLEAR_DTCS));
	}

	/**
	 * Setzt das Model fuer Allgemeineanwendung
	 */
	protected void setModel() {
		// atom must be set before any mode switch, because setDisplayMode and readEcus read from
		// it.
		atom = (FunctionECUTool) getModel();

		// Sequenzaktionen spaeter im Event-Dispatch-Thread hinzufuegen
		SwingUtilities.invokeLater(new Runnable() {
			// Adds the model's sequence actions later on the event thread.
			public void run() {
				addSequenceActions(controlPane, FunctionECUToolSwingPresenter.this.atom.getResults());
			}
		});

		// Shows the wait screen at once; the read itself is queued through WorkUtilities so that
		// setModel returns first.
		setDisplayMode(MODE_READ_WAIT_SCREEN);
		updateButtonStates();
		WorkUtilities.runLater(new Runnable() {
			public void run() {
				readEcus();
			}
		});
	}

	/**
	 * Starts a read: it empties the stored results, creates a runner with a fresh ReadListener,
	 * marks the presenter busy and starts the runner on its own thread. The runner field lets
	 * abort cancel it, and readFinish releases it.
	 */
	private void readEcus() {
		// setzt die Ergebnisse auf leer
		atom.setDtcContainerList(new ArrayList());

		// erzeuge den runner
		ecuRunner = new ReadEcuRunner(atom, getPresentation().getTacticContext());
		// fuege Listener hinzu
		ReadListener listener = new ReadListener();
		ecuRunner.addEcuReadTaskListener(listener);
		// markiere Zustand als "beschaeftigt"
		statusBusy = true;
		// Busy is set before the thread starts, so every button except OK's own rule is disabled
		// before the first callback arrives.
		updateButtonStates();
		// Jetzt runner in Betrieb nehmen
		new Thread(ecuRunner, "Short test master thread").start();
	}

	/**
	 * Starts clearing in the same way as readEcus, but with ClearDtcRunner and ClearListener; busy
	 * stays set through the read that follows the clear.
	 */
	private void clearDtcs() {
		// erzeuge den runner
		clearRunner = new ClearDtcRunner(atom, context.getTacticContext());
		// fuege Listener hinzu
		EcuClearListener listener = new ClearListener();
		clearRunner.addEcuClearListener(listener);
		// markiere Zustand als "beschaeftigt"
		statusBusy = true;
		updateButtonStates();
		// Jetzt runner in Betrieb nehmen
		new Thread(clearRunner, "Clear DTC master thread").start();
	}

	/**
	 * Listener fuer die Loeschvorgaenge eines DTC
	 */
	private class ClearListener implements EcuClearListener {
		// Liste der Steuergeraete, bei denen das Loeschen nicht moeglich war
		private List failedEcuNames = new ArrayList();

		/**
		 * A cancelled clear skips the failure popup and the ignition dialog but still re-reads or
		 * replays a stored abort in clearFinish.
		 */
		public void clearCancelled() {
			commonFinish();
			clearFinish();
		}

		/**
		 * When a post-clear tactic exists, postClearComplete waits for its completion callback; a
		 * tactic exception or a failure to start it goes to clearError.
		 */
		public void clearComplete() {
			TacticModel postClearTactic = atom.getPostClearActionAsTacticModel();

			if (postClearTactic == null) {
				postClearComplete();
			} else {
				try {
					postClearTactic.execute(context.getTacticContext(), new TacticListener() {

						public void tacticException(ExceptionEvent event) {
							clearError(event.getException());
						}

						public void tacticComplete(TacticResult result) {
							postClearComplete();

						}
					});
				} catch (Exception e) {
					clearError(e);
				}
			}
		}

		/**
		 * Shows the failure popup without waiting, then, if atom has an ignition wait, shows the
		 * ignition dialog through invokeAndWait, which blocks this thread until the call returns.
		 * After that the results are emptied and clearFinish starts the re-read.
		 */
		private void postClearComplete() {
			commonFinish();
			// zeigen eine Information an, bei welchen Steuergeraeten das
			// Loeschen nicht
			// moeglich war
			if (!failedEcuNames.isEmpty()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						BrowserOptionPane infoDialog = DtcGuiUtility.getDtcClearFailedPopup(controlPane, failedEcuNames.toArray());
						SwingUtils.showModalDialog(infoDialog);
					}
				});
			}
			// zeige eine Meldung an, dass Zuendung gedreht werden muss
			try {
				final Integer ignitionWait = atom.getMaxIgnitionWait();
				if (ignitionWait != null) {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							showModalIgnitionResetDialog(getParentFrame(), ignitionWait.intValue());
						}
					});
				}
			} catch (Exception e) {
				logger.warn("XENTRY.SHORTTESTUI.0019", "Could not create ignition-reset popup", e);
			}
			// Ergebnisse wurden geloescht
			atom.setDtcContainerList(new ArrayList());
			clearFinish();
		}

		/**
		 * Collects the names of ECUs that failed to clear, for the popup in postClearComplete.
		 */
		public void clearEcuComplete(boolean success, DtcContainer container) {
			// Merken, bei welchen Steuergeraeten das Loeschem nicht moeglich
			// war
			if (!success) {
				failedEcuNames.add(container.getName());
			}
		}

		public void clearEcuStarted(String name) {}

		/**
		 * Ends the clear in the same way as a cancel, then reports the cause.
		 */
		public void clearError(Exception cause) {
			commonFinish();
			clearFinish();
			presenterException(cause);
		}

		public void clearException(DtcItem item, Exception e) {
		}

		/**
		 * A new list at each start means the popup only names ECUs from the current clear.
		 */
		public void clearStart(int ecusToClear) {
			// Liste mit fehlerhaften ECUs bei Beginn des Loeschens zuruecksetzen
			failedEcuNames = new ArrayList();
		}

		/**
		 * Detaches the listener and releases the runner, so a later abort is no longer deferred. A
		 * stored abort is replayed instead of re-reading; otherwise the wait screen is queued on
		 * the event thread and readEcus is queued after it, so the end of the clear and the new
		 * read stay apart on screen.
		 */
		private void clearFinish() {
			// removing this from that
			clearRunner.removeEcuClearListener(this);

			// freigeben
			clearRunner = null;

			// pruefen ob zuvor ein abort ankam
			if (storedAbort != null) {
				FunctionECUToolSwingPresenter.super.abort(storedAbort);
			} else {

				// neu einlesen bei den ECUs, damit unten "DTC's vorhanden"
				// stehen
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setDisplayMode(MODE_READ_WAIT_SCREEN);
						updateButtonStates();
					}
				});
				// neu einlesen bei den ECUs, damit unten "DTC's vorhanden"
				// stehen
				// wird später nachgezogen, damit nach dem altem Setzen des
				// Modes
				// das Ende des Clears vom Lesen optisch getrennt wird

				WorkUtilities.runLater(new Runnable() {
					public void run() {
						readEcus();
					}
				});
			}
		}
	}

	/**
	 * Collects the containers reported during one read; readEcus creates a new instance for each
	 * read.
	 */
	private class ReadListener implements EcuReadTaskListener {
		// enthaelt die Ergebnisse
		private final ArrayList<DtcContainer> readResults = new ArrayList<>();

		public void ecuReadTaskCancelled() {
			commonFinish();
			readFinish();
		}

		/**
		 * Applies atom's ordering mode to each container and stores the list in atom; the result
		 * screen is then built on the event thread. Logging gets a shallow copy of the list, so
		 * its iteration does not share the list object handed to atom.
		 */
		public void ecuReadTaskComplete() {
			commonFinish();

			// jetzt die datengeladene Liste an die Anzeigefunktion uebergeben
			Iterator i = readResults.iterator();

			while (i.hasNext()) {
				DtcContainer container = (DtcContainer) i.next();
				container.setOrderingMode(atom.getOrderingMode());
			}
			atom.setDtcContainerList(readResults);

			// anzeigen der Ergebnisse
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setDisplayMode(MODE_RESULT_DISPLAY);
					updateButtonStates();
				}
			});
			// Logging erfolgt jetzt in einem anderen Thread
			LoggingTask loggingTask = new LoggingTask((ArrayList) readResults.clone());

			// start Logging
			logResults(loggingTask);

			// Runs last, so busy is only cleared once results are stored and logging is started.
			readFinish();
		}

		/**
		 * A Throwable that is not an Exception is wrapped in a RuntimeException, because
		 * presenterException takes Exceptions.
		 */
		public void ecuReadTaskError(DtcItem dtcItem, Throwable cause) {
			commonFinish();
			readFinish();
			if (cause instanceof Exception) {
				presenterException((Exception) cause);
			} else {
				presenterException(new RuntimeException(cause));
			}
		}

		public void ecuReadTaskStarted(int numberOfEcus) {
		}

		public void updateStatus(String status) {
		}

		/**
		 * May be called more than once per read; each batch is appended to readResults.
		 */
		public void readComplete(DtcContainer[] results, int resultProgress) {
			// jeden DTC-Container in der Ergebnisliste speichern
			for (int i = 0; i < results.length; i++) {
				readResults.add(results[i]);
			}
		}

		public void readDtcsCompleted(boolean sucessful, DtcContainer results) {
			// NYI
		}

		public void readDtcsStarted(DtcItem dtcContainer) {
			// NYI
		}

		public void readIdComplete(DtcItem dtcContainer, Collection ecuId) {
			// NYI
		}

		public void readIdStarted(DtcItem dtcContainer) {
			// NYI
		}

		public void readStarted(DtcItem dtcContainer) {
			// NYI
		}

		public void readException(DtcItem dtcItem, Exception cause) {
			// NYI
		}

		/**
		 * Detaches and releases the runner, clears busy and refreshes the buttons, then replays an
		 * abort that arrived during the read.
		 */
		private void readFinish() {
			// removing this from that
			ecuRunner.removeEcuReadTaskListener(this);

			// freigeben
			ecuRunner = null;

			// Markiere Zustand als "nicht beschaeftigt"
			statusBusy = false;
			updateButtonStates();

			// pruefen ob zuvor ein abort ankam
			if (storedAbort != null) {
				FunctionECUToolSwingPresenter.super.abort(storedAbort);
			}
		}
	}

	/**
	 * Implementation fuer das Task der Logging-DTCs - Threads
	 */
	private class LoggingTask implements Runnable {
		/**
		 * The copy of the read results this task logs; logResults in the superclass receives the
		 * task.
		 */
		private final List<DtcContainer> results;

		public LoggingTask(List<DtcContainer> results) {
			this.results = results;
		}

		/**
		 * Null containers are skipped. The first exception ends the loop and is logged once, so
		 * the containers after it are not logged.
		 */
		public void run() {
			try {
				Iterator i = results.iterator();
				DtcContainer dc;
				while (i.hasNext()) {
					dc = (DtcContainer) i.next();
					if (dc != null) {
						processDtc(dc);
					}
				}
			} catch (Exception cause) {
				logger.error("XENTRY.SHORTTESTUI.0021",
						new SystemErrorLogData("Logging of ECU Reading ended with an error: ", atom, atom.getSession()), cause);
			}
		}

		/**
		 * Builds one log record per container. The error-code elements are computed even when
		 * logging is off; a missing link gives a null URL and a null ECU name.
		 */
		private void processDtc(DtcContainer dc) throws CommunicationException {

			// das dc-Objekt muss in allen Situationen vorhanden sein.
			ErrorCodeLogElement errorCodeLE[] = DtcUtility.getLogElements(dc, atom);

			ICAsam3dLink asam3dLink = dc.getAsam3dLink();
			String asam3dLinkStr = null;

			if (asam3dLink != null) {
				asam3dLinkStr = asam3dLink.getUrlString();
			}
			if (LogMessageSupport.isLoggingEnabled()) {
				final String ecuName = asam3dLink != null ? asam3dLink.getMCDShortId() : null;

				FunctionEcuToolLogData logDataDTC = new FunctionEcuToolLogData((TacticModel) model, asam3dLinkStr, ecuName, errorCodeLE, clearDtcPressed);

				logDataDTC.setSession(getSession());
				logger.info("XENTRY.SHORTTESTUI.0020", logDataDTC);
			}
		}
	}

	/**
	 * Starts disabled; updateButtonStates enables it whenever no read or clear is running.
	 */
	private class StartShorttestAction extends BrowserAction {

		StartShorttestAction(WorkButtonGroup buttonGroup, String text) {
			super(buttonGroup, text);
			putValue("mergeOrder", 2);
			putValue("ActionProviderIconKey", FUNCTION_ECU_TOOL_REFRESH_ICON_KEY);
			setEnabled(false);
		}

		/**
		 * Shows the wait screen before the read begins, and readEcus then marks the presenter
		 * busy.
		 */
		public void run() {
			setDisplayMode(MODE_READ_WAIT_SCREEN);
			readEcus();
		}
	}

	private class ClearDtcsAction extends BrowserAction {

		/**
		 * Starts disabled; it is enabled only on the result screen while idle.
		 */
		ClearDtcsAction(WorkButtonGroup buttonGroup, String text) {
			super(buttonGroup, text);
			putValue("mergeOrder", 4);
			putValue("ActionProviderIconKey", FUNCTION_ECU_TOOL_CLEAR_DTCS_ICON_KEY);
			setEnabled(false);
		}

		/**
		 * The flag is set before clearing starts, so the records of every later read carry it.
		 */
		public void run() {
			clearDtcPressed = true;
			setDisplayMode(MODE_CLEAR_WAIT_SCREEN);
			clearDtcs();
		}
	}

	/**
	 * Baut interface fuer den EcuReadRunner ab. Gibt den Abort an den Runner weiter
	 */
	public void abort(AbortException abort) {

		// nur im Read oder Clear Modus abbricht sonst direkt ab
		if (ecuRunner != null) {
			// cancellen startet Rollback
			ecuRunner.cancel();
			// The read runner is checked first; the abort is kept until readFinish replays it
			// after the cancellation completes.
			storedAbort = abort;
		} else if (clearRunner != null) {
			// cancellen startet Rollback
			clearRunner.cancel();
			// The same deferral for a clear; clearFinish replays the abort instead of re-reading.
			storedAbort = abort;
		} else {
			// No runner is active, so the abort goes straight to the superclass.
			super.abort(abort);
		}
	}

}
