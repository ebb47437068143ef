/*
 * Multimeter measurement tool that exposes command-line parameters 3, 4 and 5 as signal, range and
 * autorange, reading and writing the same nucleus slots as the generic param accessors. Static
 * methods supply the allowed values that DCMultimeterBeanInfo names for its editors. With the
 * constructor defaults, the inherited command is the tool path followed by " 1 3 1 1 1".
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.Res;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class DCMultimeter extends MeasurementTool {
	public static final String PROPERTY_SIGNAL = "signal";
	public static final String PROPERTY_RANGE = "range";
	public static final String PROPERTY_AUTORANGE = "autorange";
	
	private static final int CLSID = 2177;
	private static final int RES_ON = 1;
	private static final int RES_OFF = 2;
	
	private static Vector signalValues;
	private static Vector rangeValues;
	private static Map autoRangeValues;
	
    public DCMultimeter() {
        super();
		// DC Multimeter Tool
        setParam1(1); // Multimeter
        setParam2(3); // Execute
        setParam3(1); //default signal=1
        setParam4(1); //default range=1
        setParam5(1); //default autorange=1=ON
	}
    
	/**
	 * The old value is read before the write so the event carries both, and it goes out as
	 * PROPERTY_PARAM3, not PROPERTY_SIGNAL; the same holds for range and autorange.
	 */
	public void setSignal(Integer signal) {
		Integer old = getSignal();
		((MeasurementToolNucleus) getNucleus()).setParam3(signal);
		firePropertyChange(PROPERTY_PARAM3, old, signal);
	}

	public Integer getSignal() {
		return ((MeasurementToolNucleus) getNucleus()).getParam3();
	}

	public void setRange(Integer range) {
		Integer old = getRange();
		((MeasurementToolNucleus) getNucleus()).setParam4(range);
		firePropertyChange(PROPERTY_PARAM4, old, range);
	}

	public Integer getRange() {
		return ((MeasurementToolNucleus) getNucleus()).getParam4();
	}

	public void setAutorange(Integer autorange) {
		Integer old = getAutorange();
		((MeasurementToolNucleus) getNucleus()).setParam5(autorange);
		firePropertyChange(PROPERTY_PARAM5, old, autorange);
	}

	public Integer getAutorange() {
		return ((MeasurementToolNucleus) getNucleus()).getParam5();
	}
	
	/**
	 * Built on the first call and then shared: every caller gets the same Vector of Integers 1 to
	 * 7, so changing it changes the choices everywhere.
	 */
	public static final synchronized Vector getSignalValues() {
		if (signalValues == null) {
			signalValues = new Vector(7);
			for (int i = 1; i <= 7; i++)
				signalValues.addElement(i);
		}
		return signalValues;
	}

	public static final synchronized Vector getRangeValues() {
		if (rangeValues == null) {
			rangeValues = new Vector(5);
			for (int i = 1; i <= 5; i++)
				rangeValues.addElement(i);
		}
		return rangeValues;
	}

	/**
	 * Maps the stored value to display text, with 1 giving the on label and 0 the off label, so
	 * the constructor default of 1 shows as on.
	 */
	public static final synchronized Map getAutoRangeValues() {
		if (autoRangeValues == null) {
			autoRangeValues = new Hashtable(3);
			autoRangeValues.put(1, Res.get(CLSID, RES_ON));
			autoRangeValues.put(0, Res.get(CLSID, RES_OFF));
		}
		return autoRangeValues;
	}

	public String getXmlTag() {
		return "DC-MULTIMETER-TOOL"; //$NON-NLS-1$
	}
}
