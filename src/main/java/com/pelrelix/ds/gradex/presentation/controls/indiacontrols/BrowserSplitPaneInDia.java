/*
 * Split pane whose divider is drawn as a flat 2-pixel bar in the screen separator line colour.
 * Every constructor ends in init, which installs MySplitPaneUI. The divider factory of that UI
 * returns MySplitPaneDivider, which paints its whole area in that single colour.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class BrowserSplitPaneInDia extends JSplitPane {

	public BrowserSplitPaneInDia() {
		super();
		init();
	}

	public BrowserSplitPaneInDia(int newOrientation) {
		super(newOrientation);
		init();
	}

	public BrowserSplitPaneInDia(int newOrientation, boolean newContinuousLayout) {
		super(newOrientation, newContinuousLayout);
		init();
	}

	public BrowserSplitPaneInDia(int newOrientation, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);
		init();
	}

	public BrowserSplitPaneInDia(int newOrientation, boolean newContinuousLayout, Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
		init();
	}
	
	private void init() {
		// A later updateUI call, such as one made on a look-and-feel change, would install the
		// standard UI again and drop this divider.
		setUI(new MySplitPaneUI());
		setDividerSize(2);
	}
	
	static class MySplitPaneUI extends BasicSplitPaneUI {
		public BasicSplitPaneDivider createDefaultDivider() {
			return new MySplitPaneDivider(this);
		}
	}

	static class MySplitPaneDivider extends BasicSplitPaneDivider {
		public MySplitPaneDivider(BasicSplitPaneUI ui) {
			super(ui);
			setBackground(SwingDeliveryUI.getScreenSeparatorLineColor());
			setForeground(SwingDeliveryUI.getScreenSeparatorLineColor());
		}
		
		/**
		 * paint is overridden without calling super, so only the solid fill is drawn, and the
		 * basic divider's own painting and child components are skipped.
		 */
		public void paint(Graphics g) {
			g.setColor(SwingDeliveryUI.getScreenSeparatorLineColor());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
