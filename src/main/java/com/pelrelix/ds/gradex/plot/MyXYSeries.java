/*
 * Tracks the smallest and largest y value added to the series and widens a range axis only when
 * those extremes fall outside the axis's current range.
 */
package com.pelrelix.ds.gradex.plot;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

/**
 * Extends xyseries to track the minimum and maximum y values and widen the
 * range axis when needed.
 */
public class MyXYSeries extends XYSeries {
	/**
	 * Starting at 0 and 1 means the tracked range always covers 0 to 1; for example, values only
	 * between 5 and 6 still give 0 to 6.
	 */
	private double minValue = 0d;
	private double maxValue = 1d;

	public MyXYSeries(Comparable key) {
		super(key);
	}

	@Override
	public void add(XYDataItem value, boolean notify) {
		// super.add runs first, so an item it rejects leaves the extremes unchanged.
		super.add(value, notify);

		double newValue = value.getYValue();
		if (newValue > maxValue) {
			maxValue = newValue;
		}
		if (newValue < minValue) {
			minValue = newValue;
		}

	}

	public void updateRange(ValueAxis rangeAxis) {
		Range range = rangeAxis.getRange();
		// Example: an axis of 0..10 with a tracked max of 12 is reset to 0..12 plus margins, with
		// auto range turned off and no change event sent.
		if (range.getUpperBound() < maxValue || range.getLowerBound() > minValue) {
			rangeAxis.setRangeWithMargins(new Range(minValue, maxValue), true, false);
		}
	}

}
