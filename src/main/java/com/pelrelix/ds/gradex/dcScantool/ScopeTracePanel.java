/*
 * Keeps a time-limited history of a signal and draws it as oscilloscope traces. Each setSignalData
 * call adds a sample to the nominal history and to either the target histories or the low/high
 * limit histories. paintComponent draws scale marks, optional min/max lines, the target or limit
 * traces with their labels, the nominal trace and the range texts. Every sample is placed by its
 * age against a reference time, so pausing freezes that time, and playing again clears all
 * histories and follows the clock.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.authoring.SignalTarget;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.swing.GraphicsUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Oscilloscope-like trace panel. It keeps a time-limited history of the
 * nominal value, the low/high limits or the targets of a signal and draws
 * them together with scale marks and labels.
 */
public class ScopeTracePanel extends JPanel {
    
    private static final Color STD_COLOR = Color.BLACK;
    private static final Color TEXT_COLOR = Color.BLACK;
    private static final Color LIMITS_COLOR = SwingDeliveryUI.getNotOkColor();
    private static final Color TARGETS_COLOR = Color.BLUE;
    private static final Color BACKGROUND_COLOR = SwingDeliveryUI.getEvenRowBackground();

    /**
     * Stores one absolute value and the time it was created. The vertical position is computed
     * only when painting, against the storage's latest scope range, so older points are rescaled
     * when the range changes.
     */
    private static final class RelativeMeasurement {

        private double nominal;
        private long time = System.currentTimeMillis();

        public RelativeMeasurement(double nominal) {
            this.nominal = nominal;
        }

        public long ageInMillis(long referenceTime) {
            return referenceTime - time;
        }

        /**
         * For example, nominal 25 with low 0 and high 100 gives 0.25. A zero-width range gives NaN
         * when nominal equals low, and an infinity otherwise.
         */
        public double getVariableAsRatio(double newLow, double newHigh) {
            return (nominal - newLow) / (newHigh - newLow);
        }
    }

    /**
     * Maps a value into the signal's min/max range. For example, min 0, max 200 and value 50 give
     * 0.25.
     */
    private double getRatio(SignalData graphData, double value) {
        return (value - graphData.getMinRange()) / (graphData.getMaxRange() - graphData.getMinRange());
    }

    /**
     * Ratio 0 maps to the bottom (getHeight() - 3) and ratio 1 maps to y = 2, which leaves a small
     * margin. For example, a height of 170 gives 165 usable pixels, and ratio 0.5 gives 165 -
     * round(82.5) + 2 = 84.
     */
    private int ratioToPixelY(double ratio) {
        int height = getHeight() - 5;
        return (int) (height - Math.round(ratio * height) + 2);
    }

    /**
     * Age ratio 0 (now) maps to the right edge and ratio 1 (the full time range) maps to x = 0.
     * Larger ratios give negative x, off to the left.
     */
    private int ratioToPixelX(double ratio) {
        int width = getWidth();
        return (int) (width - Math.round(ratio * width));
    }

    /**
     * One trace history with the newest sample at index 0. It shares graphTimeInMillis and the
     * reference time with the outer panel, so pruning and painting follow the panel's current
     * range and pause state.
     */
    private class RelativeMeasurementStorage {

        private List storage;
        private double currentScopeLow;
        private double currentScopeHigh;
        private int lineWidth;
        /**
         * 0 draws straight segments between samples, and any other value draws steps.
         */
        private int valueType = 0;

        RelativeMeasurementStorage(int lineWidth) {
            // The list is synchronized because painting iterates it while samples are added.
            // Iterating a synchronized list still needs the explicit lock taken in paintToContext.
            storage = Collections.synchronizedList(new LinkedList());
            this.lineWidth = lineWidth;
        }

        public void setValueType(int valueType) {
            this.valueType = valueType;
        }

        /**
         * The scope range is overwritten with each sample, and painting scales every stored sample
         * by this latest range.
         */
        public void add(double nominal, double low, double high) {
            storage.add(0, new RelativeMeasurement(nominal));
            currentScopeLow = low;
            currentScopeHigh = high;
            removeObsoletes();
        }

        /**
         * Drops the oldest sample only while the second-oldest is also past the time range. One
         * sample just outside the window is kept, so the trace reaches the left edge. For example,
         * with a range of 10000 ms and ages 0, 4000, 9000, 12000, 15000: the 15000 sample is
         * removed, then the loop stops because 9000 is not past 10000.
         */
        public void removeObsoletes() {
            while (storage.size() > 2 &&
                    ((RelativeMeasurement) storage.get(storage.size() - 2)).ageInMillis(getReferenceTime()) > graphTimeInMillis) {
                storage.remove(storage.size() - 1);
            }
        }

        public void clear() {
            storage.clear();
        }

        /**
         * Walks from the newest to the oldest sample and joins each sample to the one before it.
         * The first segment starts at the right edge (age ratio 0) at the sample's own height, so
         * it is flat.
         */
        public void paintToContext(Graphics g, long maxGraphAge) {
            double lastAgeRatio = 0;
            double lastValueRatio = Double.NaN;
            Graphics2D g2 = (Graphics2D) g;
            g2.setStroke(new BasicStroke(lineWidth));
            synchronized (storage) {
                for (java.util.Iterator it = storage.listIterator(); it.hasNext();) {
                    RelativeMeasurement meas = (RelativeMeasurement) it.next();
                    double valueRatio = meas.getVariableAsRatio(currentScopeLow, currentScopeHigh);
                    // Clamping keeps out-of-range values on the border. NaN passes through
                    // Math.max and Math.min unchanged, so the check below still sees it.
                    valueRatio = java.lang.Math.min(java.lang.Math.max(valueRatio, 0.0), 1.0);
                    double ageRatio = (double) meas.ageInMillis(getReferenceTime()) / maxGraphAge;
                    // A NaN sample draws nothing, but its NaN is still carried into
                    // lastValueRatio. The next valid sample then starts flat, so the line breaks
                    // there.
                    if (!Double.isNaN(valueRatio)) {
                        int x1 = ratioToPixelX(lastAgeRatio);
                        int y2 = ratioToPixelY(valueRatio);
                        int y1 = !Double.isNaN(lastValueRatio) ? ratioToPixelY(lastValueRatio) : y2;
                        int x2 = ratioToPixelX(ageRatio);
                        if (valueType == 0) {
                            g.drawLine(x1, y1, x2, y2);
                        } else {
                            // step trace: horizontal, then vertical
                            g.drawLine(x1, y1, x2, y1);
                            g.drawLine(x2, y1, x2, y2);
                        }
                    }
                    lastAgeRatio = ageRatio;
                    lastValueRatio = valueRatio;
                }
            }
        }
    }
    /**
     * Preferred height of the trace area. The preferred width of 10 is a minimum that the layout
     * stretches.
     */
    private static final int SCOPE_HEIGHT = 170;
    private SignalData graphData;
    private long graphTimeInMillis;
    private RelativeMeasurementStorage nominalGraph;
    private RelativeMeasurementStorage highLimitGraph;
    private RelativeMeasurementStorage lowLimitGraph;
    private Vector targetGraphs;
    /**
     * Null means playing. It starts non-null, so the reference time stays fixed at this value
     * until setPlaying(true) sets it to null.
     */
    private Long graphPausedTime = 0l;

    public ScopeTracePanel() {
        super();
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.setBackground(BACKGROUND_COLOR);
        setPreferredSize(new Dimension(10, SCOPE_HEIGHT));
        nominalGraph = new RelativeMeasurementStorage(2);
        lowLimitGraph = new RelativeMeasurementStorage(1);
        highLimitGraph = new RelativeMeasurementStorage(1);
        targetGraphs = new Vector();
    }
    /**
     * One-pixel dashes, 6 pixels drawn and 4 skipped, used for scale marks and min/max lines.
     */
    private static Stroke dashedLine = new java.awt.BasicStroke(1, java.awt.BasicStroke.CAP_SQUARE, java.awt.BasicStroke.JOIN_MITER, 10, new float[]{6, 4}, 0);
    private static Stroke simpleLine = new java.awt.BasicStroke(1);
    private static final int GAP = 2;

    /**
     * Draws the text right-aligned at the given baseline position, optionally underlined.
     */
    private void paintRightJustifiedString(Graphics2D g, FontMetrics fm, int y, String text, boolean underline) {
        int textWidth = fm.stringWidth(text);
        // GAP keeps the text 2 pixels from the right border.
        int textX = getWidth() - textWidth - GAP;
        // Raises the baseline by the descent, so descenders end at y and the text sits just above
        // a line drawn at y.
        int textY = y - fm.getDescent();
        if (underline) {
            // Resets the stroke because a dashed stroke may still be set from drawing the scale
            // marks.
            g.setStroke(simpleLine);
            GraphicsUtilities.drawUnderlinedString(g, text, textX, textY);
        }
        else {
            g.drawString(text, textX, textY);
        }
    }

    /**
     * Paints scale marks, min/max lines, target or limit traces with their labels,
     * the nominal trace and the range texts.
     */
    @Override
    protected void paintComponent(Graphics in) {
        super.paintComponent(in);
        long graphTimeRange = graphTimeInMillis;

        // Draws on a copy of the graphics, so stroke and color changes do not leak into border or
        // child painting. The copy is disposed at the end.
        Graphics g = in.create();
        Graphics2D g2 = (Graphics2D) g;
        FontMetrics fm = g.getFontMetrics();
        if (graphData != null) {
            // Value type 1 gets labelled scale marks. Target marks are underlined and drawn in the
            // OK color.
            if (graphData.getValueType() == 1) {
                SignalData.ScaleItem[] scales = graphData.getScaleItems(false);
                for (int i = 0; i < scales.length; i++) {
                    SignalData.ScaleItem item = scales[i];
                    int y = ratioToPixelY(item.getMarkRatio());
                    g2.setStroke(dashedLine);
                    g.setColor(STD_COLOR);
                    g2.drawLine(0, y, getWidth(), y);
                    g.setColor(item.isTarget() ? SwingDeliveryUI.getOkColor() : STD_COLOR);
                    paintRightJustifiedString(g2, fm, y - GAP, item.getMarkText(), item.isTarget());
                }
            }

            if (graphData.getShowMinMax()) {
                int minValue = ratioToPixelY(getRatio(graphData, graphData.getMinimumValue()));
                int maxValue = ratioToPixelY(getRatio(graphData, graphData.getMaximumValue()));
                // Skips the lines when min and max fall on the same pixel row, for example before
                // the min and max have spread apart.
                if (minValue != maxValue) {
                    g2.setStroke(dashedLine);
                    g.setColor(STD_COLOR);
                    g.drawLine(0, minValue, getWidth(), minValue);
                    g.drawLine(0, maxValue, getWidth(), maxValue);
                }
            }

            // Target and limit histories are kept mutually exclusive by setSignalData, so only one
            // set of traces and labels is drawn.
            if (targetGraphs != null && !targetGraphs.isEmpty()) {
                g.setColor(TARGETS_COLOR);
                for (int i = 0; i < targetGraphs.size(); i++) {
                    ((RelativeMeasurementStorage) targetGraphs.get(i)).paintToContext(g, graphTimeRange);
                }
                // have targets, display numeric target values instead of high/low targets
                g.setColor(TEXT_COLOR);
                SignalTarget[] sigTargets = graphData.getSignalTargets();
                for (int i = 0; i < sigTargets.length; i++) {
                    Collection markers = sigTargets[i].getMarkers();
                    for (Iterator iterator = markers.iterator(); iterator.hasNext();) {
                        SignalTarget.Marker marker = (SignalTarget.Marker) iterator.next();
                        int markerPositionY = ratioToPixelY(getRatio(graphData, marker.getMarkerPosition()));
                        paintRightJustifiedString(g2, fm, markerPositionY, marker.getLabelText(), false);
                    }
                }
            } else {
                // no targets, display high/low limits
                g.setColor(LIMITS_COLOR);
                // Limit traces are drawn before the nominal trace, so the nominal trace stays on
                // top where they overlap.
                lowLimitGraph.paintToContext(g, graphTimeRange);
                highLimitGraph.paintToContext(g, graphTimeRange);
                // now paint high/low limit numbers in TEXT_COLOR at the appropriate rhs positions
                g.setColor(TEXT_COLOR);
                int lowLimit = ratioToPixelY(getRatio(graphData, graphData.getLowLimit()));
                paintRightJustifiedString(g2, fm, lowLimit, graphData.getLowLimitText(false), false);
                int highLimit = ratioToPixelY(getRatio(graphData, graphData.getHighLimit()));
                paintRightJustifiedString(g2, fm, highLimit, graphData.getHighLimitText(false), false);
            }
            // paint main trace
            g.setColor(STD_COLOR);
            nominalGraph.paintToContext(g, graphTimeRange);

            // Only value type 0 shows the range end texts, max at the top left and min at the
            // bottom left. Type 1 labels its scale marks instead.
            if (graphData.getValueType() == 0) {
                g.setColor(TEXT_COLOR);
                String minText = graphData.getMinRangeText(false);
                String maxText = graphData.getMaxRangeText(false);
                g.drawString(maxText, GAP, fm.getMaxAscent() + GAP);
                g.drawString(minText, GAP, getHeight() - fm.getMaxDescent() - GAP);
            }
        }
        g.dispose();
    }

    public void setValueName(String valueName) {
    }

    /**
     * Each call records one sample per active trace, timestamped now. graphData must be non-null
     * because it is dereferenced right away.
     */
    public void setSignalData(SignalData graphData) {
        this.graphData = graphData;
        nominalGraph.add(graphData.getNominalValue(), graphData.getMinRange(), graphData.getMaxRange());
        // Only the nominal trace follows the signal's value type, while limit and target traces
        // keep drawing straight segments.
        nominalGraph.setValueType(graphData.getValueType());

        double[] targets = SignalTarget.getTargetFloats(graphData.getSignalTargets());
        if (targets != null && targets.length != 0) {
            // Grows or shrinks the list of target histories to match the current target count.
            // Shrinking drops the histories at the end, and surviving ones keep their past samples
            // by index.
            while (targets.length > targetGraphs.size()) {
                targetGraphs.add(new RelativeMeasurementStorage(1));
            }
            while (targets.length < targetGraphs.size()) {
                targetGraphs.remove(targetGraphs.size() - 1);
            }
            for (int i = 0; i < targets.length; i++) {
                ((RelativeMeasurementStorage) targetGraphs.get(i)).add(targets[i], graphData.getMinRange(), graphData.getMaxRange());
            }
            // With targets present the limit histories are emptied, so switching back to limits
            // starts a fresh trace.
            lowLimitGraph.clear();
            highLimitGraph.clear();
        } else {
            // Without targets, each limit gets a sample and all target histories are dropped.
            lowLimitGraph.add(graphData.getLowLimit(), graphData.getMinRange(), graphData.getMaxRange());
            highLimitGraph.add(graphData.getHighLimit(), graphData.getMinRange(), graphData.getMaxRange());
            targetGraphs.clear();
        }
    }

    /**
     * Returns the pause time while paused, otherwise the current time.
     */
    private long getReferenceTime() {
        long retval;
        // While paused, ages are measured against the pause moment, so the trace stops moving and
        // pruning stops too.
        if (graphPausedTime != null) {
            retval = graphPausedTime.longValue();
        } else {
            retval = System.currentTimeMillis();
        }
        return retval;
    }

    public void setGraphTimeRange(long graphTimeInMillis) {
        this.graphTimeInMillis = graphTimeInMillis;
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            play();
        } else {
            pause();
        }
    }

    private void play() {
        // Playing again discards the history recorded before the pause and then follows the live
        // clock.
        clearScope();
        graphPausedTime = null;
    }

    private void pause() {
        // Freezes the current picture, and the repaint shows it at the pause moment.
        graphPausedTime = System.currentTimeMillis();
        repaint();
    }

    private void clearScope() {
        nominalGraph.clear();
        lowLimitGraph.clear();
        highLimitGraph.clear();
        for (int i = 0; i < targetGraphs.size(); i++) {
            ((RelativeMeasurementStorage) targetGraphs.get(i)).clear();
        }
        repaint();
    }
}
