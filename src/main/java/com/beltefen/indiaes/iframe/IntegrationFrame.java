package com.beltefen.indiaes.iframe;

import com.beltefen.indiaes.iframe.commmode.ConnectionMode;
import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.iframe.state.State;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;

/**
 * Represents neutral behavior of integration frame.
 */
public interface IntegrationFrame {
	/**
	 * Event key for event created while state transition.
	 */
	public final static String STATE_CHANGING_EVENT = "#EVENT:STATE(CHANGED)";
	
	/**
	 * Attribute to identify state integration frame is going to switch to while generating changing event.
	 */
	public final static String PROPERTY_KEY_NEWSTATE = "#ATTR:STATE(NEW)";
	
	/**
	 * Event key for event created while switching connection mode.
	 */
	public final static String CONNECTIONMODE_CHANGING_EVENT = "#EVENT:MODE(CHANGED)";
	
	/**
	 * Attribute for connection mode.
	 */
	public final static String PROPERTY_KEY_NEWCONNECTIONMODE = "#ATTR:MODE(NEW)";
	
	/**
	 * Event key for event created while changing vehicle context.
	 */
	public final static String VEHICLECONTEXT_CHANGING_EVENT = "#EVENT:VCTX(CHANGED)";
	
	/**
	 * Attribute for new vehicle context.
	 */
	public final static String PROPERTY_KEY_NEWVEHICLECONTEXT = "#ATTR:VCTX(NEW)";

	/**
	 * Transition to new state.
	 * 
	 * @param newState
	 *            New state
	 * @return <b>true</b> new state set <br>
	 *         <b>false</b> new state not set
	 */
	public boolean setState(final State newState);


	/**
	 * Primary feature verification. Lookup inside list of features available
	 * for current state.
	 * 
	 * @param feature
	 *            Feature to check
	 * @return <b>true</b> feature available <br>
	 *         <b>false</b> feature not available
	 */
	public boolean isFeaturePermitted(Feature feature);

	/**
	 * Advanced secondary feature verification. Checks whether the given feature
	 * is available and in additon checks whether the active feature has been
	 * disabled for a certain program option (extension ID).
	 * 
	 * @param feature
	 *            Feature to check for
	 * @param poId
	 *            Program option ID to check for
	 * @return <b>true</b> feature available <br>
	 *         <b>false</b> feature not available
	 */
	public boolean isFeaturePermitted(Feature feature, String poId);

	/**
	 * Tells whether the computer has access to Internet.
	 * 
	 * @return <b>true</b> computer is online <br>
	 *         <b>false</b> computer is offline <br>
	 */
	public boolean isOnline();

	/**
	 * Switches the communication mode.
	 * 
	 * @param usedMode
	 *            Connection mode to switch to
	 * @return <b>true</b> connection mode has been set <br>
	 *         <b>false</b> connection mode has not been set
	 */
	public boolean setConnectionMode(final ConnectionMode usedMode);

	/**
	 * Performs actions related to a logout.
	 */
	public void logout();

	/**
	 * Removes currently stored identification and selection identification for
	 * vehicle.<br>
	 * 
	 * @return <b>true</b> Vehicle context deleted<br>
	 *         <b>false</b> Vehicle could not deleted<br>
	 */
	public boolean resetVehicleContext();

	/**
	 * Triggers creation of selected context.
	 * 
	 * @param vctx The given vehicle context to register
	 *         
	 * @return <b>true</b> vehicle context set successfully<br>
	 *         <b>false</b> vehicle context could not set because of known error
	 *         states
	 */
	public boolean setVehicleContext(final VehicleContext vctx);


	/**
	 * Retrieves last set vehicle context.
	 * 
	 * @return vehicle context
	 */
	public VehicleContext getVehicleContext();

}
