package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Scantool pane with an optional quantity selection tree on the left side.
 */
public class DCScantoolSelectionPane extends BrowserPresenterControlPaneInDia {

	private static final String INIT_FAIL = "Exception while initialising scantool";

	private static ApplicationLogger logger;

	private final DCScantool scanTool;
	private volatile DCScantoolPane scantoolPane;
	private SwingPresentation icvgPresentation;
	private final DCScantoolChoiceTreePanel choiceTreePanel;
	private final Collection<DCQuantityDisplayProxy> rootQuantityDisplayProxyList;
	private Collection<DCQuantityDisplayProxy> currentSelectedQuantityDisplayProxyList;
	private boolean isDisposed;

	/**
	 * DCScantoolSelectionPane's constructor
	 *
	 * @param owner
	 *            the owning presenter
	 * @param model
	 *            the scantool model
	 */
	public DCScantoolSelectionPane(
		final DCScantoolPresenter owner,
		final DCScantool model) {

		super(owner);
		setOkEnabled(false);
		// Turns off the OK button; no OK action is used by this pane.
		setOkVisible(-1);

		scanTool = model;

		final DCScantoolQuantitySelectionFolder qsf = scanTool.getQuantitySelectionFolder();
		if (qsf != null) {
			choiceTreePanel = new DCScantoolChoiceTreePanel(qsf, this);
			// The selection tree panel always takes a third of the parent's width.
			final JPanel choiceTreePanelContainer = new ForceWeightPanel(0.33);
			choiceTreePanelContainer.setLayout(new BorderLayout());
			choiceTreePanelContainer.add(
				choiceTreePanel,
				BorderLayout.CENTER);
			add(
				choiceTreePanelContainer,
				BorderLayout.WEST);
		} else {
			choiceTreePanel = null;
		}

		// --Init Scantools
		// read related input parameters and local variables.
		rootQuantityDisplayProxyList =
			scanTool.getDisplayProxies();
	}

	/**
	 * Returns the wrapped scantool presenter model
	 *
	 * @return the wrapped scantool presenter model
	 */
	protected DCScantoolPresenter getScantoolPresenter() {
		return (DCScantoolPresenter) swingPresenter;
	}

	private static ApplicationLogger getLogger() {
		if (logger == null) {
			logger = ApplicationLogger.getLogger(DCScantoolSelectionPane.class);
		}
		return logger;
	}

	private void initializeScantoolPane()
		throws CommunicationException,
			ControlFlowException {

		// Called on the calling thread, before the pane is added to the UI.
		scantoolPane.initialize();
	}

	/**
	 * Initialize the scantool view - the quantity selection view and UI
	 *
	 * @throws CommunicationException
	 *             if the scantool pane fails to initialise
	 * @throws ControlFlowException
	 *             if the scantool pane fails to initialise
	 */
	public void initialize()
		throws CommunicationException,
			ControlFlowException {

		scantoolPane =
			createDCScantoolPane(
				getScantoolPresenter(),
				rootQuantityDisplayProxyList,
				scanTool.getDisplayECUShortName(),
				scanTool.getShowLimitColumnAsBool(),
				scanTool.getIdColumnWidth(),
				(scanTool.getCaptionTextAsMessageModel() != null
						? scanTool.getCaptionTextAsMessageModel().getLocalisedString()
						: null),
				scanTool.getCaesarCacheTime());

		// Must run before the Swing-thread add, so the pane is initialised before it is shown.
		initializeScantoolPane();
		try {
			// Waits until the pane is attached, so the first tree selection triggers a change on
			// visible content.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					add(scantoolPane);
					if (choiceTreePanel != null) {
						choiceTreePanel.selectFirstPresenterElement();
					}
				}
			});
		} catch (final InterruptedException e) {
			getLogger().error("XENTRY.SCANTOOLUI.0004", INIT_FAIL, e);
		} catch (final InvocationTargetException e) {
			getLogger().error("XENTRY.SCANTOOLUI.0010", INIT_FAIL, e);
		}
	}

	/**
	 * Creates a scantool pane from the given parameters. This can be overriden for customisation
	 *
	 * @return a scantool pane created according to the given parameters.
	 */
	protected DCScantoolPane createDCScantoolPane(
		final DCScantoolPresenter presenter,
		final Collection<DCQuantityDisplayProxy> quantityDisplayProxyList,
		final boolean displayECUShortNames,
		final boolean displayLimits,
		final int idColumnWidth,
		final String captionText,
		final int cacheTime) {

		return new DCScantoolPane(
			presenter,
			quantityDisplayProxyList,
			displayECUShortNames,
			displayLimits,
			idColumnWidth,
			true,
			captionText, cacheTime);
	}

	/**
	 * Disposed the view
	 */
	public synchronized void dispose() {
		// Repeated calls do nothing. The method is synchronized with the isDisposed checks in the
		// change methods.
		if (isDisposed) {
			return;
		}
		isDisposed = true;
		scantoolPane.dispose();
		if (icvgPresentation != null) {
			icvgPresentation.dispose();
		}
	}

	/**
	 * this method is called by the presenter falback to abort selection dialog
	 *
	 * @param exception
	 *            the exception thrown during abort attempt
	 */
	public void abort(final AbortException exception) {
		if (icvgPresentation != null) {
			icvgPresentation.abort(
				new AbortStepException(this, new AbortListener() {

					@Override
					public void abortVetoed() {
						exception.abortVetoed();
					}

					@Override
					public void abortComplete() {
						getScantoolPresenter().presenterException(exception);

					}
				}));
		} else {
			getScantoolPresenter().presenterException(exception);
		}
	}

	private Collection<DCQuantityDisplayProxy> createQuantityDisplayProxyList(
		final Collection<DCQuantityDisplayProxy> selectedQuantityDisplayProxyList) {

		final Collection<DCQuantityDisplayProxy> quantityDisplayProxyList = new ArrayList<DCQuantityDisplayProxy>();
		// Root quantities are always shown; the selected quantities are appended only if a choice
		// tree exists.
		quantityDisplayProxyList.addAll(rootQuantityDisplayProxyList);
		if (choiceTreePanel != null && selectedQuantityDisplayProxyList != null) {

			quantityDisplayProxyList.addAll(selectedQuantityDisplayProxyList);
		}

		return quantityDisplayProxyList;
	}

	/**
	 * Restarts scantools. Basically this is a view refresh event.
	 */
	public void restartView() {
		// Rebuilds the view from the last selection. That value is null until a selection has been
		// applied.
		choiceTreeDataChanged(
			currentSelectedQuantityDisplayProxyList,
			null);
	}

	/**
	 * Replaces the current content with a child presentation running the given tactic.
	 *
	 * @param icvgTactic
	 *            the tactic to execute
	 * @param listener
	 *            notified when the change is complete or vetoed, may be null
	 */
	public void choiceTreeDataChanged(final TacticModel icvgTactic, final TreeDataChangeListener listener) {
		synchronized (this) {
			if (isDisposed) {
				return;
			}
		}
		// Changes are serialized on the work thread, and the method calls itself again there.
		if (!WorkUtilities.isWorkThread()) {
			// Execution is always done on the work thread
			WorkUtilities.runLater(new Runnable() {
				@Override
				public void run() {
					choiceTreeDataChanged(icvgTactic, listener);
				}
			});
			return;
		}

		// An existing tactic must finish aborting first. The new tactic starts only in
		// abortComplete; if the abort is vetoed, the listener is told and the current content
		// stays.
		if (icvgPresentation != null) {
			icvgPresentation.forbidStepback();
			icvgPresentation.abort(new AbortStepException(this, new AbortListener() {
				@Override
				public void abortVetoed() {
					notifyChangeVetoed(listener);
				}

				@Override
				public void abortComplete() {
					startNewIcvgTactic(icvgTactic, listener);
				}
			}));
			return;
		}
		// The scantool pane is disposed before the child presentation replaces it as content.
		scantoolPane.dispose();
		scantoolPane.updateScanningControlButtonEnables();
		icvgPresentation =
			getScantoolPresenter().getPresentation().createChildPresentation(
				scanTool.getName().getLocalisedString(),
				true,
				false,
				false);

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				removeContent();
				add(new IcvgTacticPane(icvgPresentation.getPresentationPane()));
				updateUI();
			}
		});

		// Runs on the work thread, while the Swing swap stays queued, so the tactic may start
		// before its pane is visible.
		startNewIcvgTactic(icvgTactic, listener);
	}

	/**
	 * Replaces the current content with a new scantool pane showing the selected quantities.
	 *
	 * @param selectedQuantityDisplayProxyList
	 *            the selected quantities, added to the root quantities
	 * @param listener
	 *            notified when the change is complete or vetoed, may be null
	 */
	public void choiceTreeDataChanged(
		final Collection<DCQuantityDisplayProxy> selectedQuantityDisplayProxyList,
			final TreeDataChangeListener listener) {
		synchronized (this) {
			if (isDisposed) {
				return;
			}
		}

		if (!WorkUtilities.isWorkThread()) {
			// Execution is always done on the work thread
			WorkUtilities.runLater(new Runnable() {
				@Override
				public void run() {
					choiceTreeDataChanged(selectedQuantityDisplayProxyList, listener);
				}
			});
			return;
		}


		if (icvgPresentation != null) {
			icvgPresentation.forbidStepback();
			icvgPresentation.abort(new AbortStepException(this, new AbortListener() {

				@Override
				public void abortVetoed() {
					notifyChangeVetoed(listener);
				}

				@Override
				public void abortComplete() {
					// The presentation field is cleared only after the abort completes, so a
					// vetoed abort keeps the tactic running.
					icvgPresentation.dispose();
					icvgPresentation = null;
					startNewScantoolPane(selectedQuantityDisplayProxyList, listener);
				}
			}));
		} else {
			scantoolPane.dispose();
			scantoolPane.updateScanningControlButtonEnables();
			startNewScantoolPane(selectedQuantityDisplayProxyList, listener);
		}
	}

	private void startNewScantoolPane(final Collection<DCQuantityDisplayProxy> selectedQuantityDisplayProxyList, TreeDataChangeListener listener) {
		// Stored so restartView can rebuild the same selection later.
		currentSelectedQuantityDisplayProxyList = selectedQuantityDisplayProxyList;
		scantoolPane =
			createDCScantoolPane(
				getScantoolPresenter(),
				createQuantityDisplayProxyList(currentSelectedQuantityDisplayProxyList),
				scanTool.getDisplayECUShortName(),
				scanTool.getShowLimitColumnAsBool(),
				scanTool.getIdColumnWidth(),
				(scanTool.getCaptionTextAsMessageModel() != null
						? scanTool.getCaptionTextAsMessageModel().getLocalisedString()
						: null),
				scanTool.getCaesarCacheTime());

		// The field may change again before the Swing runnable runs, so the pane is captured in a
		// local.
		final DCScantoolPane newPane = scantoolPane;
		final Runnable updateContentRunnable = new Runnable() {
			@Override
			public void run() {
				removeContent();
				add(newPane);
				updateUI();
			}
		};

		try {
			initializeScantoolPane();

			SwingUtilities.invokeLater(updateContentRunnable);
			// The listener is told only when initialisation succeeds; on an exception it is never
			// notified.
			notifyChangeComplete(listener);
		} catch (final CommunicationException e) {
			if (scanTool.propagateException(e)) {

				scanTool.fireExceptionEvent(e, "");
			} else {
				// When propagateException returns false, the exception is dropped silently.
				return;
			}
		} catch (final ControlFlowException e) {

			scanTool.fireExceptionEvent(e, "");
		}
	}

	private void startNewIcvgTactic(final TacticModel icvgTactic, final TreeDataChangeListener listener) {
		final IcvgTacticListener icvgTacticListener = new IcvgTacticListener();
		// The listener is told before the tactic runs, so a failing tactic still counts as a
		// completed change.
		notifyChangeComplete(listener);
		try {

			icvgTactic.execute(icvgPresentation.getTacticContext(), icvgTacticListener);
		} catch (final Exception e) {
			// Exceptions thrown synchronously go through the same path as reported tactic errors.
			icvgTacticListener.tacticException(new ExceptionEvent(this, e));
		}
	}

	/**
	 * Removes the content and resets the content reference.
	 */
	@Override
	public void removeContent() {
		super.removeContent();
		// Clears the reference, so getContent no longer returns a removed component.
		content = null;
	}

	/**
	 * Sets a title for an IcvgTactic panel
	 *
	 * @param title the title to set
	 */
	void setIcvgTacticTitle(JComponent title) {
		if (getContent() instanceof IcvgTacticPane) {
			((IcvgTacticPane) getContent()).setTitle(title);
		}
	}

	/**
	 * Returns whether or not the pane has been disposed
	 *
	 * @return <code>true</code> if the pane is disposed
	 */
	boolean isDisposed() {
		return isDisposed;
	}

	private void notifyChangeComplete(final TreeDataChangeListener listener) {
		if (listener != null) {
			listener.changeComplete();
		}
	}

	private void notifyChangeVetoed(final TreeDataChangeListener listener) {
		if (listener != null) {
			listener.changeVetoed();
		}
	}

	/**
	 * Gets the DCScantoolModel instance for this presenter
	 *
	 * @return DCScantoolModel instance which models this presenter
	 */
	public DCScantoolModel getModel() {
		return scanTool;
	}

	/**
	 * Completes aborts started by this pane and forwards all other exceptions to the presenter.
	 */
	private class IcvgTacticListener implements TacticListener {

		@Override
		public void tacticException(final ExceptionEvent event) {
			final Exception e = event.getException();

			if (e instanceof AbortStepException) {
				final AbortStepException as = ((AbortStepException) e);
				// Only aborts started by this pane are completed here; the abortComplete call then
				// triggers the follow-up action set up in choiceTreeDataChanged.
				if (as.getSource() == DCScantoolSelectionPane.this) {
					as.abortComplete();
					return;
				}
			}

			getScantoolPresenter().presenterException(event);
		}

		@Override
		public void tacticComplete(final TacticResult result) {
			// currently nothing to do here
		}
	}

	/**
	 * Used to assign a variable visual weight to its containing panel BorderLayout component just by setting
	 * a ratio. Size calculation will change automatically during resizes and to different children
	 */
	private static class ForceWeightPanel extends JPanel {

		private double ratio;

		/**
		 * Creates a new ForceWeightPanel object.
		 *
		 * @param ratio
		 *            The size ratio applied to the parent size
		 */
		ForceWeightPanel(
				final double ratio) {
			this.ratio = ratio;
		}

		/**
		 * Gets the preferred size of the panel
		 *
		 * @return Preferred size of the panel
		 */
		@Override
		public Dimension getPreferredSize() {
			// Preferred size equals the current size, and the width is derived from the parent;
			// this lets BorderLayout.WEST give the panel its ratio.
			return getSize(null);
		}

		/**
		 * Gets size of the panel as a new Dimension; the supplied Dimension is ignored
		 *
		 * @param rv
		 *            ignored
		 *
		 * @return Panel size
		 */
		@Override
		public Dimension getSize(final Dimension rv) {
			return new Dimension(
				getWidth(),
				getHeight());
		}

		/**
		 * Gets width of panel
		 *
		 * @return Panel width
		 */
		@Override
		public int getWidth() {
			// The panel must have a parent; this throws if it is called while detached. Example: a
			// parent 900 px wide with ratio 0.33 gives 297 px.
			return (int) (getParent().getWidth() * ratio);
		}
	}


	/**
	 * Panel that lets a presentation pane be displayed with a title over it
	 */
	private static class IcvgTacticPane extends JPanel {

		/**
		 * Creates a new IcvgTacticPane, from the given presentation
		 *
		 * @param presentationPane the presentation pane to display
		 */
		public IcvgTacticPane(final PresentationPane presentationPane) {
			setLayout(new BorderLayout());
			add(presentationPane, BorderLayout.CENTER, 0);
		}

		/**
		 * Sets a title over the main content panel, above the TacticPresentationPane
		 * This replaces a previously set one
		 *
		 * @param title the title to display over the main content
		 */
		public void setTitle(JComponent title) {
			// Index 1 is the title slot, because the presentation pane is always at index 0.
			if (getComponentCount() > 1) {
				remove(1);
			}
			add(title, BorderLayout.NORTH, 1);
		}
	}

	/**
	 * Interface for notifications about any tree data change being finished
	 */
	interface TreeDataChangeListener {
		/**
		 * Called when a tree data change request has been completed
		 */
		void changeComplete();

		/**
		 * Called when a tree data change request has been vetoed
		 */
		void changeVetoed();
	}
}
