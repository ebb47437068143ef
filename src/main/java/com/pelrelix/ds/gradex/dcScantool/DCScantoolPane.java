/*
 * Shows a set of scanned diagnostic quantities in one of five switchable views (table, bargraph,
 * scope, plot, schematics) and drives their scanning. initialize() fills a
 * DCScantoolQuantityStorage with the display proxies, then builds the GUI and the control-pane
 * actions on the event thread, and finally starts scanning. The pane registers itself as the
 * storage's data listener, so each data change is forwarded to whichever view is current.
 * Switching views goes through setView, which updates the storage filter at once and swaps the
 * visible component later on the event thread. dispose() undoes the registration, disposes the
 * views and removes every action it added.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.ixtatia.activeschematic.viewer.ActiveSchematicViewerLink;
import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.beltefen.indiaes.logusage.LogUsageSupport;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataListener;
import com.pelrelix.ds.gradex.diagTree.Tree;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.interactor.observer.QuantityObservation;
import com.pelrelix.ds.gradex.plottool.PlotToolSupport;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.protocol.ProtocolVariantChangedException;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The pane containing and organizing the scantool data views: table, bargraph and control buttons.
 */
public class DCScantoolPane extends JPanel implements DCScantoolDataListener, WorkButtonGroup {
	public static final int VERTICAL_SCROLLBAR_DEFAULT = 22;
	
	private static final long serialVersionUID = 1L;
	private static final int CLSID = 1397;
	private static final int ACTION_PLAY = 100;
	private static final int ACTION_PAUSE = 101;
	private static final int ACTION_REFRESH = 102;
	private static final int ACTION_TREE_RUN = 3;
	private static final int ACTION_SCHEMATICS = 7;
	private static final int ACTION_CSV_EXPORT = 8;
	private static final int ACTION_ADD_MARKER = 10;
	private static final String LOGUSAGE_CV_TAB_ITEM_SELECTED = "CV_TAB_ITEM_SELECTED";
	
	public static final String PLAY_ICON_KEY = "scantool.play";
	public static final String PAUSE_ICON_KEY = "scantool.pause";
	public static final String REFRESH_ICON_KEY = "scantool.refresh";
	public static final String SHOWBARGRAPH_ICON_KEY = "scantool.showbargraph";
	public static final String SHOWSCOPE_ICON_KEY = "scantool.showscope";
	public static final String SHOWTABLE_ICON_KEY = "scantool.showtable";
	public static final String SHOWSCHEMATICS_ICON_KEY = "scantool.showschematics";
	
	public static final String RUNACTION_ICON_KEY = "scantool.runaction";
	public static final String SHOW_PLOT_ACTION_ICON_KEY = "scantool.showplot";
	public static final String EXPORT_ICON_KEY = "scantool.export";
	public static final String ADD_MARKER_ICON_KEY = "scantool.addmarker";
	
	/**
	 * Created lazily by getLogger(); shared by all instances.
	 */
	private static ApplicationLogger logger;
	
	private final DCScantoolPresenter presenter;
	private final DCScantoolModel model;
	private final PresenterContext context;
	private transient ListSelectionListener tableSelectionUpdateListener;
	private JLabel title;
	private JTextPane caption;
	private BrowserScrollPane scroller;
	private JPanel scrollerView;
	private Component detailsPane;
	private DCScantoolTableDataView tableView;
	private DCScantoolBargraphDataView bargraphView;
	private DCScantoolScopeDataView scopeView;
	private DCScantoolPlotDataView plotView;
	private DCScantoolSchematicsView schematicsView;

	private SwingPresentation currentDetailsPresentation;

	/**
	 * The view that currently receives data changes; null until the first setView runnable has run
	 * on the event thread.
	 */
	private DCScantoolDataView currentDataViewer;
	/**
	 * Indices handed to the storage and the next view as a filter; rebuilt by each switchTo method
	 * before it calls setView.
	 */
	private int[] selectedColumns = new int[0];
	/**
	 * One entry per storage index, sized in initTreeRun and filled later, so an entry may still be
	 * null when a row is selected.
	 */
	private volatile AtomicReferenceArray<Tree> treesToRun;
	private TreeRunAction treeRunAction;
	private ScanningControlAction scanningControlAction;
	private ShowTableViewAction showTableViewAction;
	private ShowBargraphViewAction showBargraphViewAction;
	private PlotExportAction plotExportAction;
	private AddMarkerAction addMarkerAction;
	private ShowScopeViewAction showScopeViewAction;
	private ShowPlotViewAction showPlotViewAction;
	private ShowSchematicsAction showSchematicsAction;
	private final boolean displayECUShortNames;
	private final boolean displayLimits;
	private final boolean evaluateLimits;
	private final boolean showTreeRunButton;
	private final int idColumnWidth;
	private final String captionText;
	private final int cacheTime;
	/**
	 * True when at least one proxy has an enabled PresenterTactic; only then does a table
	 * selection build the details pane.
	 */
	private boolean showDetailsPresenter;
	/**
	 * Pane-side scanning flag, seeded from scanOnStart and flipped by ScanningControlAction; it
	 * can differ from the storage's own isScanning() if a start or stop fails.
	 */
	private boolean isScanning;
	private boolean showSchematicsButton;
	private DCScantoolQuantityStorage dcsQuantityStorage;
	/**
	 * Once set by an exception in scantoolDataChanged it is never reset in this class.
	 */
	private boolean toBeDisposed;
	private final Collection<DCQuantityDisplayProxy> quantityDisplayProxyList;
	private AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();
	private boolean disposed;
	/**
	 * These two flags keep the tree-run and schematics actions from being added to or removed from
	 * the control pane twice.
	 */
	private boolean treeRunActionAdded;
	private boolean showSchematicsActionAdded;
	private boolean runAssignedMethodAvailable;

	public DCScantoolPane(final DCScantoolPresenter presenter, final Collection<DCQuantityDisplayProxy> quantityDisplayProxyList, final boolean displayECUShortNames,
		final boolean displayLimits, final boolean evaluateLimits, final int idColumnWidth, final boolean showTreeRunButton,
		final String captionText, final int cacheTime, final boolean scanOnStart) {
		super();
		setBackground(Color.white);
		this.presenter = presenter;
		this.context = presenter.getContext();
		this.model = presenter.getTacticModel();
		this.quantityDisplayProxyList = quantityDisplayProxyList;
		this.displayECUShortNames = displayECUShortNames;
		this.showTreeRunButton = showTreeRunButton;
		// Limits are shown only when they are also evaluated: evaluateLimits false forces
		// displayLimits false whatever was passed.
		this.displayLimits = evaluateLimits ? displayLimits : false;
		this.evaluateLimits = evaluateLimits;
		this.idColumnWidth = idColumnWidth;
		this.captionText = captionText;
		this.cacheTime = cacheTime;
		// Scanning itself is not started here; startScanning() checks this flag after initialize()
		// has built the GUI.
		isScanning = scanOnStart;
	}
	
	/**
	 * Evaluates limits and starts scanning on start.
	 */
	public DCScantoolPane(final DCScantoolPresenter presenter, final Collection<DCQuantityDisplayProxy> quantityDisplayProxyList,
		final boolean displayECUShortNames, final boolean displayLimits, final int idColumnWidth,
		final boolean showTreeRunButton, final String captionText, final int cacheTime) {
		// Delegates with evaluateLimits and scanOnStart both true.
		this(presenter, quantityDisplayProxyList, displayECUShortNames, displayLimits, true, idColumnWidth,
			showTreeRunButton, captionText, cacheTime, true);
	}
	
	private static ApplicationLogger getLogger() {
		if (logger == null) {
			logger = ApplicationLogger.getLogger(DCScantoolPane.class);
		}
		return logger;
	}
	
	/**
	 * Scales the icon to 32x32; when the provider has no image for the key, the action keeps its
	 * previous icon.
	 */
	private void setActionIcon(final SimpleAction action, final String iconKey) {
		final Image img = XentryIconsProvider.getInstance().getImage(iconKey);
		if (img != null) {
			action.setIcon(new ImageIcon(img.getScaledInstance(32, 32, Image.SCALE_FAST)));
		}
	}

	/**
	 * Both flags are cleared first, then each becomes true if any one proxy has enabled contents
	 * of the matching type; an empty proxy list leaves both false.
	 */
	private void setShowComponents() {
		showDetailsPresenter = false;
		showSchematicsButton = false;
		for (final Iterator<DCQuantityDisplayProxy> it = quantityDisplayProxyList.iterator(); it.hasNext();) {
			final DCQuantityDisplayProxy displayProxy = it.next();
			final Collection<PresenterTactic> presenters = displayProxy.getEnabledContents(PresenterTactic.class);
			if (!presenters.isEmpty()) {
				showDetailsPresenter = true;
			}
			
			final Collection<ActiveSchematicViewerLink> schematicLinks = displayProxy.getEnabledContents(ActiveSchematicViewerLink.class);
			if (!schematicLinks.isEmpty()) {
				showSchematicsButton = true;
			}
		}
	}

	/**
	 * Looks for enabled contents and enables GUI components depending on them. Then initialises the
	 * {@link #dcsQuantityStorage quantityStorage} and starts the scanning process.
	 */
	public void initialize() throws CommunicationException, ControlFlowException {
		// Must run before the storage is created, because the GUI built later reads
		// showDetailsPresenter.
		setShowComponents();
		dcsQuantityStorage = createQuantityStorage();
		// The listener is registered before the proxies are added and the storage initialized, so
		// changes fired from then on reach scantoolDataChanged, which ignores them while no view
		// is set.
		dcsQuantityStorage.addDCScantoolDataUpdateListener(this);
		for (DCQuantityDisplayProxy proxy : quantityDisplayProxyList) {
			dcsQuantityStorage.add(proxy);
		}
		dcsQuantityStorage.initialize();
		// If dispose() was called while the storage was initializing, no GUI or actions are built
		// and scanning never starts.
		if (!disposed) {
			SwingUtilities.invokeLater(() -> {
				initGui();
				initActions();
				// Scanning is deferred until after initGui and initActions have run, so the
				// actions exist when scanning state changes.
				WorkUtilities.runLater(() -> startScanning());
			});
		}
		
	}
	
	/**
	 * Override this method in a sub class to create a different type of quantity storage.
	 * 
	 * @return The quantity storage.
	 */
	protected DCScantoolQuantityStorage createQuantityStorage() {
		// Uses the constructor's cacheTime and evaluateLimits; subclasses overriding this still
		// receive the listener and proxies in initialize().
		return DCScantoolQuantityStorage.createQuantityStorage(presenter.getContext()
			.getTacticContext(), model, cacheTime, evaluateLimits);
	}
	
	/**
	 * Does nothing when the pane was created with scanOnStart false.
	 */
	private void startScanning() {
		if (isScanning()) {
			try {
				dcsQuantityStorage.startScanning();
			} catch (CommunicationException e) {
				ApplicationLogger.getLogger(DCScantoolPane.class).error("XENTRY.SCANTOOLUI.0013",
					"A communication related exception occurred during scan tool initialization.", e);
				// Communication failures are always logged but reach the presenter only when the
				// model asks for them to be propagated; control-flow exceptions always do.
				if (model.propagateException(e)) {
					presenter.presenterException(e);
				}
			} catch (ControlFlowException e) {
				presenter.presenterException(e);
			}
		}
	}
	
	public boolean isScanning() {
		return isScanning;
	}

	/**
	 * Components are added in the order title, caption, scroller panel; doLayout places them top
	 * to bottom and relies on the fields staying null when a part is absent.
	 */
	private void initGui() {
		if (model.showHeader()) {
			title = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
			String headerValue = model.getHeaderValue();
			if (headerValue == null) {
				// With no header value from the model the title falls back to the resource text.
				title.setText(Res.get(CLSID, 0));
			} else {
				title.setText(headerValue);
			}
			add(title);
		}
		String tableCaption = captionText;
		if (!StringUtilities.isEmptyString(tableCaption)) {
			caption = new JTextPane();
			caption.setText(tableCaption);
			add(caption);
		}
		scrollerView = new JPanel(new BorderLayout());
		scroller = factory.createBrowserScrollPane();
		// Horizontal scrolling is never offered; doLayout instead sets the table width to the
		// viewport width.
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollerView.add(scroller);
		add(scrollerView);
		selectView();
	}

	private void selectView() {
		// The runtime view code picks the first view: 0 table, 1 bargraph, 2 scope, 3 plot, 4
		// schematics, any other value table.
		WorkUtilities.runLater(() -> {
			switch (model.getRuntimeView()) {
			case 0:
				switchToTableView();
				break;
			case 1:
				switchToBargraphView();
				break;
			case 2:
				switchToScopeView();
				break;
			case 3:
				// Plot as the starting view first marks up to eight signals so the plot has
				// something to show.
				preselectPlotSignals();
				switchToPlotView();
				break;
			case 4:
				switchToSchematics();
				break;
			default:
				switchToTableView();
			}
			updateViewButtonEnables();
		});
	}

	/**
	 * Marks the first min(8, size) proxies as presenter-selected: with 5 quantities indices 0 to
	 * 4, with 12 quantities indices 0 to 7.
	 */
	private void preselectPlotSignals() {
		for (int i = 0; i < Math.min(8,
			dcsQuantityStorage.getSize()); i++) {
			final DCQuantityDisplayProxy qdp = dcsQuantityStorage.getQDP(i);
			if (qdp != null) {
				qdp.setPresenterSelected(true);
			}
		}
	}

	/**
	 * Continuous reading gets the play/pause toggle, sequence reading a plain refresh button and
	 * read-once no button at all, which is why every later use of scanningControlAction checks for
	 * null.
	 */
	protected ScanningControlAction createScanningControlAction() {
		DCScantoolModel.ScanningStrategy strategy = model.getScanningStrategy();
		switch (strategy) {
		case CONTINUOUS_READING:
				return new PlayPauseToggleAction(this);
		case SEQUENCE_READING:
			return new ScanningControlAction(this);
		case READ_ONCE:
			return null;
		default:
			throw new UnsupportedOperationException("Unsupported DCScantool scanning strategy: " + strategy);
		}
	}

	/**
	 * Runs on the event thread after initGui; every action is created here, so methods using the
	 * action fields must not run before this.
	 */
	private void initActions() {
		showTableViewAction = new ShowTableViewAction(this);
		showBargraphViewAction = new ShowBargraphViewAction(this);
		showScopeViewAction = new ShowScopeViewAction(this);
		showPlotViewAction = new ShowPlotViewAction(this);
		showSchematicsAction = new ShowSchematicsAction(this);
		
		scanningControlAction = createScanningControlAction();
		
		treeRunAction = new TreeRunAction(this);
		plotExportAction = new PlotExportAction(this);
		addMarkerAction = new AddMarkerAction(this);

		setTacticModelToAction(showTableViewAction);
		setTacticModelToAction(showBargraphViewAction);
		setTacticModelToAction(showPlotViewAction);
		setTacticModelToAction(showScopeViewAction);
		setTacticModelToAction(showSchematicsAction);
		setTacticModelToAction(treeRunAction);

		if (scanningControlAction != null) {
			setTacticModelToAction(scanningControlAction);
			// Only the scanning and view buttons are added now; tree-run and schematics buttons
			// are added conditionally, and export and marker buttons only while the plot view is
			// shown.
			presenter.getControlPane().add(scanningControlAction);
		}

		presenter.getControlPane().add(showTableViewAction);
		presenter.getControlPane().add(showBargraphViewAction);
		presenter.getControlPane().add(showPlotViewAction);
		presenter.getControlPane().add(showScopeViewAction);
		addShowSchematicsAction();

		// Stays disabled until a single table row with an assigned tree is selected.
		treeRunAction.setEnabled(false);
		updateScanningControlButtonEnables();
		updateViewButtonEnables();

		initTreeRun();
	}
	
	/**
	 * The array is sized now but filled in deferred work; when at least one proxy has an assigned
	 * tree, the tree-run button is added back on the event thread.
	 */
	private void initTreeRun() {
		treesToRun = new AtomicReferenceArray<Tree>(dcsQuantityStorage.getSize());
		WorkUtilities.runLater(() -> {
			for (int index = 0; index < treesToRun.length(); index++) {
				final Tree tree = dcsQuantityStorage.getQDP(index).getAssignedDiagnosticTreeAsTree();
				treesToRun.set(index, tree);
				if (tree != null) {
					runAssignedMethodAvailable = true;
				}
			}

			if (runAssignedMethodAvailable) {
				SwingUtilities.invokeLater(() -> addTreeRunAction());
			}
		});
	}
	
	/**
	 * Attaches the tactic model to the action under a fixed key so the action carries the model it
	 * belongs to.
	 */
	private void setTacticModelToAction(BrowserAction action) {
		action.putValue("PRESENTER_MODEL_ACTION_KEY", model);
	}

	/**
	 * The storage listener is removed before the storage is disposed so no further data changes
	 * reach this pane during teardown.
	 */
	private void deInitialize() {
		removeDetailsPresenter();

		if (dcsQuantityStorage != null) {
			dcsQuantityStorage.removeDCScantoolDataUpdateListener(this);
			dcsQuantityStorage.dispose();
		}

		disposeTableView();
		disposeBargraphView();
		disposeScopeView();
		disposePlotView();
		disposeSchematicsView();

		DCScantoolLogging.finished();

		// Removes every action that may have been added, whether or not it was; the add flags are
		// not cleared here.
		presenter.getControlPane().remove(showTableViewAction);
		presenter.getControlPane().remove(showBargraphViewAction);
		presenter.getControlPane().remove(showPlotViewAction);
		presenter.getControlPane().remove(showScopeViewAction);
		presenter.getControlPane().remove(showSchematicsAction);
		presenter.getControlPane().remove(plotExportAction);
		presenter.getControlPane().remove(addMarkerAction);
		if (scanningControlAction != null) {
			presenter.getControlPane().remove(scanningControlAction);
		}
		presenter.getControlPane().remove(treeRunAction);
	}

	private void disposeTableView() {
		if (tableView != null) {
			// The selection listener is detached before the table is disposed.
			tableView.getSelectionModel().removeListSelectionListener(tableSelectionUpdateListener);
			tableView.dispose();
		}
	}

	private void disposeBargraphView() {
		if (bargraphView != null) {
			bargraphView.dispose();
		}
	}

	private void disposeScopeView() {
		if (scopeView != null) {
			scopeView.dispose();
		}
	}
	
	private void disposePlotView() {
		if (plotView != null) {
			plotView.dispose();
		}
	}
	
	private void disposeSchematicsView() {
		if (schematicsView != null) {
			schematicsView.dispose();
		}
	}

	/**
	 * Sets the flag first so an initialize() still in progress skips building the GUI.
	 */
	public void dispose() {
		disposed = true;
		deInitialize();
	}
	
	/**
	 * Builds the table on first call and hooks its selection listener exactly once; later calls
	 * return the same instance.
	 */
	protected DCScantoolTableDataView getTableView() {
		if (tableView == null) {
			// create new table
			tableView = createDCScantoolTableDataView(displayECUShortNames, displayLimits, idColumnWidth);
			tableView.setScantoolData(dcsQuantityStorage);

			tableSelectionUpdateListener = new ListSelectionListener() {
				@Override
				public void valueChanged(final ListSelectionEvent e) {
					// Intermediate selection events while the user drags are ignored; only the
					// final selection updates buttons, details and the usage log.
					if (!e.getValueIsAdjusting()) {
						if (showTreeRunButton) {
							enableTreeRunButton();
						}
						if (showDetailsPresenter) {
							updateDetailsPresenterPane();
						}
						SwingUtilities.invokeLater(() -> showPlotViewAction.setEnabled(enablePlotViewBtn()));
						if (LogUsageSupport.isLoggingOfUsageEnabled()) {
							final int selRow = getTableView().getSelectedRow();
							if (selRow >= 0) {
								final DCQuantityDisplayProxy qdp = dcsQuantityStorage.getQDP(selRow);
								// The usage entry has the form shortId;;designPath, for example an
								// id ABC and path X/Y give ABC;;X/Y.
								final StringBuilder sb = new StringBuilder(qdp.getMCDShortId());
								sb.append(";"); //$NON-NLS-1$
								sb.append(";"); //$NON-NLS-1$
								sb.append(Base.getDesignPath(qdp));
								LogUsageSupport.log(model, LOGUSAGE_CV_TAB_ITEM_SELECTED,
									sb.toString()); 
							}
						}
					}
				}
			};

			tableView.getSelectionModel().addListSelectionListener(tableSelectionUpdateListener);
		}

		return tableView;
	}
	
	/**
	 * Override this method in subclasses to change the table view.
	 * 
	 * @return The table view.
	 */
	protected DCScantoolTableDataView createDCScantoolTableDataView(boolean displayECUShortNamesValue,
			boolean displayLimitsValue,
			int idColumnWidthValue) {
		// HTML rendering defaults to true and is read from the model only when the model is a
		// DCScantool; the callback lets the table refresh the schematics button state.
		boolean renderHTML = true;
		if(model instanceof DCScantool) {
			renderHTML = ((DCScantool)model).shouldRenderHTML();
		}
		return new DCScantoolTableDataView(displayECUShortNamesValue, 
				displayLimitsValue, 
				idColumnWidthValue, 
				renderHTML,
				() -> determineSchematicsButtonState());
	}

	protected DCScantoolBargraphDataView getBargraphView() {
		if (bargraphView == null) {
			bargraphView = new DCScantoolBargraphDataView();
			bargraphView.setScantoolData(dcsQuantityStorage);
			bargraphView.setBackground(Color.white);
		}
		return bargraphView;
	}

	protected DCScantoolScopeDataView getScopeView() {
		if (scopeView == null) {
			scopeView = new DCScantoolScopeDataView();
			scopeView.setScantoolData(dcsQuantityStorage);
			scopeView.setBackground(Color.white);
		}
		return scopeView;
	}

	/**
	 * Unlike the other getters this builds a new plot view on every call and stores it, so plot
	 * export and marker actions work on the most recently created one.
	 */
	protected DCScantoolPlotDataView getPlotView() {
		plotView = new DCScantoolPlotDataView(dcsQuantityStorage, model);
		plotView.setBackground(Color.white);
		return plotView;
	}
	
	/**
	 * Builds the view lazily; from a non-event thread it blocks until the event thread has built
	 * it, and an interruption or a failure while building is rethrown as IllegalStateException.
	 */
	protected DCScantoolSchematicsView getSchematicsView() {
		if (schematicsView == null) {
			// Built on the EDT only. When called from another thread, this waits for the EDT to build it.
			if (SwingUtilities.isEventDispatchThread()){
				initSchematicView();
			}
			else {
				try {
					SwingUtilities.invokeAndWait(() -> initSchematicView());
				} catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return schematicsView;
	}

	private void initSchematicView() {
		schematicsView = new DCScantoolSchematicsView(context.getSession());
		schematicsView.setScantoolData(dcsQuantityStorage);
		schematicsView.setBackground(Color.white);
	}

	/**
	 * Creates an empty panel with a title in its north area; the details presentation is later
	 * placed in its centre.
	 */
	private Component getDetailsPresenterPane() {
		final JPanel detailsPane = new JPanel(new BorderLayout());
		final JLabel title = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel();
		title.setText(Res.get(CLSID, 1));
		detailsPane.setBackground(Color.WHITE);
		detailsPane.add(title, BorderLayout.NORTH);
		return detailsPane;
	}

	public void updateScanningControlButtonEnables() {
		if(scanningControlAction == null) {
			return;
		}
		scanningControlAction.updateState();
	}

	/**
	 * Disables the button for the view that is currently active and enables all other view buttons.
	 */
	public void updateViewButtonEnables() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (currentDataViewer == null) {
					return;
				}
				
				if (currentDataViewer == getTableView()) {
					enableShowViewAction(false, true, true, enablePlotViewBtn());
				} else if (currentDataViewer == bargraphView) {
					enableShowViewAction(true, false, true, enablePlotViewBtn());
				} else if (currentDataViewer == scopeView) {
					enableShowViewAction(true, true, false, enablePlotViewBtn());
				} else if (currentDataViewer == plotView) {
					enableShowViewAction(true, true, true, false);
					handleSwitchToPlotView();
					return;
				} else if (currentDataViewer == schematicsView) {
					// In schematics view all four view buttons are enabled.
					enableShowViewAction(true, true, true, enablePlotViewBtn());
				}
				handleSwitchOutOfPlotView();
				SwingUtilities.invokeLater(() -> determineSchematicsButtonState());
			}
		});
	}
	
	/**
	 * Export is disabled while scanning; PlayPauseToggleAction re-enables it when scanning is
	 * paused.
	 */
	private void handleSwitchToPlotView() {
		removeShowSchematicsAction();
		removeTreeRunAction();
		presenter.getControlPane().add(plotExportAction);
		presenter.getControlPane().add(addMarkerAction);
		if (isScanning()) {
			disablePlotExport();
		}
	}
	
	private void handleSwitchOutOfPlotView() {
		presenter.getControlPane().remove(plotExportAction);
		presenter.getControlPane().remove(addMarkerAction);
		addTreeRunAction();
		addShowSchematicsAction();
	}
	
	private void addTreeRunAction() {
		// Added only when some quantity has a tree, the tree-run button is enabled and it is not
		// already on the control pane.
		if (runAssignedMethodAvailable && showTreeRunButton && !treeRunActionAdded) {
			presenter.getControlPane().add(treeRunAction);
			treeRunActionAdded = true;
		}
	}
	
	private void addShowSchematicsAction() {
		// The schematics button is also gated by showTreeRunButton, and only added when some
		// quantity has a schematic link.
		if (isAnySchematicAvailable() && showTreeRunButton &&
				!showSchematicsActionAdded) {
			presenter.getControlPane().add(showSchematicsAction);
			showSchematicsActionAdded = true;
		}
	}

	private void removeTreeRunAction() {
		// The remove conditions mirror the add conditions, so the flag and the control pane stay
		// in step.
		if (showTreeRunButton && treeRunActionAdded) {
			presenter.getControlPane().remove(treeRunAction);
			treeRunActionAdded = false;
		}
	}
	
	private void removeShowSchematicsAction() {
		if (showTreeRunButton && showSchematicsActionAdded) {
			presenter.getControlPane().remove(showSchematicsAction);
			showSchematicsActionAdded = false;
		}
	}

	/**
	 * True when the number of checked rows lies between 1 and the plot tool's maximum display
	 * count inclusive; with a maximum of 8, three checked rows enable the button and nine do not.
	 */
	private boolean enablePlotViewBtn() {
		if ((getTableView().getSelectedCheckBoxes().length > 0)
			&& (getTableView().getSelectedCheckBoxes().length <= PlotToolSupport
				.getMaxCvDisplayCount())) {
			return true;
		}
		return false;
	}

	private void enableShowViewAction(boolean tableViewEnabled, boolean bargraphViewEnabled, boolean scopeViewEnabled, boolean plotViewEnabled) {
		showTableViewAction.setEnabled(tableViewEnabled);
		showBargraphViewAction.setEnabled(bargraphViewEnabled);
		showScopeViewAction.setEnabled(scopeViewEnabled);
		showPlotViewAction.setEnabled(plotViewEnabled);
	}

	/**
	 * Creates and adds the details pane on first use, then shows the details presenter of the
	 * selected signal only when exactly one row is selected and that signal has one.
	 */
	private void updateDetailsPresenterPane() {
		if (detailsPane == null) {
			detailsPane = getDetailsPresenterPane();
			add(detailsPane);
		}

		if (getTableView().getSelectedRowCount() != 1) {
			removeDetailsPresenter();
			revalidate();
			repaint();
			return;
		}

		final int selRow = getTableView().getSelectedRow();

		final PresenterTactic presmodel = dcsQuantityStorage.getSignalDetailsPresenter(selRow);
		if (presmodel == null) {
			removeDetailsPresenter();
			revalidate();
			repaint();
			return;
		}

		// An earlier presentation is removed before a new child presentation is created for the
		// newly selected row.
		if (currentDetailsPresentation != null) {
			removeDetailsPresenter();
		}

		try {
			currentDetailsPresentation = context.getPresentation().createChildPresentation(
				getClass().getName(), false, false, false);
			// The presenter is run through WorkUtilities.runLater while the pane is added right
			// away, so the pane may appear before the presenter has filled it.
			WorkUtilities.runLater(new DetailPresenterRunner(currentDetailsPresentation
				.getTacticContext(), presmodel), false);
		} catch (final Exception e) {
			getLogger().warn("XENTRY.SCANTOOLUI.0002", "Could not execute the DetailsPresenter", e);
		}
		
		((JPanel) detailsPane).add(currentDetailsPresentation.getPresentationPane(),
			BorderLayout.CENTER);

		revalidate();
		repaint();
	}

	/**
	 * Presenter teardown is deferred through WorkUtilities.runLater while the pane is taken out of
	 * the layout immediately; clearing the field lets the next selection start fresh.
	 */
	private void removeDetailsPresenter() {
		if (currentDetailsPresentation == null) {
			return;
		}
		
		WorkUtilities.runLater(new DetailsPresenterRemover(currentDetailsPresentation), false);
		
		((JPanel) detailsPane).remove(currentDetailsPresentation.getPresentationPane());
		currentDetailsPresentation = null;
	}

	private void disablePlotExport() {
		plotExportAction.setEnabled(false);
	}

	private void enablePlotExport() {
		plotExportAction.setEnabled(true);
	}

	/**
	 * Runs for every storage change: exceptions carried by a QuantityObservation are routed first,
	 * then the changed signal is passed to the current view and logged.
	 */
	@Override
	public void scantoolDataChanged(final DCScantoolDataChangeEvent sdcEvent) {
		if (sdcEvent.getOriginalPropertyChangeEvent() != null) {
			final Object newValue = sdcEvent.getOriginalPropertyChangeEvent().getNewValue();
			if (newValue instanceof QuantityObservation) {
				final Exception quantityException = ((QuantityObservation) newValue).getException();
				// Control-flow exceptions are always raised to the model; other exceptions only
				// when the model asks to propagate them, and either case marks the pane to be
				// disposed.
				if (quantityException instanceof ControlFlowException
					|| quantityException != null && model.propagateException(quantityException)) {
					toBeDisposed = true;
					model.fireExceptionEvent(quantityException, sdcEvent.getChangedProxyObject()
						.getIdentifier());
				}
				// A protocol variant change restarts the whole view, independent of whether the
				// exception was propagated.
				if (quantityException instanceof ProtocolVariantChangedException) {
					presenter.restartView();
				}
				// Once marked, every later event carrying a QuantityObservation stops here, before
				// any view is updated.
				if (toBeDisposed) {
					return;
				}
			}
		}
		final SignalData signal = dcsQuantityStorage.getSignalData(sdcEvent.getChangedIndex());
		// Data arriving before setView has assigned a view on the event thread stays in the storage only.
		if (currentDataViewer == null) {
			return;
		}
		currentDataViewer.scantoolDataChanged(signal, sdcEvent);
		DCScantoolLogging.logInformation(model, currentDataViewer, sdcEvent.getChangedProxyObject(), signal, context.getSession());
	}

	/**
	 * The scanning state is captured once so the old view is removed and the new one added with
	 * the same playing flag.
	 */
	private void setView(final DCScantoolDataView viewer) {
		final boolean playing = isScanning();
		if (currentDataViewer != null) {
			currentDataViewer.removedFromPresenter(playing);
		}
		
		// The table shows every quantity, so its filter is empty; the other views are limited to
		// selectedColumns, and this filter is set immediately rather than on the event thread.
		if (viewer instanceof DCScantoolTableDataView) {
			dcsQuantityStorage.setDisplayQuantityFilter(new int[0]);
		} else {
			dcsQuantityStorage.setDisplayQuantityFilter(selectedColumns);
		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				viewer.setRowFilter(selectedColumns);
				// The schematics view sits outside the scroller, so leaving it means hiding its
				// component and showing the scroller again.
				if (currentDataViewer instanceof DCScantoolSchematicsView) {
					currentDataViewer.getViewerComponent().setVisible(false);
					scroller.setVisible(true);
				}
				
				// The viewer is swapped before the scrollbar policy is chosen because
				// resolveVerticalScrollbar reads currentDataViewer.
				currentDataViewer = viewer;
				
				resolveVerticalScrollbar();
				
				addDetailPane();

				viewerChange(viewer, playing);
				
				// The details pane is visible only while the table view is shown.
				if (detailsPane != null) {
					detailsPane.setVisible(viewer == tableView);
				}
			}
		});
	}
	
	/**
	 * The plot view never gets a vertical scrollbar; every other view always has one.
	 */
	private void resolveVerticalScrollbar() {
		if (currentDataViewer instanceof DCScantoolPlotDataView) {
			scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		} else {
			scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
	}

	private void viewerChange(DCScantoolDataView viewer, boolean isPlaying) {
		// The schematics component is added next to the scroller on first use and only made
		// visible again on later switches, instead of being placed in the scroller's viewport.
		if (viewer instanceof DCScantoolSchematicsView) {
			scroller.setVisible(false);
			if (viewer.getViewerComponent().getParent() != null ){
				viewer.getViewerComponent().setVisible(true);
			} else {
				scrollerView.add(viewer.getViewerComponent());
			}
			onTableDataViewActivated(false);
		} else if (viewer instanceof DCScantoolTableDataView) {
			scroller.setViewportView(viewer.getViewerComponent());
			onTableDataViewActivated(true);
		} else {
			scroller.setViewportView(viewer.getViewerComponent());
			onTableDataViewActivated(false);
		}
		
		viewer.addedToPresenter(isPlaying);
	}
	
	private void addDetailPane() {
		if (detailsPane == null && showDetailsPresenter) {
			detailsPane = getDetailsPresenterPane();
			add(detailsPane);
		}
	}
	
	/**
	 * Override when changing between views. 
	 * @param active True if table view is displayed, false otherwise. 
	 */
	protected void onTableDataViewActivated(boolean active) {
		determineSchematicsButtonState();
	}

	private void switchToTableView() {
		setView(getTableView());
	}

	/**
	 * Bargraph and scope views show the rows checked in the table, or nothing if the table was
	 * never built.
	 */
	private void switchToBargraphView() {
		if (tableView != null) {
			selectedColumns = tableView.getSelectedCheckBoxes();
		} else {
			selectedColumns = new int[0];
		}
		setView(getBargraphView());
	}

	private void switchToScopeView() {
		if (tableView != null) {
			selectedColumns = tableView.getSelectedCheckBoxes();
		} else {
			selectedColumns = new int[0];
		}
		setView(getScopeView());
	}
	
	private void switchToPlotView() {
		if (tableView != null) {
			selectedColumns = tableView.getSelectedCheckBoxes();
		} else if (model.getRuntimeView() == 3) {
			selectedColumns = new int[Math.min(dcsQuantityStorage.getSize(),
				8)];
			for (int i = 0; i < selectedColumns.length; i++) {
				selectedColumns[i] = i;
			}
		} else {
			selectedColumns = new int[0];
		}
		setView(getPlotView());
	}
	
	/**
	 * The schematics view is filtered to the one selected table row, for example row 4 gives {4};
	 * with no row or several rows selected the filter is empty.
	 */
	private void switchToSchematics() {
		if (tableView != null) {
			if (tableView.getSelectedRows() != null && tableView.getSelectedRows().length == 1) {
				selectedColumns = tableView.getSelectedRows();
			} else {
				selectedColumns = new int[0];
			}
		} else {
			selectedColumns = new int[0];
		}
		setView(getSchematicsView());
	}

	/**
	 * The button is enabled only in table view with exactly one selected row whose index has a
	 * tree; the tree is handed to the action before it is enabled.
	 */
	private void enableTreeRunButton() {
		if ((currentDataViewer != null)
			&& (currentDataViewer == getTableView())
			&& (getTableView().getSelectedRowCount() == 1)) {
			final int selRow = getTableView().getSelectedRow();
			final Tree tree = treesToRun.get(selRow);
			treeRunAction.setTreeToRun(tree);
			treeRunAction.setEnabled(tree != null);
			return;
		}
		treeRunAction.setEnabled(false);
	}
	
	/**
	 * Calling getSchematicsView() here builds the schematics view if it does not exist yet, and
	 * getTableView() likewise builds the table.
	 */
	private void determineSchematicsButtonState() {
		boolean notSchematicsView = currentDataViewer != getSchematicsView();
		int[] selectedRow = getTableView().getSelectedRows();
		boolean exactOneSelected = selectedRow != null && selectedRow.length == 1;
		// Enabled only outside the schematics view, with exactly one selected row whose signal has
		// a schematic link.
		if (notSchematicsView && exactOneSelected) {
			ActiveSchematicViewerLink schematic = dcsQuantityStorage.getSignalActiveSchematic(selectedRow[0]);
			showSchematicsAction.setEnabled(schematic != null);
		} else {
			showSchematicsAction.setEnabled(false);
		}
	}
	
	/**
	 * Scans every storage index and stops at the first signal with a schematic link; an empty
	 * storage gives false.
	 */
	private boolean isAnySchematicAvailable() {
		for (int i = 0; i < dcsQuantityStorage.getSize(); i++) {
			ActiveSchematicViewerLink schematic = dcsQuantityStorage.getSignalActiveSchematic(i);
			if (schematic != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stacks title, caption, scroller panel and details pane vertically at full width; the details
	 * pane, when visible, takes a third of the height left after title and caption.
	 */
	@Override
	public void doLayout() {
		final Dimension titleSize = title == null ? new Dimension(0, 0) : title.getPreferredSize();
		final Dimension captionSize = caption == null ? new Dimension(0, 0) : caption
			.getPreferredSize();

		final int heightLeft = getHeight() - (titleSize.height + captionSize.height);
		final boolean gotNote = detailsPane != null && detailsPane.isVisible();
		// For example height 600 with a 30 pixel title and 20 pixel caption leaves 550; a visible
		// details pane gets 550 / 3 = 183 and the scroller panel 367.
		final int noteHeight = gotNote ? (heightLeft / 3) : 0;
		final int scrollerHeight = heightLeft - noteHeight;

		int y = 0;
		if (title != null) {
			title.setBounds(0, y, getWidth(), titleSize.height);
			y += titleSize.height;
		}

		if (caption != null) {
			caption.setBounds(0, y, getWidth(), captionSize.height);
			y += captionSize.height;
		}

		scrollerView.setBounds(0, y, getWidth(), (scrollerHeight));
		y += scrollerHeight;
		if (gotNote) {
			detailsPane.setBounds(0, y, getWidth(), (noteHeight));
		}

		// The table is sized to the viewport width because horizontal scrolling is switched off.
		if (tableView != null) {
			tableView.setTableWidth(scroller.getViewportBorderBounds().width);
		}
	}

	/**
	 * Covers the view, schematics, tree-run and scanning buttons; the plot export and marker
	 * buttons are not affected.
	 */
	public void setButtonsEnable(final boolean enable) {
		showTableViewAction.setActionEnable(enable);
		showBargraphViewAction.setActionEnable(enable);
		showScopeViewAction.setActionEnable(enable);
		showPlotViewAction.setActionEnable(enable);
		showSchematicsAction.setActionEnable(enable);
		treeRunAction.setActionEnable(enable);
		if(scanningControlAction != null) {
			scanningControlAction.setActionEnable(enable);
		}
	}

	public Collection<DCQuantityDisplayProxy> getQuantityDisplayProxies() {
		return quantityDisplayProxyList;
	}

	// --- Inner Classes ---
	private class TreeRunAction extends BrowserAction {
		private static final long serialVersionUID = 1L;
		private volatile Tree treeToRun = null;

		public TreeRunAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, 3));
			putValue("ActionProviderIconKey", RUNACTION_ICON_KEY);
			putValue("mergeOrder", 4);
		}

		public void setTreeToRun(final Tree tree) {
			treeToRun = tree;
		}

		public void run() {
			// The volatile field is read once into a local so a selection change during the run
			// cannot swap the tree between the null check and execute.
			final Tree threadLocalTreeToRun = treeToRun;
			if (threadLocalTreeToRun != null) {
				try {
					// execute selected Method
					currentDataViewer.pause();
					threadLocalTreeToRun.execute(context.getTacticContext(), new SubtestTacticListener(model));
				} catch (final Exception e) {
					// ignore...
				}
			}
		}
	}

	/**
	 * Each view action switches the view and then refreshes the enabled state of all view buttons.
	 */
	private class ShowTableViewAction extends BrowserAction {
		private static final long serialVersionUID = 1L;

		public ShowTableViewAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, 4));
			putValue("ActionProviderIconKey", SHOWTABLE_ICON_KEY);
			putValue("mergeOrder", 5);
		}

		public void run() {
			switchToTableView();
			updateViewButtonEnables();
		}
	}
	
	private class ShowScopeViewAction extends BrowserAction {
		private static final long serialVersionUID = 1L;

		public ShowScopeViewAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, 6));
			putValue("ActionProviderIconKey", SHOWSCOPE_ICON_KEY);
			putValue("mergeOrder", 7);
		}

		@Override
		public void run() {
			switchToScopeView();
			updateViewButtonEnables();
		}
	}
	
	private class ShowSchematicsAction extends BrowserAction {
		private static final long serialVersionUID = 1L;

		public ShowSchematicsAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, 7));
			putValue("ActionProviderIconKey", SHOWSCHEMATICS_ICON_KEY);
			putValue("mergeOrder", 3);
		}

		@Override
		public void run() {
			switchToSchematics();
			updateViewButtonEnables();
		}
	}

	private class ShowPlotViewAction extends BrowserAction {
		private static final long serialVersionUID = 1L;

		public ShowPlotViewAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, 9));
			putValue("ActionProviderIconKey", SHOW_PLOT_ACTION_ICON_KEY);
			putValue("mergeOrder", 8);
		}

		@Override
		public void run() {
			switchToPlotView();
			updateViewButtonEnables();
		}
	}

	private class ShowBargraphViewAction extends BrowserAction {
		private static final long serialVersionUID = 1L;

		public ShowBargraphViewAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup, Res.get(CLSID, 5));
			putValue("ActionProviderIconKey", SHOWBARGRAPH_ICON_KEY);
			putValue("mergeOrder", 6);
		}

		public void run() {
			switchToBargraphView();
			updateViewButtonEnables();
		}
	}

	/**
	 * Toggles scanning on the storage; the base class keeps its fixed label and icon, and
	 * subclasses reflect the new state through updateState().
	 */
	private class ScanningControlAction extends BrowserAction {
		private static final long serialVersionUID = 1L;

		public ScanningControlAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup);
			putValue("mergeOrder", 2);
			putValue("ActionProviderIconKey", REFRESH_ICON_KEY);
			setName(Res.get(CLSID, ACTION_REFRESH));
		}

		public void run() {
			try {
				// The storage's own state decides the direction, and the pane flag is set to its
				// inverse only after the start or stop call has not thrown.
				boolean wasScanning = dcsQuantityStorage.isScanning();
				if (wasScanning) {
					dcsQuantityStorage.stopScanning();
				} else {
					dcsQuantityStorage.startScanning();
				}
				isScanning = !wasScanning;
				updateState();
				// The current view follows the new state: it plays while scanning and pauses
				// otherwise.
				if (currentDataViewer != null) {
					if (isScanning()) {
						currentDataViewer.play();
					} else {
						currentDataViewer.pause();
					}
				}
			} catch (CommunicationException e) {
				// On a communication failure the pane flag and button stay unchanged and the
				// failure is only logged at debug level.
				getLogger().debug(e, e);
			}
			catch (ControlFlowException cfe) {
				presenter.presenterException(new ExceptionEvent(presenter.getModel(), cfe));
			}
		}
		
		/**
		 * Empty here; PlayPauseToggleAction overrides it to relabel the button.
		 */
		public void updateState() {
		}
	}
	
	/**
	 * This subclass does what {@link ScanningControlAction} does, but it also changes its label and
	 * icon depending on whether it plays or pauses.
	 */
	private class PlayPauseToggleAction extends ScanningControlAction {
		private static final long serialVersionUID = 1L;
		
		public PlayPauseToggleAction(final WorkButtonGroup buttonGroup) {
			super(buttonGroup);
			// The icon key is cleared so the icon set in updateState is used instead of the fixed
			// refresh icon.
			putValue("ActionProviderIconKey", null);
		}
		
		/**
		 * Sets the name and icon of this action depending on whether the scanning is started - if so,
		 * the name and icon represent the pause action. And the other way round with the play action.
		 */
		@Override
		public void updateState() {
			if (isScanning()) {
				setName(Res.get(CLSID, ACTION_PAUSE));
				setActionIcon(this, PAUSE_ICON_KEY);
				// Plot export is tied to this state: disabled while scanning and enabled while
				// paused.
				disablePlotExport();
			} else {
				setName(Res.get(CLSID, ACTION_PLAY));
				setActionIcon(this, PLAY_ICON_KEY);
				enablePlotExport();
			}
		}
	}
	
	/**
	 * Starts disabled and is enabled only when scanning is paused; it exports through the most
	 * recent plot view.
	 */
	private class PlotExportAction extends SimpleAction {
		public PlotExportAction(final WorkButtonGroup buttonGroup) {
			super(Res.get(CLSID, ACTION_CSV_EXPORT));
			putValue("ActionProviderIconKey", EXPORT_ICON_KEY);
			putValue("mergeOrder", 3);
			setEnabled(false);
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			plotView.export();
		}
	}
	
	/**
	 * Adds a marker to the most recently created plot view; the action is on the control pane only
	 * while the plot view is shown.
	 */
	private class AddMarkerAction extends SimpleAction {
		public AddMarkerAction(final WorkButtonGroup buttonGroup) {
			super(Res.get(CLSID, ACTION_ADD_MARKER));
			putValue("ActionProviderIconKey", ADD_MARKER_ICON_KEY);
			putValue("mergeOrder", 4);
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			plotView.addMarker();
		}
	}
}
