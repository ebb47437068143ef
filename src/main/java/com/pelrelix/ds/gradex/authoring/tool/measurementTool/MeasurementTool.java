package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.authoring.tool.HostTool;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Base for host tools that start one external measurement program with up to five integer
 * arguments kept in the nucleus.
 */
public class MeasurementTool extends HostTool {

	// Property names
	public static final String PROPERTY_PARAM1 = "param1";
	public static final String PROPERTY_PARAM2 = "param2";
	public static final String PROPERTY_PARAM3 = "param3";
	public static final String PROPERTY_PARAM4 = "param4";
	public static final String PROPERTY_PARAM5 = "param5";

	private static final String DCX_MEAS_TOOL = "HMS990.exe"; //$NON-NLS-1$
	private static final String DCX_MEAS_TOOL_CONFIG_KEY = "system.india.hms990.startpath"; //$NON-NLS-1$

	private static final String DBG_PREFIX = "MeasTool> ";

	/**
	 * @return the first command line parameter
	 */
	public Integer getParam1() {
		return ((MeasurementToolNucleus) getNucleus()).getParam1();
	}

	/**
	 * @param param
	 *            the first command line parameter
	 */
	public void setParam1(Integer param) {
		// The old value is read before the write so that the change event can report both values.
		Integer old = getParam1();
		((MeasurementToolNucleus) getNucleus()).setParam1(param);
		firePropertyChange(PROPERTY_PARAM1, old, param);
	}

	/**
	 * @return the second command line parameter
	 */
	public Integer getParam2() {
		return ((MeasurementToolNucleus) getNucleus()).getParam2();
	}

	/**
	 * @param param
	 *            the second command line parameter
	 */
	public void setParam2(Integer param) {
		Integer old = getParam2();
		((MeasurementToolNucleus) getNucleus()).setParam2(param);
		firePropertyChange(PROPERTY_PARAM2, old, param);
	}

	/**
	 * @return the third command line parameter
	 */
	public Integer getParam3() {
		return ((MeasurementToolNucleus) getNucleus()).getParam3();
	}

	/**
	 * @param param
	 *            the third command line parameter
	 */
	public void setParam3(Integer param) {
		Integer old = getParam3();
		((MeasurementToolNucleus) getNucleus()).setParam3(param);
		firePropertyChange(PROPERTY_PARAM3, old, param);
	}

	/**
	 * @return the fourth command line parameter
	 */
	public Integer getParam4() {
		return ((MeasurementToolNucleus) getNucleus()).getParam4();
	}

	/**
	 * @param param
	 *            the fourth command line parameter
	 */
	public void setParam4(Integer param) {
		Integer old = getParam4();
		((MeasurementToolNucleus) getNucleus()).setParam4(param);
		firePropertyChange(PROPERTY_PARAM4, old, param);
	}

	/**
	 * @return the fifth command line parameter
	 */
	public Integer getParam5() {
		return ((MeasurementToolNucleus) getNucleus()).getParam5();
	}

	/**
	 * @param param
	 *            the fifth command line parameter
	 */
	public void setParam5(Integer param) {
		Integer old = getParam5();
		((MeasurementToolNucleus) getNucleus()).setParam5(param);
		firePropertyChange(PROPERTY_PARAM5, old, param);
	}
	
	public String getXmlTag()	{
		return "MEASUREMENT-TOOL"; //$NON-NLS-1$
	}

	public void dispose() {
	}

	/**
	 * Builds the command as the executable path followed by the set parameters, separated by
	 * spaces.
	 */
	protected String constructCommand() {
		String command = DCX_MEAS_TOOL; //$NON-NLS-1$
		// get the command path from global settings
		GlobalSettingsService gss;
		try {
			gss = (GlobalSettingsService) IntegrationFrameManager.getInstance()
					.getService("GlobalSettingsService"); //$NON-NLS-1$
			// When the service is found, its setting replaces the default executable name; when it
			// is missing, the bare default name is kept and a warning is logged.
			command = gss.getSystemSetting(DCX_MEAS_TOOL_CONFIG_KEY);
		} catch (ServiceNotFoundException e) {
			ApplicationLogger.getLogger(this.getClass()).warn("XENTRY.TACTICCORE.0005","Cannot reach GlobalSettingsService",e);
		}
		// Parameters are appended only up to the first null one, so a later value after a gap is
		// dropped; for example 4, 2, null, 1 gives "path 4 2".
		if (getParam1() != null) {

			command += " " + getParam1(); //$NON-NLS-1$
			if (getParam2() != null) {
				command += " " + getParam2(); //$NON-NLS-1$
				if (getParam3() != null){
					command += " " + getParam3(); //$NON-NLS-1$
					if (getParam4() != null){
						command += " " + getParam4(); //$NON-NLS-1$
						if (getParam5() != null){
							command += " " + getParam5(); //$NON-NLS-1$
						}
					}
				}
			}
		}
		// The full command line is logged at debug level.
		ApplicationLogger.getLogger(this.getClass()).debug(DBG_PREFIX + "Command line = " + command); //$NON-NLS-1$
		return command;
	}

	/**
	 * Every getter and setter here casts the nucleus to this type, so subclasses that override
	 * this must keep returning a MeasurementToolNucleus.
	 */
	protected Nucleus createNucleus() {
		return new MeasurementToolNucleus();
	}

	public String getCommand(){
		return constructCommand();
	}
}
