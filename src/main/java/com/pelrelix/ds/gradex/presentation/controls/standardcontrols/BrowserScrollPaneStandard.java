package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.ViewportLayout;

/**
 * Scroll pane for the standard look that shows a horizontal scrollbar only when the view is wider
 * than the viewport, and fits views that are not Scrollable to the viewport.
 */
public class BrowserScrollPaneStandard extends BrowserScrollPane {
	private static final long serialVersionUID = -7826987975763828649L;
	private boolean containsHeavyWeightComponent = false;
    /**
     * Transient because the listener is not serializable state; it is created with each instance.
     */
    private final transient AdjustmentListener scrollListener = new MyAdjustmentListener();

    /**
     * Standard constructor
     */
    public BrowserScrollPaneStandard() {
        super();
        init();
    }

    public BrowserScrollPaneStandard(final Component view) {
        super(view);
        init();
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane#doLayout()
     */
    @Override
	public void doLayout() {
		// The policy field is set directly before each layout pass, so a policy set earlier by a
		// caller is overwritten here.
		if (viewport != null && viewport.getViewSize().width > viewport.getExtentSize().width) {
			// allow the horizontal scrollbar when the view is wider than the viewport
	         horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
	         super.doLayout();		
		}else{
		    // otherwise hide the horizontal scrollbar
	         horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER;
	         super.doLayout();
		}
	}
   


    @Override
    protected JViewport createViewport() {
        return new BrowserScrollPaneViewport();
    }


    private class MyAdjustmentListener implements AdjustmentListener {
        @Override
		public void adjustmentValueChanged(final AdjustmentEvent e) {
            // Revalidating on every scroll is needed only when a heavyweight component is inside;
            // otherwise scrolling skips the extra layout.
            if (containsHeavyWeightComponent) { // only do the rest if contains heavyweight component
                revalidate();
            }
        }
    }

    /**
     * One-way switch: once set it stays on for the life of the pane.
     */
    public void setContainsHeavyWeightComponent() {
        containsHeavyWeightComponent = true;
    }

    private void init() {
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(null);
        // Each unit of vertical scrolling moves 10 pixels.
        getVerticalScrollBar().setUnitIncrement(10);
        getVerticalScrollBar().addAdjustmentListener(scrollListener);
        getHorizontalScrollBar().addAdjustmentListener(scrollListener);
        // Simple scroll mode repaints the whole view on each scroll instead of copying pixels.
        getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        getViewport().setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
    }


    /**
     * This is a viewport that knows how to maximize the size of a component inside this viewport of its size is smaller than that of the
     * viewport
     * 
     */
    private static class BrowserScrollPaneViewport extends JViewport {
		private static final long serialVersionUID = 5280145038190289035L;

		@Override
        protected LayoutManager createLayoutManager() {
            return new BrowserScrollPaneViewportLayout();
        }
    }

    /**
     * This layout enlarges the component inside this viewport if it is smaller than the viewport
     * 
     */
    private static class BrowserScrollPaneViewportLayout extends ViewportLayout {
		private static final long serialVersionUID = -6150016897045507506L;

		@Override
		public void layoutContainer(final Container container) {
            // Other containers get no layout at all.
            if (!(container instanceof BrowserScrollPaneViewport)) {
                return;
            }

            BrowserScrollPaneViewport vp = (BrowserScrollPaneViewport) container;

            // Views that are not Scrollable get sized here; Scrollable views use the standard
            // viewport layout.
            if (!(vp.getView() instanceof Scrollable) && vp.getView() != null) {
                vp.getView().invalidate();
                // adjust the view pref size just in case it overrides the getPreferredSize and is bigger than extentSize
                Dimension viewSize = vp.getViewSize(); // viewSize is a new dimension (let's trash it)
                Dimension extentSize = vp.getExtentSize(); // extentSize is a new dimension (let's leave it alone)

                if (viewSize.width != extentSize.width) {
                    // The width follows the viewport so the view wraps, but is never less than the
                    // view's minimum width.
                    viewSize.width = extentSize.width;

                    // don't make view smaller than its minimim width
                    if (viewSize.width < vp.getView().getMinimumSize().width) {
                        viewSize.width = vp.getView().getMinimumSize().width;
                    }
                }

                if (viewSize.height != vp.getView().getPreferredSize().height) {
                    // The height follows the view's preferred height and is at least the viewport
                    // height, so a short view fills the viewport.
                    viewSize.height = vp.getView().getPreferredSize().height;

                    // don't make view smaller than the viewport
                    if (viewSize.height < extentSize.height) {
                        viewSize.height = extentSize.height;
                    }
                }

                vp.setViewSize(viewSize);
            } else {
                super.layoutContainer(container);
            }
        }
    }
}
