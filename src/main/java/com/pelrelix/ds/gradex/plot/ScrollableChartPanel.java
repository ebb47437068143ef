/*
 * Wraps the chart of a RealtimePlot in a Swing panel with a horizontal scrollbar and zoom buttons
 * beneath it, shown only while the plot is stopped. onStop maps the scrollbar onto the elapsed
 * seconds and the axis window currently shown. Moving the scrollbar then slides that window along
 * the domain axis, and zooming rescales the axis and re-syncs the scrollbar. A flag stops that
 * re-sync from feeding back through the listener. The plot's chart must already exist when this
 * panel is built.
 */
package com.pelrelix.ds.gradex.plot;

import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserButtonInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * This panel provides a functionality for horizontal scrolling and zooming. It
 * contains a chartpanel and a horizontal scrollbar at the bottom of the panel.
 */
public class ScrollableChartPanel extends JPanel {
    /**
     * Zoom in multiplies the visible domain length by 0.8 and zoom out by 1.2, so a 60 s window
     * becomes 48 s or 72 s.
     */
    private static final double ZOOM_RATIO = 0.2;

    private final transient RealtimePlot realtimePlot;

    private final ChartPanel chartPanel;

    /** Scrollbar of the plot */
    private final JScrollBar hBar = new JScrollBar(Adjustable.HORIZONTAL, 0, 0, 0, 0);

    private JPanel southWrapper;

    /** Set while the scrollbar is synchronised to the axis after a zoom */
    private boolean syncingScrollbar;

    /**
     * Create a new <code>ScrollableChartPanel</code> object.
     * 
     * @param realtimePlot
     */
    public ScrollableChartPanel(final RealtimePlot realtimePlot) {
        super(new BorderLayout());
        this.realtimePlot = realtimePlot;
        // The boolean arguments turn off the properties, save, print and zoom menu entries and the
        // tooltips, so zooming happens only through the buttons below.
        this.chartPanel = new ChartPanel(realtimePlot.getChart(), false, false, false, false, false);
        init();
    }

    private void init() {
        // With no preferred size and zero minimum draw sizes, the chart is drawn at the panel's
        // actual size instead of being scaled from a fixed minimum.
        chartPanel.setPreferredSize(null);
        chartPanel.setMinimumDrawWidth(0);
        chartPanel.setMinimumDrawHeight(0);
        add(chartPanel, BorderLayout.CENTER);

        southWrapper = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.5D;
        centerPanel.add(hBar, c);
        southWrapper.add(centerPanel, BorderLayout.CENTER);
        southWrapper.add(createZoomControl(), BorderLayout.EAST);
        add(southWrapper, BorderLayout.SOUTH);

        // Scrollbar units are whole seconds of elapsed time, so each step moves the window by one
        // second.
        hBar.setUnitIncrement(1);
        hBar.setBlockIncrement(1);

        // Scroll and zoom controls are hidden initially and shown when stopped
        southWrapper.setVisible(false);

        // add listener to changes of scroll bar position
        hBar.addAdjustmentListener(new HorizontalAdjustmentListener());
    }

    private void setControlsVisible(final boolean visible) {
        southWrapper.setVisible(visible);
    }

    public void onStart() {
        setControlsVisible(false);
    }

    public void onStop() {
        setControlsVisible(true);
        // Elapsed time is truncated to whole seconds. Under one second the scrollbar is left as it
        // was. For example, at 95 s with an xRange of 60, the axis is already [35,95], giving
        // value 35, extent 60 and maximum 95. At 20 s the axis is reset to [0,20], giving value 0
        // and extent 20.
        int xAxisSize = (int) realtimePlot.getElapsedTimeInSeconds();
        if (xAxisSize > 0) {
            if (xAxisSize < realtimePlot.getXRange()) {
                realtimePlot.getXAxis().setRange(0, xAxisSize);
            }
            Range currentXRange = realtimePlot.getXAxis().getRange();
            int visibleAmount = (int) currentXRange.getLength();
            int value = xAxisSize - visibleAmount;
            hBar.getModel().setRangeProperties(value, visibleAmount, 0, xAxisSize, false);
        }
    }

    public void zoomIn() {
        ((XYPlot) realtimePlot.getChart().getPlot()).zoomDomainAxes(1 - ZOOM_RATIO, null, null);
        adjustSrollbar();
    }

    public void zoomOut() {
        ((XYPlot) realtimePlot.getChart().getPlot()).zoomDomainAxes(1 + ZOOM_RATIO, null, null);
        adjustSrollbar();
    }

    public JScrollBar getHorizontalScrollbar() {
        return hBar;
    }

    /**
     * The scrollbar position comes from the axis lower bound, its extent from the window length
     * and its maximum from the elapsed seconds, all truncated to int.
     */
    protected void adjustSrollbar() {
        Range currentXRange = realtimePlot.getXAxis().getRange();
        int visibleAmount = (int) currentXRange.getLength();

        int xAxisSize = (int) realtimePlot.getElapsedTimeInSeconds();

        int value = (int) currentXRange.getLowerBound();
        // The flag stops the listener from moving the axis the zoom just set.
        syncingScrollbar = true;
        try {
            hBar.getModel().setRangeProperties(value, visibleAmount, 0, xAxisSize, false);
        } finally {
            syncingScrollbar = false;
        }
    }

    private JPanel createZoomControl() {
        JPanel wrapper = new JPanel();
        // Both zoom buttons are square, with sides equal to the platform scrollbar width, so they
        // line up with the scrollbar.
        final int scrollbarWidth = SwingDeliveryUIIndia.getScrollbarWidth();

        BrowserButtonInDia zoomInButton = new BrowserButtonInDia(new ZoomInAction()) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(scrollbarWidth, scrollbarWidth);
            }
        };
        BrowserButtonInDia zoomOutButton = new BrowserButtonInDia(new ZoomOutAction()) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(scrollbarWidth, scrollbarWidth);
            }
        };

        wrapper.add(zoomInButton);
        wrapper.add(zoomOutButton);

        return wrapper;
    }

    private class HorizontalAdjustmentListener implements AdjustmentListener {

        @Override
        public void adjustmentValueChanged(AdjustmentEvent e) {
            // Ignoring in-progress drags means the axis moves once, when the drag is released. The
            // window keeps its length: scrollbar value 20 with a 60 s window gives [20,80].
            if (!e.getValueIsAdjusting() && !syncingScrollbar) {

                ValueAxis xAxis = realtimePlot.getXAxis();
                xAxis.setRange(new Range(e.getValue(), e.getValue() + xAxis.getRange().getLength()));
            }
        }
    }

    private final class ZoomInAction extends SimpleAction {
        private ZoomInAction() {
            putValue(NAME, "+");
        }

        public void actionPerformed(ActionEvent e) {
            zoomIn();
        }
    }

    private final class ZoomOutAction extends SimpleAction {
        private ZoomOutAction() {
            putValue(NAME, "-");
        }

        public void actionPerformed(ActionEvent e) {
            zoomOut();
        }
    }
}
