package com.pelrelix.ds.gradex.authoring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A target of a signal as drawn: its band from low to high (equal for a single value), with a
 * labelled marker at each end.
 */
public class SignalTarget {

	private final double low;
	private final double high;
	private final String lowText;
	private final String highText;

	public SignalTarget(double low, String lowText, double high, String highText) {
		this.low = low;
		this.high = high;
		this.lowText = lowText;
		this.highText = highText;
	}

	/**
	 * Both ends are inclusive: a single-value target contains exactly that value.
	 */
	public boolean contains(double value) {
		return value >= low && value <= high;
	}

	/** The text of the target: the value, or the band "low .. high". */
	public String getText() {
		return low == high ? lowText : lowText + " .. " + highText;
	}

	/**
	 * One marker where low equals high, else two: low first, then high.
	 */
	public Collection<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		markers.add(new Marker(low, lowText));
		if (high != low) {
			markers.add(new Marker(high, highText));
		}
		return markers;
	}

	/** The values of the target lines of all targets: each band's low and (if other) high end. */
	public static double[] getTargetFloats(SignalTarget[] targets) {
		if (targets == null) {
			return null;
		}
		List<Double> values = new ArrayList<Double>();
		for (SignalTarget t : targets) {
			for (Marker m : t.getMarkers()) {
				values.add(m.getMarkerPosition());
			}
		}
		double[] d = new double[values.size()];
		for (int i = 0; i < d.length; i++) {
			d[i] = values.get(i);
		}
		return d;
	}

	/** A labelled position on the signal's axis. */
	public static class Marker {
		private final double position;
		private final String labelText;

		public Marker(double position, String labelText) {
			this.position = position;
			this.labelText = labelText;
		}

		public double getMarkerPosition() {
			return position;
		}

		public String getLabelText() {
			return labelText;
		}
	}
}
