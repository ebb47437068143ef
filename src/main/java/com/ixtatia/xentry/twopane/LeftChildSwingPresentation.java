package com.ixtatia.xentry.twopane;

import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.InDiaPresenterControlPaneToolBar;
import com.pelrelix.ds.gradex.presentation.swing.ChildSwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Swing presentation for left content in {@link TwoPaneTreeViewerPresenter}'s
 * conversation.
 */
public class LeftChildSwingPresentation extends ChildSwingPresentation
		implements TwoPaneTreeViewerPresentationSupport {

	/**
	 * Parent toolbar holder.
	 */
	private JPanel toolBarParent;
	/**
	 * Presenter reference for switch action.
	 */
	private TwoPanePresenter toolsPresenter;

	/**
	 * Creates new left child presentation.
	 * 
	 * @param parent parent left presentation of child
	 */
	public LeftChildSwingPresentation(final SwingPresentation parent) {
		super(parent);
	}

	/**
	 * Always native scrolling capable.
	 * 
	 * @see com.pelrelix.ds.gradex.presentation.swing.ChildSwingPresentation
	 *      #providesScrolling(com.pelrelix.ds.gradex.presentation.SwingPresenter)
	 */
	public boolean providesScrolling(final SwingPresenter presenter) {
		return true;
	}

	/**
	 * Sets parent toolbar holder.
	 * 
	 * @param parent parent toolbar holder
	 */
	public void setToolBarParent(final JPanel parent) {
		this.toolBarParent = parent;

	}

	/**
	 * Sets reference to presenter handling the switch action triggering.
	 * 
	 * @param presenter presenter handling the switch action triggering
	 */
	public void setPresenter(final TwoPanePresenter presenter) {
		this.toolsPresenter = presenter;

	}

	/**
	 * Create left toolbar adding the switch layer action to it and to toolbar
	 * holder.
	 * 
	 * @see com.pelrelix.ds.gradex.presentation.swing.ChildSwingPresentation
	 *      #createToolBar()
	 */
	@Override
	public InDiaPresenterControlPaneToolBar createToolBar() {
		final InDiaPresenterControlPaneToolBar toolBar = new InDiaPresenterControlPaneToolBar();
		// Deferred to the event thread, so toolBarParent and toolsPresenter must both be set
		// before this runnable runs, or it throws NullPointerException.
		SwingUtilities.invokeLater(() -> {
			// Removes the previous toolbar so repeated calls never stack toolbars in the holder.
			LeftChildSwingPresentation.this.toolBarParent.removeAll();
			toolBar.add(LeftChildSwingPresentation.this.toolsPresenter
					.getSwitchAction());
			LeftChildSwingPresentation.this.toolBarParent.add(toolBar,
					BorderLayout.SOUTH);
			LeftChildSwingPresentation.this.toolBarParent.revalidate();
			LeftChildSwingPresentation.this.toolBarParent.repaint();
		});
		return toolBar;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mergeTwoPane(final TwoPaneSupport twoPaneSupport) {
		// The merge must come before processRightTactic so the next right tactic is picked from
		// the merged content.
		this.toolsPresenter.getSupport().getRightContent()
				.mergeRightContent(twoPaneSupport.getRightContent());
		this.toolsPresenter.getSupport().processRightTactic();
		ApplicationLogger
				.getLogger(LeftChildSwingPresentation.class)
				.debug("Added two pane right content at index: "
						+ this.toolsPresenter.getSupport().getRightContentIndex()
								.get());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void revertTwoPane(final TwoPaneSupport twoPaneSupport) {
		// Reverting before removeInvalidPresentations lets that call see which presentations no
		// longer belong to the restored content.
		this.toolsPresenter.getSupport().getRightContent()
				.revertRightContent();

		final List<Map.Entry<Model, SwingPresentation>> toBeDisposed = this.toolsPresenter
				.getSupport().removeInvalidPresentations();
		// The invalid presentations are handed to the merged support so its dispose releases them
		// together with its own right presentations.
		twoPaneSupport.getRightPresentationEntryList().addAll(toBeDisposed);

		twoPaneSupport.dispose();

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ixtatia.xentry.twopane.TwoPaneTreeViewerPresentationSupport
	 *      #getTwoPaneTreeViewerSupport()
	 */
	public TwoPaneSupport getTwoPaneTreeViewerSupport() {
		return this.toolsPresenter.getSupport();
	}

}
