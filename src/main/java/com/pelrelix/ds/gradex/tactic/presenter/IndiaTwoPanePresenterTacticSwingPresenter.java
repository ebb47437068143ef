/*
 * A two-pane presenter that works in two modes, depending on whether its presentation is a
 * TwoPaneTreeViewerPresentationSupport. Standalone, it builds its GUI from a lazily created
 * TwoPaneSupport, sizes the split from the model's percentage, offers a switch-layer action and
 * processes the right tactic later. Inside a tree viewer, it reuses the left pane as content,
 * merges its support into the viewer in setModel and reverts it on dispose. present calls init
 * before super.present, so the print helper and switch action exist before anything uses them. OK,
 * not-OK, abort and step-back each first attempt an automated whole-page printout, which only runs
 * when the model allows it.
 */
package com.pelrelix.ds.gradex.tactic.presenter;

import com.ixtatia.xentry.twopane.BackgroundTacticListener;
import com.ixtatia.xentry.twopane.TwoPanePresenter;
import com.ixtatia.xentry.twopane.TwoPaneSupport;
import com.ixtatia.xentry.twopane.TwoPaneSwitchLayerAction;
import com.ixtatia.xentry.twopane.TwoPaneTreeViewerPresentationSupport;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.fullscreen.FullScreenTacticSwingPresenter;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.printing.InDiaPrintContentTypes;
import com.pelrelix.ds.gradex.printing.XentryPrint;
import com.pelrelix.ds.gradex.service.configuration.Configuration;

import java.awt.event.ComponentEvent;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class IndiaTwoPanePresenterTacticSwingPresenter extends TwoPanePresenterTacticSwingPresenter implements TwoPanePresenter {

	/**
	 * Built by init for this instance. It is bound to this presenter.
	 */
	private TwoPaneSwitchLayerAction switchAction;
	/**
	 * Created on first use in the synchronized getSupport and bound to this presenter and its
	 * session.
	 */
	private TwoPaneSupport support;
	/**
	 * Set in init, and used by onRightPresentationChange and automatedPrintout, so neither may run
	 * before present.
	 */
	private XentryPrint xentryPrint;

	@Override
	protected void present() {
		init();
		super.present();
	}

	private void init() {
		xentryPrint = new XentryPrint(getSession());
		switchAction = createSwitchLayerAction(this);
	}

	@Override
	protected double getSplitLocation() {
		if (this.model instanceof IndiaTwoPanePresenterTactic) {
			IndiaTwoPanePresenterTactic presenterTactic = (IndiaTwoPanePresenterTactic)this.model;
			// The model gives a percentage: a value of 30 gives a divider at 0.3. Any other model
			// gets an even 0.5 split.
			return presenterTactic.getPaneDisplayRelationValue() * 0.01;
		}
		return 0.5D;
	}

	@Override
	public Collection<Action> getActions() {
		Collection<Action> contentActions = super.getActions();
		// The switch action is offered only in standalone mode, and only when the support has
		// further right content.
		if (!isUsedFromTwoPaneTreeViewer() && getSupport().hasNextRightContent()) {
			contentActions.add(switchAction);
		}
		return contentActions;
	}

	@Override
	protected JSplitPane getSplitPane() {
		return getSupport().getSplitPane();
	}

	private boolean isUsedFromTwoPaneTreeViewer() {
		return this.getPresentation() instanceof TwoPaneTreeViewerPresentationSupport;
	}

	@Override
	protected void createLeftPresentation() {
		// The left pane always uses LeftPresentationForTwoPaneTreeViewer, which reports that it
		// provides scrolling.
		leftPresentation = getPresentation().createChildPresentation
				(
						"TwoPaneLeft", 
						false, 
						false, 
						false, 
						-1, 
						LeftPresentationForTwoPaneTreeViewer.class,
						true
						);
	}

	@Override
	protected void createGUI(PresenterTactic leftTactic) {

		controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);

		if ( !isUsedFromTwoPaneTreeViewer() ) {
			JPanel mainContent = getSupport().createGuiContent();
			controlPane.add(mainContent);
		}
		else {
			// In tree-viewer mode, the left presentation's pane becomes the whole content instead
			// of the support's split GUI.
			controlPane.add( leftPresentation.getPresentationPane() ); // The content of the left pane is the content we need ;-)
		}

		controlPane.addPresenterControlListener(this);

		// The split pane can be null; the resize listener is added only when there is one, and
		// componentResized then reapplies the divider ratio.
		if (getSupport().getSplitPane() != null) {
			getSupport().getSplitPane().addComponentListener(this);
		}

		if (leftTactic instanceof TaskPresenterTactic) {
			// For a TaskPresenterTactic, the control pane is stored in the configuration under key
			// "cp" for that tactic.
			Configuration config = 
					(Configuration)getSession().getService(Configuration.serviceSelector);
			config.setValue(leftTactic, "cp", controlPane);
		}
		addContent(controlPane);
	}

	@Override
	protected void setModel() {

		TwoPanePresenterTactic twoPane = (TwoPanePresenterTactic)this.model;

		PresenterTactic leftTactic = twoPane.getLeftPresenterTactic();

		// A null left tactic is rejected; an execution failure below is rethrown as a
		// RuntimeException without the original cause.
		if (leftTactic == null) {
			throw new IllegalArgumentException("The item for the left pane must be a PresenterTactic and cannot be null");
		}
		try {
			leftTactic.execute(this.leftPresentation.getTacticContext(), new BackgroundTacticListener(this));
		}
		catch (Exception e) {
			throw new RuntimeException("Problem executing the two pane presenter");
		}


		// In tree-viewer mode the support is merged into the viewer at once; standalone,
		// processing of the right tactic is deferred through WorkUtilities.runLater.
		if (isUsedFromTwoPaneTreeViewer()) {
			getTwoPaneTreeViewerPresentationSupport().mergeTwoPane(getSupport());
		}
		else {
			WorkUtilities.runLater(() -> {
				getSupport().processRightTactic();
			});
		}
	}

	@Override
	public void componentResized(ComponentEvent arg0) {
		if (!isUsedFromTwoPaneTreeViewer()) {
			getSupport().getSplitPane().setDividerLocation(getSplitLocation());
		}
	}

	@Override
	public void dispose() {
		if (isUsedFromTwoPaneTreeViewer()) {
			// The revert is deferred to the Swing event thread, while the support and the
			// superclass are disposed immediately.
			SwingUtilities.invokeLater( ()  -> {
				getTwoPaneTreeViewerPresentationSupport().revertTwoPane(getSupport());
			});
		}
		getSupport().dispose();
		super.dispose();
	}

	@Override
	protected void enableControlActions() {
		SwingPresenter presenter = leftPresentation.getTopPresenter();
		// While the left pane's top presenter is a full-screen tactic presenter, OK is forced
		// enabled and set visible instead of following the superclass rules.
		if (presenter instanceof FullScreenTacticSwingPresenter) {
			controlPane.setOkEnabled(true);
			controlPane.setOkVisible(1);
		}
		else {
			super.enableControlActions();
		}
	}


	public TwoPaneSwitchLayerAction getSwitchAction() { return switchAction; }

	public SwingPresentation getLeftPresentation() { return leftPresentation; }

	public synchronized  TwoPaneSupport getSupport() {
		if(support == null) {
			this.support = new TwoPaneSupport(this, this.getSession(), true);
		}
		return support;
	}

	/**
	 * Records the new right presentation and has the print helper cache the component to print.
	 */
	public void onRightPresentationChange(SwingPresentation presentation) { 
		this.rightPresentation = presentation;
		xentryPrint.cacheComponentToPrint();
	}

	/**
	 * In tree-viewer mode, rightPresentation is refreshed from the viewer's current right entry
	 * before OK or not-OK is passed to the superclass.
	 */
	private void checkRightPresentation() {
		if (isUsedFromTwoPaneTreeViewer()) {
			rightPresentation = getTwoPaneTreeViewerPresentationSupport().getTwoPaneTreeViewerSupport().getCurrentRightPresentationEntry().getValue();
		}
	}

	@Override
	public void okAction(PresenterControlEvent event) {
		automatedPrintout();
		checkRightPresentation();
		super.okAction(event);
	}

	/**
	 * Start an automatic printout of a whole screen-shot of Xentry
	 */
	private void automatedPrintout() {
		// Runs only for an IndiaTwoPanePresenterTactic model that allows automatic printout; the
		// printout covers the entire page.
		if (this.model instanceof IndiaTwoPanePresenterTactic && ((IndiaTwoPanePresenterTactic)this.model).canAutomaticPrintoutOfScreen()) {
			xentryPrint.automatedPrintout(InDiaPrintContentTypes.InDiaPrintTypes.ENTIREPAGE, false);
		}
	}

	@Override
	public void notOkAction(PresenterControlEvent event) {
		automatedPrintout();
		checkRightPresentation();
		super.notOkAction(event);
	}

	@Override
	protected boolean validateAndSavePresenter(SwingPresenter presenter) {
		// Validation goes to the tree viewer's support in that mode, otherwise to this presenter's
		// own support.
		if (isUsedFromTwoPaneTreeViewer()) {
			return getTwoPaneTreeViewerPresentationSupport().getTwoPaneTreeViewerSupport().validateAndSavePresenter(presenter);
		}
		else {
			return getSupport().validateAndSavePresenter(presenter);
		}
	}

	public ContainerAtom getContainerAtom() {
		// The cast throws ClassCastException if the model is not a ContainerAtom.
		return (ContainerAtom)super.getModel();
	}

	private static TwoPaneSwitchLayerAction createSwitchLayerAction(TwoPanePresenter presenter) {
		return new TwoPaneSwitchLayerAction(presenter);
	}

	private TwoPaneTreeViewerPresentationSupport getTwoPaneTreeViewerPresentationSupport() {
		return (TwoPaneTreeViewerPresentationSupport)this.getPresentation();
	}

	public void abort(AbortException exception) {
		// The printout is attempted before the support handles the abort.
		automatedPrintout();
		getSupport().abort(exception);
	}

	@Override
	public void stepback(PresenterModel stepbackTo) {
		automatedPrintout();
		super.stepback(stepbackTo);
	}

	/**
	 * Presentation for the left pane of a two pane presenter; it always provides scrolling.
	 */
	public static class LeftPresentationForTwoPaneTreeViewer extends SwingPresentation {

		/**
		 * Creates a new instance of LeftPresentationForTwoPaneTreeViewer
		 * @param parent The parent view that contains this view
		 */
		public LeftPresentationForTwoPaneTreeViewer(SwingPresentation parent) {
			super(parent);
		}

		@Override
		public boolean providesScrolling(SwingPresenter presenter) {
			return true;
		}
	}
}
