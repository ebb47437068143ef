package com.pelrelix.ds.gradex.plot;

import com.pelrelix.ds.gradex.authoring.SignalData;

import org.jfree.data.xy.XYDataItem;

/**
 * An object that can be registered as data provider to a real time plot. The
 * class does not contain any "real" data. It is supposed to abstract different
 * sources of signal data such as signal model, quantity storage. It is able to
 * give access to plot requested data and give an information about signals.
 */
public interface IPlotDataProvider {

	/**
	 * 
	 * @param signalData
	 *            signal data to take the value from
	 * @param originalSignalIndex
	 *            index of signal
	 * @param elapsedTime
	 *            elapsed time in seconds
	 * @return data item of the signal at specified index at specified elapsed
	 *         time
	 */
	XYDataItem getSignalValue(SignalData signalData, int originalSignalIndex, double elapsedTime);

	/**
	 * 
	 * @param index
	 *            index of the signal
	 * @return user visible signal name
	 */
	String getSignalName(int index);

	/**
	 * 
	 * @param index
	 *            index of the signal
	 * @return units of the signal
	 */
	String getSignalUnits(int index);

	/**
	 * 
	 * @return number of signals available to sustain (max. available index+1)
	 */
	int getSignalCount();

	/**
	 * Returns the scale items of the signal; text signals use the item index as their plotted y
	 * value.
	 */
	SignalData.ScaleItem[] getScaleItems(int index);

	/**
	 * True when values are shown as text through scale items rather than as numbers.
	 */
	boolean isTextSignal(int index);

	boolean isDisplayableGraphically(int index);

	/**
	 * True when the signal carries exception data rather than measured values.
	 */
	boolean isExceptionSignal(int index);
}
