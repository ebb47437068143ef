package com.pelrelix.ds.gradex.plot;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLabelLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataItem;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;

/**
 * Realtime plot implementation.
 * Use {@link IPlotDataProvider} to provide access to signal data.
 */
public class RealtimePlot {

    private static final int CLSID = 7202;

    // X-title
    private static final int RES_X_LABEL = 0;

    // Max length for the symbol axis label
    private static final int MAX_TEXT_LABEL_LENGTH = 12;

    private int xRange;
    private XYPlot plot;
    private IPlotDataProvider dataProvider;

    // Time elapsed since the graph was created
    private long graphCreationTime;
    private long elapsedTime;

    private PlotLookup lookup;

    private JFreeChart chart;

    /**
     * Written by processSignal from any thread and drained by processCache on the Swing thread;
     * both methods synchronize on this plot, so every access to the map goes through one of them.
     */
    private HashMap<Integer, ArrayList<XYDataItem>> signalCache = new HashMap<>(); // Dataset<KeyS_IDX,
                                                                                   // Val<XYDataItem>>

    private ScrollableChartPanel chartPanel;

    /**
     * Sets if all signals shall be unified onto the same
     * y axis (true) or different axis (false)
     */
    private boolean unifyYAxis;

    /**
     * Hold an instance of MyXYSeriesCollection for each y axis
     */
    private Map<String, MyXYSeriesCollection> seriesCollectionMap = new HashMap<>();

    private int nextDatasetIndex = 0;


    public RealtimePlot(int xRange, boolean unifyYAxis, IPlotDataProvider dataProvider) {
        this.xRange = xRange;
        this.unifyYAxis = unifyYAxis;
        this.dataProvider = dataProvider;
    }

    /**
     *
     * @param filter signal indexes
     * @return ScrollableChartPanel, a chart panel wrapping the newly created chart
     */
    public ScrollableChartPanel create(final int[] filter) {

        // assign values and axis title and show main
        plot = new XYPlot();

        NumberAxis x = new NumberAxis(Res.get(CLSID, RES_X_LABEL));
        x.setRange(0.0, xRange);

        this.plot.setDomainAxis(x);

        // The filter order fixes each signal's colour, because getSignalColor uses its position in
        // this list.
        lookup = new PlotLookup(Arrays.stream(filter).boxed().collect(Collectors.toList()));

        for (int i = 0; i < filter.length; i++) {
            int signalIndex = filter[i];
            initDataset(signalIndex);
        }

        // set the rest of the plot
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinesVisible(true);

        this.graphCreationTime = System.currentTimeMillis();
        this.elapsedTime = 0;
        // The blank title is a single space.
        this.chart = new JFreeChart(" ", plot);
        this.chart.getLegend().setPosition(RectangleEdge.BOTTOM);
        this.chartPanel = new ScrollableChartPanel(this);
        return chartPanel;
    }

    /**
     * Dataset indexes are handed out in order from 0 and never reused; setupYAxis uses them to
     * stagger margins.
     */
    private int getNextDatasetIndex() {
        return this.nextDatasetIndex++;
    }

    public void onStart() {
        chartPanel.onStart();
        double elapsedTimeInSeconds = getElapsedTimeInSeconds();

        // Restores the live window on restart after the user may have scrolled or zoomed while
        // stopped.
        if (elapsedTimeInSeconds > xRange) {
            getXAxis().setRange(new Range(elapsedTimeInSeconds - xRange, elapsedTimeInSeconds), false, false);
        } else {
            getXAxis().setRange(0, xRange);
        }
    }

    public void onStop() {
        chartPanel.onStop();
    }

    public JFreeChart getChart() {
        return chart;
    }

    public int getXRange() {
        return xRange;
    }

    public ValueAxis getXAxis() {
        return plot.getDomainAxis();
    }

    public void addMarker() {
        Marker marker = new ValueMarker(getElapsedTimeInSeconds());
        marker.setPaint(Color.red);
        plot.addDomainMarker(marker, Layer.BACKGROUND);
    }

    /** Caches a new data point of the signal; it is drawn on the next chart refresh */
    public synchronized void processSignal(SignalData signal, int index) {
        if (!lookup.isValidSignal(index)) {
            return;
        }

        // Elapsed time only advances when a valid signal arrives, so the x axis, markers and
        // scroll range follow the last sample, not the wall clock.
        elapsedTime = System.currentTimeMillis() - graphCreationTime;
        double elapsedTimeInSeconds = getElapsedTimeInSeconds();

        Integer key = index;
        XYDataItem newValue = dataProvider.getSignalValue(signal, index, elapsedTimeInSeconds);

        if (newValue != null) {
            ArrayList<XYDataItem> signalValues = signalCache.get(key);
            if (signalValues != null) {
                signalValues.add(newValue);
            } else {
                signalValues = new ArrayList<>();
                signalValues.add(newValue);
                signalCache.put(key, signalValues);
            }
        }
    }

    /**
     * Fire chart changed, refresh data and do range adjustments.
     * Note: this makes sure to run in the swing thread
     * (we don't want to update UI or Plot in non-ui thread).
     */
    public void fireChartChanged() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // Re-posts itself onto the event dispatch thread; the else branch therefore only ever
            // runs there.
            SwingUtilities.invokeLater(() -> fireChartChanged());
        } else {
            processCache();

            double elapsedTimeInSeconds = getElapsedTimeInSeconds();
            // Slides a window of xRange seconds that ends at the latest sample. Until that much
            // time has passed the axis stays at 0..xRange.
            if (elapsedTimeInSeconds > xRange) {
                getXAxis().setRange(new Range(elapsedTimeInSeconds - xRange, elapsedTimeInSeconds), false, false);
            }

            // Ajust the range of each series
            int datasetCount = plot.getDatasetCount();
            for (int dsIdx = 0; dsIdx < datasetCount; ++dsIdx) {
                MyXYSeriesCollection dataset = (MyXYSeriesCollection) plot.getDataset(dsIdx);
                if (dataset != null) {
                    int seriesCount = dataset.getSeriesCount();
                    for (int seriesIdx = 0; seriesIdx < seriesCount; ++seriesIdx) {
                        MyXYSeries series = dataset.getSeries(seriesIdx);
                        // Each dataset index is also its range-axis index, as mapped in
                        // initDataset.
                        series.updateRange(plot.getRangeAxis(dsIdx));
                    }
                }
            }

            chart.fireChartChanged();
        }
    }

    /**
     * Adds plot data series
     */
    private void initDataset(final int signalIndex) {
        // Exception signals get no dataset or lookup entry, so processCache retries initDataset
        // for them on each refresh in which they have cached points.
        if (dataProvider.isExceptionSignal(signalIndex)) {
            return;
        }
        
        MyXYSeries xySeries = new MyXYSeries(dataProvider.getSignalName(signalIndex));

        // By default use signal units as axis key
        String unit = dataProvider.getSignalUnits(signalIndex);
        String axisKey = unit;
        
        // Axis types for text signal results vary, that's why use values of scale list for axis key
        if (dataProvider.isTextSignal(signalIndex)) {
            SignalData.ScaleItem[] scaleItems = dataProvider.getScaleItems(signalIndex);
            axisKey = Arrays.stream(scaleItems).map(SignalData.ScaleItem::getMarkText).collect(Collectors.joining(","));
        }

        MyXYSeriesCollection collection = seriesCollectionMap.get(axisKey);
        // Without unifyYAxis every signal gets its own dataset and axis. With it, signals sharing
        // an axis key (the unit, or the joined mark texts of a text signal) become extra series in
        // one dataset, so they share one y axis.
        if (!unifyYAxis || (unifyYAxis && collection == null)) {
            int dsIndex = getNextDatasetIndex();
            collection = new MyXYSeriesCollection(xySeries, dsIndex);
            seriesCollectionMap.put(axisKey, collection);
            plot.setDataset(dsIndex, collection);
            plot.setRangeAxis(dsIndex, createYAxis(dsIndex, signalIndex));
            plot.mapDatasetToRangeAxis(dsIndex, dsIndex);
            plot.setRenderer(dsIndex, createLineRenderer(lookup.getSignalColor(signalIndex), 0));
            // Records where the signal landed so processCache and getOriginalSignalIndexFromLookup
            // can map between signal index and dataset/series index.
            lookup.store(signalIndex, dsIndex, 0); // First series of the new dataset

        } else {
            collection.addSeries(xySeries);
            int lastSeriesIdx = collection.getSeriesCount() - 1;
            int dsIdx = collection.getDatasetIndex();
            updateLineRenderer((XYLineAndShapeRenderer) plot.getRenderer(dsIdx), lastSeriesIdx);
            // FIXME if not all signals have units
            plot.getRangeAxis(dsIdx).setLabel(unit);
            lookup.store(signalIndex, dsIdx, lastSeriesIdx);
        }
    }

    /**
     * Process cached data points into sets
     */
    private synchronized void processCache() {
        
        for (Map.Entry<Integer, ArrayList<XYDataItem>> entry : signalCache.entrySet()) {
            ArrayList<XYDataItem> values = entry.getValue();

            Map.Entry<Integer, Integer> indexes = lookup.getDsSeriesIndexes(entry.getKey());
            // A signal that passed isValidSignal but has no dataset yet is set up lazily here. If
            // initDataset declines it, indexes stays null and its points are skipped.
            if (indexes == null) {
                initDataset(entry.getKey());
                indexes = lookup.getDsSeriesIndexes(entry.getKey());
                if (indexes == null) {
                    continue;
                }
            }

            for (XYDataItem xyDataItem : values) {
                ((MyXYSeriesCollection) plot.getDataset(indexes.getKey())).getSeries(indexes.getValue().intValue())
                        .add(xyDataItem, false);
            }
        }
        // Clearing after the drain relies on processSignal being blocked by the same lock
        // meanwhile, so no cached point is lost between iteration and clear.
        signalCache.clear();
    }

    public double getElapsedTimeInSeconds() {
        return elapsedTime / 1000.0;
    }

    /**
     * Creates a new Y-axis for the passed in index and sets the values
     *
     * @param dsIndex
     * @param signalIndex
     * @return a ValueAxis
     */
    protected ValueAxis createYAxis(final int dsIndex, final int signalIndex) {

        ValueAxis axis;
        if (dataProvider.isTextSignal(signalIndex)) {
            axis = createSymbolAxis(signalIndex);
        } else {
            axis = new NumberAxis("Y" + (signalIndex + 1));
        }
        setupYAxis(axis, dsIndex, signalIndex);
        return axis;
    }

    /**
     * Creates symbol axis for text signals
     *
     * @param signalIndex
     * @return a SymbolAxis
     */
    private SymbolAxis createSymbolAxis(final int signalIndex) {
        SignalData.ScaleItem[] scaleItems = dataProvider.getScaleItems(signalIndex);
        String[] symbols = new String[scaleItems.length];
        for (int i = 0; i < scaleItems.length; i++) {
            symbols[i] = scaleItems[i].getMarkText();
        }
        // Use custom axis which reduces number of characters to fit display
        SymbolAxis yAxis = new SymbolAxis("Y" + (signalIndex + 1), symbols) {
            @Override
            public String valueToString(double value) {
                String valueAsString = super.valueToString(value);
                // Cuts symbol labels to 12 characters, e.g. a 20-character mark text shows only
                // its first 12.
                return valueAsString.length() > MAX_TEXT_LABEL_LENGTH
                        ? valueAsString.substring(0, MAX_TEXT_LABEL_LENGTH) : valueAsString;
            }
        };
        yAxis.setGridBandsVisible(false);
        if (symbols.length > 0) {
            // Symbol i sits at value i, so 0..symbols.length spans every symbol.
            yAxis.setRange(0, symbols.length);
        }

        return yAxis;
    }
    
    private void setupYAxis(final ValueAxis yAxis, int dsIdx, final int signalIndex) {
        // Only the first axis gets the opposite label rotation.
        if (dsIdx == 0) {
            yAxis.setLabelAngle(Math.PI / 2.0);
        } else {
            yAxis.setLabelAngle(-Math.PI / 2.0);
        }
        // place the label at the high end of the axis
        yAxis.setLabelLocation(AxisLabelLocation.HIGH_END);

        // stagger the margins per axis
        double marginPerc = (dsIdx + 1) * 0.05;
        yAxis.setLowerMargin(marginPerc);
        yAxis.setUpperMargin(0.4 - marginPerc);
        yAxis.setRangeWithMargins(yAxis.getRange());
        // Auto range is off, so updateRange in fireChartChanged is what keeps each axis fitted to
        // its data.
        yAxis.setAutoRange(false);
        yAxis.setVisible(dataProvider.isDisplayableGraphically(signalIndex));
    }

    /**
     * Creates a line renderer
     *
     * @param color
     * @param seriesIdx
     * @return XYLineAndShapeRenderer
     */
    protected XYLineAndShapeRenderer createLineRenderer(final Color color, int seriesIdx) {
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        renderer.setSeriesPaint(seriesIdx, color);
        renderer.setSeriesShapesVisible(seriesIdx, Boolean.FALSE);
        return renderer;
    }

    /**
     * Update renderer for new series added.
     * 
     * @param renderer
     * @param seriesIndex
     */
    protected void updateLineRenderer(final XYLineAndShapeRenderer renderer, final int seriesIndex) {
        // New series in a shared dataset copy the paint of series 0, so all signals on one
        // axis share a colour.
        renderer.setSeriesPaint(seriesIndex, renderer.getSeriesPaint(0));
        renderer.setSeriesShapesVisible(seriesIndex, Boolean.FALSE);
    }

    public int getOriginalSignalIndexFromLookup(int dsIndex, int seriesIndex) {
        return lookup.getOriginalSignalIndex(dsIndex, seriesIndex);
    }

    public IPlotDataProvider getDataProvider() {
        return dataProvider;
    }

    private static class PlotLookup {

        /** Key: S_INDEX, Val<DS_INDEX,SERIES_INDEX> */
        private final Map<Integer, Map.Entry<Integer, Integer>> lookup;

        /** List index: PLOT_INDEX, Val: S_INDEX */
        private final List<Integer> validSignals;

        PlotLookup(final List<Integer> validSignals) {
            this.lookup = new HashMap<>(validSignals.size());
            this.validSignals = validSignals;
        }

        Color getSignalColor(final int signalInd) {
            // Returns the colour at the signal's position in the filter. An index that is not in
            // the filter gives -1 and throws.
            return SwingDeliveryUIIndia.getPlotToolColors()[validSignals.indexOf(signalInd)];
        }

        boolean isValidSignal(final int index) {
            return validSignals.contains(index);
        }

        void store(final int signalIndex, final int dsIndex, final int seriesIndex) {
            Map.Entry<Integer, Integer> datasetEntry = new AbstractMap.SimpleEntry<>(dsIndex, seriesIndex);
            this.lookup.put(signalIndex, datasetEntry);
        }

        Map.Entry<Integer, Integer> getDsSeriesIndexes(final int signalIndex) {
            return lookup.get(signalIndex);
        }

        int getOriginalSignalIndex(int dsIndex, int seriesIndex) {
            for (Map.Entry<Integer, Map.Entry<Integer, Integer>> pair : lookup.entrySet()) {
                // Linear search over all signals, returning -1 when no signal is stored at that
                // dataset and series.
                if (pair.getValue().getKey() == dsIndex && pair.getValue().getValue() == seriesIndex) {
                    return pair.getKey();
                }
            }
            
            return -1;
        }
    }
}
