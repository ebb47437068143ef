/*
 * Universal scope measurement tool that exposes command-line parameters 3, 4 and 5 as mode,
 * register and entry, using the same nucleus slots as the generic param accessors. Lazily built
 * static lists supply the allowed mode and register values; entry has no such list here. With the
 * constructor defaults, the command is the tool path followed by " 4 2 0 1 1".
 */
package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import java.util.Vector;

public class Universalscope extends MeasurementTool {
	public static final String PROPERTY_MODE = "mode";
	public static final String PROPERTY_REGISTER = "register";
	public static final String PROPERTY_ENTRY = "entry";

	private static Vector modeValues;
	private static Vector registerValues;

	public Universalscope() {
		super();
		setParam1(4);
		setParam2(2);
		// Mode 0 is the only value getModeValues offers, so this default is also the only listed
		// choice.
		setParam3(0);
		setParam4(1);
		setParam5(1);
	}

	/**
	 * The event is fired as PROPERTY_PARAM3 rather than PROPERTY_MODE; register and entry likewise
	 * use PARAM4 and PARAM5.
	 */
	public void setMode(Integer mode) {
		Integer old = getMode();
		((MeasurementToolNucleus) getNucleus()).setParam3(mode);
		firePropertyChange(PROPERTY_PARAM3, old, mode);
	}

	public Integer getMode() {
		return ((MeasurementToolNucleus) getNucleus()).getParam3();
	}

	public void setRegister(Integer register) {
		Integer old = getRegister();
		((MeasurementToolNucleus) getNucleus()).setParam4(register);
		firePropertyChange(PROPERTY_PARAM4, old, register);
	}

	public Integer getRegister() {
		return ((MeasurementToolNucleus) getNucleus()).getParam4();
	}

	public void setEntry(Integer entry) {
		Integer old = getEntry();
		((MeasurementToolNucleus) getNucleus()).setParam5(entry);
		firePropertyChange(PROPERTY_PARAM5, old, entry);
	}

	public Integer getEntry() {
		return ((MeasurementToolNucleus) getNucleus()).getParam5();
	}

	public static final synchronized Vector getModeValues() {
		if (modeValues == null) {
			modeValues = new Vector(1);
			modeValues.addElement(0);
		}
		return modeValues;

	}

	/**
	 * Shared Vector of Integers 1 to 5, built on the first call under the class lock and returned
	 * as the same instance afterwards.
	 */
	public static final synchronized Vector getRegisterValues() {
		if (registerValues == null) {
			registerValues = new Vector(5);
			for (int i = 1; i <= 5; i++) {
				registerValues.addElement(i);
			}
		}
		return registerValues;
	}

	public String getXmlTag() {
		return "DC-UNIVERSALSCOPE-MODE";
	}
}
