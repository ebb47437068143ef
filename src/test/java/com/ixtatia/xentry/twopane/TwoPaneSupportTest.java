package com.ixtatia.xentry.twopane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * I4: the two-pane engine switches through its right contents and cascades an abort from the left
 * presentation through every right presentation back to its presenter.
 */
class TwoPaneSupportTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty log.
	 */
	private final List<String> log = new ArrayList<>();

	@BeforeAll
	static void installFactory() {
		// Pane's field initializer reads the static factory, so it must be installed before any
		// Pane is built.
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
	}

	/** A presentation that shows its pane and completes every abort at once. */
	class Pane extends SwingPresentation {
		private final String name;
		private final PresentationPane pane = AbstractBrowserFactoryProvider.getFactory().createPresentationPane();

		Pane(String name) {
			super(null);
			this.name = name;
		}

		@Override
		public PresentationPane getPresentationPane() {
			return pane;
		}

		@Override
		public SwingPresenter getTopPresenter() {
			return null;
		}

		@Override
		public void abort(AbortException exception) {
			log.add("abort " + name);
			// The abort is completed right away, so the cascade never waits on this presentation.
			exception.abortComplete();
		}
	}

	class Presenter extends PresenterSupport implements TwoPanePresenter {
		final ContainerAtom container = new ContainerAtom();
		final Pane left = new Pane("left");
		TwoPaneSupport support;
		TwoPaneSwitchLayerAction switchAction;
		Exception reported;

		@Override
		protected void present() {
		}

		public ContainerAtom getContainerAtom() {
			return container;
		}

		public TwoPaneSwitchLayerAction getSwitchAction() {
			return switchAction;
		}

		public SwingPresentation getLeftPresentation() {
			return left;
		}

		public TwoPaneSupport getSupport() {
			return support;
		}

		public void onRightPresentationChange(SwingPresentation presentation) {
			// Only Pane presentations are registered in this test, so the cast holds.
			log.add("shown " + ((Pane) presentation).name);
		}

		@Override
		public void presenterException(Exception exception) {
			// The cascade ends by reporting the abort here; the abort test checks it is the very
			// same exception.
			reported = exception;
		}
	}

	/**
	 * Builds rightContents + 1 models, where index 0 is the left one. For example, twoPane(2)
	 * makes three models, with right1 and right2 in entry-list positions 0 and 1.
	 */
	private Presenter twoPane(int rightContents) {
		Presenter presenter = new Presenter();
		List<GrAtom> models = new ArrayList<>();
		for (int i = 0; i <= rightContents; i++) {
			GrAtom model = new GrAtom();
			presenter.container.add(model);
			models.add(model);
		}
		// the first enabled model is the left one
		presenter.support = new TwoPaneSupport(presenter, null, true);
		presenter.switchAction = new TwoPaneSwitchLayerAction(presenter);
		for (int i = 1; i <= rightContents; i++) {
			Pane right = new Pane("right" + i);
			// Each right pane is registered in both the entry list and the right content.
			presenter.support.getRightPresentationEntryList().add(new SimpleEntry<Model, SwingPresentation>(models.get(i), right));
			presenter.support.getRightContent().setPresentation(models.get(i), right);
		}
		// Showing the first entry already logs "shown right1"; the switch test expects this and
		// the abort test clears it.
		presenter.support.setCurrentRightPresentationEntry(presenter.support.getRightPresentationEntryList().get(0));
		return presenter;
	}

	@Test
	void switchActionCyclesTheRightContents() {
		Presenter presenter = twoPane(2);
		assertEquals(2, presenter.support.getRightContent().getEnabledCount());
		assertFalse(presenter.support.hasNextRightContent());

		// The action ignores the event here. Two switches go to index 1 (right2) and then wrap
		// back to 0 (right1).
		presenter.switchAction.actionPerformed(null);
		assertEquals(1, presenter.support.getRightContentIndex().get());
		assertTrue(pane(presenter, 1).isVisible());
		assertFalse(pane(presenter, 0).isVisible());

		presenter.switchAction.actionPerformed(null);
		assertEquals(0, presenter.support.getRightContentIndex().get());
		assertTrue(pane(presenter, 0).isVisible());
		assertEquals(List.of("shown right1", "shown right2", "shown right1"), log);
	}

	@Test
	void abortCascadesFromLeftThroughTheRightContents() {
		Presenter presenter = twoPane(2);
		// Drops the "shown right1" logged during setup, so only abort entries remain.
		log.clear();
		AbortException abort = new AbortException(this, null);
		presenter.support.abort(abort);
		assertEquals(List.of("abort left", "abort right1", "abort right2"), log);
		assertSame(abort, presenter.reported);
	}

	/**
	 * Indexes the entry list, where 0 is right1.
	 */
	private static PresentationPane pane(Presenter presenter, int index) {
		return presenter.support.getRightPresentationEntryList().get(index).getValue().getPresentationPane();
	}
}
