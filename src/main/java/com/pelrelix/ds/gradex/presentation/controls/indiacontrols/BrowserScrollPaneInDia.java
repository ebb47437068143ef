package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.ViewportLayout;

/** 
 * Scroll pane whose viewport stretches a view that is not
 * <code>Scrollable</code> to the viewport's extent width and to at least
 * the viewport's extent height.
 */
public class BrowserScrollPaneInDia extends BrowserScrollPane {
	public BrowserScrollPaneInDia() {
		super();
		init();
	}

	public BrowserScrollPaneInDia(Component view) {
		super(view);
		init();
	}

	/*
	 * Layout code for the JScrollPane.
	 */
	public void doLayout() {

		// A first layout can show the horizontal bar even though the view fits, because the
		// vertical bar takes width.
		super.doLayout();
		if (viewport != null) {
			if ((horizontalScrollBar != null)
					&& (horizontalScrollBar.isVisible())) {
				// When the view fits the extent, the layout runs again with the bar policy set to
				// never, then the policy is restored so later layouts can still show the bar.
				if ((horizontalScrollBarPolicy == HORIZONTAL_SCROLLBAR_AS_NEEDED)
						&& (viewport.getViewSize().width <= viewport
								.getExtentSize().width)) {
					horizontalScrollBarPolicy = HORIZONTAL_SCROLLBAR_NEVER;
					super.doLayout();
					horizontalScrollBarPolicy = HORIZONTAL_SCROLLBAR_AS_NEEDED;
				}
			}
		}
	}

	protected JViewport createViewport() {
		return new BrowserScrollPaneInDiaViewport();
	}

	private void init() {
		// The vertical bar is always shown, so the extent width does not change when content grows
		// past the height.
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setBorder(null);
		getVerticalScrollBar().setUnitIncrement(10);
		getViewport()
				.setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
	}

	private static class BrowserScrollPaneInDiaViewport extends JViewport {
		protected LayoutManager createLayoutManager() {
			return new BrowserScrollPaneInDiaViewportLayout();
		}
	}

	/**
	 * ViewPortLayout that sets the width of a non-Scrollable view to the
	 * ViewPort's extent width (but not below the view's minimum width) and
	 * its height to at least the ViewPort's extent height.
	 */
	private static class BrowserScrollPaneInDiaViewportLayout extends
			ViewportLayout {
		public void layoutContainer(Container container) {
			// The cast holds because this layout is only created by
			// BrowserScrollPaneInDiaViewport.
			BrowserScrollPaneInDiaViewport vp = (BrowserScrollPaneInDiaViewport) container;
			if ((vp.getView() instanceof Scrollable)
					|| (vp.getView() == null)) {
				super.layoutContainer(container);
			} else {
				Dimension viewSize = vp.getViewSize();
				Dimension extentSize = vp.getExtentSize();
				if (viewSize.width != extentSize.width) {
					viewSize.width = extentSize.width;
				}
				// Below its minimum width the view keeps its minimum, so the horizontal bar can
				// appear. Example: extent 200 with minimum 250 gives a view width of 250.
				if (viewSize.width < vp.getView().getMinimumSize().width) {
					viewSize.width = vp.getView().getMinimumSize().width;
				}
				// Example: extent height 300 with a preferred height of 120 gives 300, so the view
				// fills the viewport; a preferred height of 500 gives 500 and the view scrolls.
				viewSize.height = Math.max(extentSize.height, vp.getView()
						.getPreferredSize().height);
				vp.setViewSize(viewSize);
			}
		}

	}

}
