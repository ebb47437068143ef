/*
 * Shows two components in a horizontal split pane where either side can be hidden and brought back
 * with two arrow buttons placed above a vertical scroll bar at the right edge of the left side.
 * The constructor builds the layout once. Each button action reads and updates the shared
 * currentState, switches which side and which button are visible, resizes the remaining button,
 * and saves or restores the divider position. While both sides show, a resize listener keeps the
 * divider centred.
 */
package com.ixtatia.xentry.ui.common;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class SwitchSplitPane {
	enum SwitchSplitPaneState {
		BOTH_VISIBLE, LEFT_ONLY_VISIBLE, RIGHT_ONLY_VISIBLE;
	}

	/**
	 * The buttons use the look-and-feel scroll bar width, so they line up with the scroll bar
	 * below them.
	 */
	private final static int CONTROL_BUTTON_WIDTH = (Integer) (UIManager
			.getDefaults().get("ScrollBar.width"));

	private final static int CONTROL_BUTTON_HEIGHT = 70;
	private final Component leftSide;
	private final Component rightSide;
	private final JSplitPane splitPane;
	private final ResizeListener resizeListener;

	private SwitchSplitPaneState currentState;

	private ControlButton hideRightBtn;
	private ControlButton hideLeftBtn;

	/**
	 * Saved when a side is hidden and set back when both show again, so it is always written
	 * before it is read.
	 */
	private int lastDividerLocation;

	/**
	 * The left component is wrapped in the factory's scroll pane, and init casts that wrapper to
	 * BrowserScrollPane.
	 */
	public SwitchSplitPane(Component leftSide, Component rightSide) {
		// Force scroll pane to left side
		this.leftSide = AbstractBrowserFactoryProvider.getFactory()
				.createBrowserScrollPane(leftSide);
		this.rightSide = rightSide;

		resizeListener = new ResizeListener();
		splitPane = init();
		currentState = SwitchSplitPaneState.BOTH_VISIBLE;
	}

	private JSplitPane init() {
		BrowserScrollPane mainScrollPane = (BrowserScrollPane) leftSide;
		// The scroll pane's own vertical bar is turned off and replaced by this bar, which shares
		// its model, so both scroll the same view.
		JScrollBar scrollbar = new JScrollBar(JScrollBar.VERTICAL);
		scrollbar.setModel(mainScrollPane.getVerticalScrollBar().getModel());
		mainScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		JPanel scrollbarPanel = new JPanel(new BorderLayout());
		scrollbarPanel.add(scrollbar, BorderLayout.CENTER);
		scrollbarPanel.add(createControlButtons(), BorderLayout.NORTH);

		JPanel wrapper = new JPanel(new BorderLayout());
		// Hiding the left side hides only the scroll pane, so this wrapper, its scroll bar and the
		// buttons stay in the split pane.
		wrapper.add(scrollbarPanel, BorderLayout.EAST);
		wrapper.add(mainScrollPane, BorderLayout.CENTER);

		JSplitPane pane = AbstractBrowserFactoryProvider.getFactory()
				.createBrowserSplitPane(JSplitPane.HORIZONTAL_SPLIT, wrapper,
						rightSide);
		pane.addComponentListener(resizeListener);
		return pane;
	}

	private JPanel createControlButtons() {
		JPanel wrapper = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		// The button targeting LEFT_ONLY_VISIBLE hides the right side and shows »; the second
		// button shows « and, because gridy is set to 1, sits below the first.
		hideRightBtn = new ControlButton(new SwitchControlAction(
				SwitchSplitPaneState.LEFT_ONLY_VISIBLE));
		wrapper.add(hideRightBtn, c);

		c.gridy = 1;

		hideLeftBtn = new ControlButton(new SwitchControlAction(
				SwitchSplitPaneState.RIGHT_ONLY_VISIBLE));
		wrapper.add(hideLeftBtn, c);

		return wrapper;
	}

	public JSplitPane getComponent() {
		return splitPane;
	}

	private class SwitchControlAction extends SimpleAction {

		private static final String HIDE_LEFT_LABEL = "<html><b>\u00ab</b></html>";

		private static final String HIDE_RIGHT_LABEL = "<html><b>\u00bb</b></html>";

		private final SwitchSplitPaneState defaultAction;

		SwitchControlAction(SwitchSplitPaneState action) {
			super.setName(action == SwitchSplitPaneState.LEFT_ONLY_VISIBLE ? HIDE_RIGHT_LABEL
					: HIDE_LEFT_LABEL);
			defaultAction = action;
		}

		/**
		 * The state changes first, so the check below sees the new state. When a side is hidden,
		 * the divider position is saved and the sizes are reset. When both sides show again, the
		 * saved position is restored.
		 */
		public void actionPerformed(ActionEvent e) {

			switch (currentState) {
			case BOTH_VISIBLE:
				hideOnePart();
				break;
			case LEFT_ONLY_VISIBLE:
				showBothParts();
				break;
			case RIGHT_ONLY_VISIBLE:
				showBothParts();
				break;
			}

			if (currentState == SwitchSplitPaneState.BOTH_VISIBLE) {
				splitPane.setDividerLocation(lastDividerLocation);
			} else {
				lastDividerLocation = splitPane.getDividerLocation();
				splitPane.resetToPreferredSizes();
			}
			splitPane.revalidate();
			splitPane.repaint();
		}

		private void hideOnePart() {

			if (defaultAction == SwitchSplitPaneState.LEFT_ONLY_VISIBLE) {
				rightSide.setVisible(false);
				currentState = SwitchSplitPaneState.LEFT_ONLY_VISIBLE;
				hideRightBtn.setVisible(false);
				hideLeftBtn.enlarge();
			} else {
				leftSide.setVisible(false);
				currentState = SwitchSplitPaneState.RIGHT_ONLY_VISIBLE;
				hideLeftBtn.setVisible(false);
				hideRightBtn.enlarge();
			}
		}

		/**
		 * Only one button is visible here. In LEFT_ONLY_VISIBLE that is «, whose target is
		 * RIGHT_ONLY_VISIBLE, so the second branch shows the right side again. The first branch
		 * covers the mirror case.
		 */
		private void showBothParts() {

			if (defaultAction == SwitchSplitPaneState.LEFT_ONLY_VISIBLE) {
				leftSide.setVisible(true);
				currentState = SwitchSplitPaneState.BOTH_VISIBLE;
				hideLeftBtn.setVisible(true);
				hideRightBtn.restoreDefaultSize();
			}

			if (defaultAction == SwitchSplitPaneState.RIGHT_ONLY_VISIBLE) {
				rightSide.setVisible(true);
				currentState = SwitchSplitPaneState.BOTH_VISIBLE;
				hideRightBtn.setVisible(true);
				hideLeftBtn.restoreDefaultSize();
			}
		}
	}

	private final class ResizeListener extends ComponentAdapter {
		@Override
		public void componentResized(ComponentEvent e) {
			resize();
		}

		private void resize() {
			// For a visible width of 800 the divider goes to 400; while a side is hidden the
			// divider is left alone.
			if (currentState == SwitchSplitPaneState.BOTH_VISIBLE) {
				Rectangle rect = splitPane.getVisibleRect();
				splitPane.setDividerLocation(rect.width / 2);
			}
		}
	}

	private static class ControlButton extends JButton {
		private static final Dimension DEFAULT_SIZE = new Dimension(
				CONTROL_BUTTON_WIDTH, CONTROL_BUTTON_HEIGHT);

		ControlButton(Action action) {
			super(action);
			init();
		}

		private void init() {
			setContentAreaFilled(false);
			setFocusPainted(false);
			setBackground(SwingDeliveryUIIndia.getToolbarButtonBgColor());
			setOpaque(true);
			setBorder(BorderFactory.createLineBorder(Color.GRAY));
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			setPreferredSize(DEFAULT_SIZE);
		}

		protected void enlarge() {
			setPreferredSize(new Dimension(CONTROL_BUTTON_WIDTH,
					CONTROL_BUTTON_HEIGHT * 2));
		}

		protected void restoreDefaultSize() {
			setPreferredSize(DEFAULT_SIZE);
		}
	}
}
