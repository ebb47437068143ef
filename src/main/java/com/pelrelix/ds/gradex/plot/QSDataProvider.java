/*
 * Adapts a DCScantoolQuantityStorage to the plot's data provider interface, looking up each signal
 * index in the storage to get name, units and scale items. Text signals are plotted as the
 * position of their matching scale item, all other signals as their numeric nominal value.
 */
package com.pelrelix.ds.gradex.plot;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.EnumerationSignalData;
import com.pelrelix.ds.gradex.authoring.ExceptionSignalData;
import com.pelrelix.ds.gradex.authoring.QuantityFloatRange;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.dcScantool.DCScantoolQuantityStorage;
import com.pelrelix.ds.quantity.ByteArrayUnitType;
import com.pelrelix.ds.quantity.FormattedDecimal;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.util.StringUtilities;

import org.jfree.data.xy.XYDataItem;

/**
 * Provides access to the quantity storage data to the real time plot.
 */
public class QSDataProvider implements IPlotDataProvider {
	private static final int CLSID = 7209;
	private static final int RES_NOT_DISPLAYABLE = 0;

	private DCScantoolQuantityStorage dcsqs;

	public QSDataProvider(DCScantoolQuantityStorage dcsqs) {
		this.dcsqs = dcsqs;
	}

	/**
	 * Get the value of signal which comes from dc scantool
	 */
	@Override
	public XYDataItem getSignalValue(SignalData signal, int index, double elapsedTimeInSeconds) {
		XYDataItem dataItem;
		// The y value is the scale item's position: a nominal value equal to the third item's mark
		// ratio gives y = 2. A value that matches no item returns null.
		if (isTextSignal(index)) {
			// handle text signals
			SignalData.ScaleItem[] items = getScaleItems(index);
			for (int i = 0; i < items.length; i++) {
				if (signal.getNominalValue() == items[i].getMarkRatio()) {
					dataItem = new XYDataItem(elapsedTimeInSeconds, i);
					return dataItem;
				}
			}
			// not found
			return null;
		}

		// Without a quantity, the signal's own nominal value is plotted directly.
		Quantity quantity = signal.getNominalValueQuantity();
		if (quantity == null) {
			return new XYDataItem(elapsedTimeInSeconds, signal.getNominalValue());
		}
		// for error signals this number can be Double.NaN
		double quantityValue = quantity.getNominalValue().getAsDouble();
		// A FormattedDecimal is parsed from its string form, and that result replaces the double
		// from getAsDouble.
		if (quantity.getNominalValue() instanceof FormattedDecimal) {
			// use the original number if possible to avoid double conversion
			// precision issues
			quantityValue = Double.parseDouble(((FormattedDecimal) quantity.getNominalValue())
					.getNumberAsString());
		}
		dataItem = new XYDataItem(elapsedTimeInSeconds, quantityValue);
		return dataItem;
	}

	@Override
	public String getSignalName(int index) {
		// Names get a 1-based prefix, so index 0 becomes "Y1 " plus the storage name. Units follow
		// in parentheses only when they are non-empty, and non-graphical signals get a resource
		// text instead.
		String signalName = "Y" + (index + 1) + " " + dcsqs.getSignalName(index); //$NON-NLS-1$ //$NON-NLS-2$
		if (isDisplayableGraphically(index)) {
			String units = StringUtilities.isEmptyString(dcsqs.getSignalData(index).getUnits()) ? "" //$NON-NLS-1$
					: " (" + dcsqs.getSignalData(index).getUnits() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			return signalName + units;
		} else {
			// text
			return signalName + " " + Res.get(CLSID, RES_NOT_DISPLAYABLE); //$NON-NLS-1$
		}
	}

	@Override
	public String getSignalUnits(int index) {
		return dcsqs.getSignalData(index).getUnits();
	}

	@Override
	public int getSignalCount() {
		return dcsqs.getSize();
	}

	public DCScantoolQuantityStorage getDcsqs() {
		return dcsqs;
	}

	@Override
	public SignalData.ScaleItem[] getScaleItems(int index) {
		// Missing scale items become an empty array, so callers can loop over the result without a
		// null check.
		SignalData.ScaleItem[] markItems = dcsqs.getSignalData(index).getScaleItems(false);
		if (markItems != null) {
			return dcsqs.getSignalData(index).getScaleItems(false);
		}
		return new SignalData.ScaleItem[0];
	}

	@Override
	public boolean isTextSignal(int index) {
		SignalData signalData = dcsqs.getSignalData(index);
		Quantity quantity = signalData.getNominalValueQuantity();
		// A signal is text when it is enumeration data, or when it has a quantity whose nominal
		// value is NaN or whose unit type is a byte array. A non-enumeration signal without a
		// quantity is never text.
		if (!(signalData instanceof EnumerationSignalData)
				&& (quantity == null
				|| (!Double.isNaN(quantity.getNominalValue().getAsDouble()) && !(quantity
						.getUnitType() instanceof ByteArrayUnitType)))) {
			return false;
		}

		return true;
	}

	@Override
	public boolean isDisplayableGraphically(int index) {
		SignalData signalData = dcsqs.getSignalData(index);
		// Enumeration data and float ranges with a non-NaN nominal value are graphical; every
		// other signal uses its own flag.
		if (signalData instanceof EnumerationSignalData) {
			return true;
		} else if (signalData instanceof QuantityFloatRange && !Double.isNaN(signalData.getNominalValue())) {
			return true;
		}
		return signalData.isDisplayableGraphically();
	}

	@Override
	public boolean isExceptionSignal(int index) {
		SignalData signal = dcsqs.getSignalData(index);
		return signal instanceof ExceptionSignalData;
	}

}
