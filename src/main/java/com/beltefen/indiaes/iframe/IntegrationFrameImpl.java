package com.beltefen.indiaes.iframe;

import com.beltefen.indiaes.common.util.PropertiesToolkit;
import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.commmode.ConnectionMode;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.iframe.state.FeatureHolder;
import com.beltefen.indiaes.iframe.state.State;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;
import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class represents general entry point to integration frame (IF).<br>
 * IF is the central part of the whole system holding its current connection
 * mode and functional state.<br>
 * Changes of state, connection mode or vehicle context are announced as
 * events.<br>
 * 
 */
public final class IntegrationFrameImpl implements IntegrationFrame {
	private final IntegrationFrameManager parent;
	private FeatureHolder features;
	private State state;
	private ConnectionMode connected;
	private VehicleContext vehicleCtx;
	private HashMap<String, ArrayList<String>> srvPermissions;

	/**
	 * Constructor.
	 * 
	 * Default state for created object is {@link State#NON_CRITICAL}.
	 * 
	 * @param ifMgr
	 *            Reference to parent component
	 * 
	 */
	IntegrationFrameImpl(final IntegrationFrameManager ifMgr) {
		super();
		parent = ifMgr;
		state = State.NON_CRITICAL;

		connected = ConnectionMode.OFFLINE;
	}

	/**
	 * Creates default instance of feature holder.
	 */
	void initFeatures() {
		// Until this runs, features is null and every feature check returns false.
		features = new FeatureHolder(parent);
	}

	/**
	 * Sets a new state for integration frame.
	 * 
	 * @param newState
	 *            New state to be set for integration frame. If given state
	 *            is already active, nothing changes and no event is fired.
	 * @return <b> true </b> the new state has been set<br>
	 *         <b> false </b> the new state has not been set.
	 */
	@Override
	public boolean setState(final State newState) {
		if (newState == null) {
			throw new IllegalArgumentException("State argument not defined (null)");
		}
		// Same state returns true without firing, so listeners only see real transitions.
		if (state.equals(newState)) {
			return true;
		}

		// State is assigned before the event fires, so listeners reading the frame see the new
		// state.
		state = newState;

		// inform other components via event queue
		Properties props = new Properties();
		props.setProperty(PROPERTY_KEY_NEWSTATE, newState.toString());
		parent.getServiceManager().fireEvent(STATE_CHANGING_EVENT, getClass().getName(), props);

		return true;
	}

	@Override
	public boolean isFeaturePermitted(final Feature feature) {
		if ((feature == null) || (features == null)) {
			return false;
		}
		return this.features.permittedForState(this.state, feature);
	}

	/**
	 * Seconday feature check.<br>
	 * This method checks whether the given feature is configured for the active
	 * state. If so it checks whether currently active extension ID (project)
	 * has disabled this feature.
	 * 
	 * @param feature
	 *            Given feature to check for
	 * @param poId
	 *            Given extension ID to check for
	 */
	@Override
	public boolean isFeaturePermitted(Feature feature, String poId) {

		// check null arguments
		if (feature == null) {
			return false;
		}
		if (poId == null) {
			// redirect to primary check
			return isFeaturePermitted(feature);
		}

		// check whether feature is configured for state
		if (!isFeaturePermitted(feature)) {
			return false;
		}

		// check additionally disabled services
		if (getDisableList() == null) {
			// disable list not available => not permitted
			return false;
		}
		
		final ArrayList<String> featureDisabledPoIds = this.getDisableList().get(feature.toString());
		// Map keys are feature names with the "system.disable" prefix removed; they must equal
		// Feature.toString() exactly.
		if (featureDisabledPoIds == null) {
			// not configured => not disabled
			return true;
		}
		
		// feature is allowed for given project if it is not listed as disabled
		// for poId
		return !featureDisabledPoIds.contains(poId);
	}

	/**
	 * Retrieves disable options from properties and stores them into a map
	 * for easy access later.
	 */
	@SuppressWarnings("unchecked")
	private HashMap<String, ArrayList<String>> getDisableList() {
		// Loaded once and cached; later changes to the global settings are not picked up.
		if (srvPermissions == null) {
			final String prefix = "system.disable";

			try {
				// read list of disabled features
				GlobalSettingsService gss = (GlobalSettingsService) parent.getService("GlobalSettingsService");

				// Map is created before reading properties, so a failure while parsing can leave a
				// partly filled map that is still cached.
				srvPermissions = new HashMap<String, ArrayList<String>>();

				Properties disableProps = PropertiesToolkit.removePrefixFromKeys(
						gss.getSystemPropertiesFilteredOnPrefix(prefix), prefix);
				StringTokenizer disabledIds;
				ArrayList poIds;

				for (Map.Entry<Object, Object> entry : disableProps.entrySet()) {
					// split option ids
					poIds = new ArrayList<String>();
					// "system.disable.X=a, b" becomes X -> [a, b]; empty tokens between commas are
					// skipped by StringTokenizer.
					disabledIds = new StringTokenizer(entry.getValue().toString(), ",");
					while (disabledIds.hasMoreTokens()) {
						poIds.add(disabledIds.nextToken().trim());
					}

					// add list of poIds as entry
					srvPermissions.put(entry.getKey().toString(), poIds);
				}
			} catch (ServiceNotFoundException e) {
				ApplicationLogger.getLogger(this.getClass()).warn("XENTRY.IFMCORE.0070",
						"Could not find GlobalSettingsService " + e);
			}
		}
		return srvPermissions;
	}

	/**
	 * Returns the class representation of this instance.
	 */
	@Override
	public final String toString() {
		return getClass().toString();
	}

	/**
	 * Indicates the capability to access Internet.
	 * 
	 * @return <b>true</b> IF is able to access Internet <br>
	 *         <b>false</b> IF is not able to access Internet
	 */
	@Override
	public boolean isOnline() {
		return this.connected.equals(ConnectionMode.ONLINE);
	}

	/**
	 * Switches between different modes.
	 * 
	 * Mode to be set is given by associated parameter.
	 * 
	 * @param newMode
	 *            New mode to use
	 * @return <b>true</b> mode has been applied<br>
	 *         <b>false</b> mode could not been applied
	 */
	@Override
	public boolean setConnectionMode(final ConnectionMode newMode) {
		// check correct parameter
		if (newMode == null) {
			throw new IllegalArgumentException("Argument connection mode not defined (null)");
		}
		// Same mode returns true without firing an event.
		if (newMode.equals(this.connected)) {
			// no change
			return true;
		}

		// set new system parameter
		this.connected = newMode;

		// inform other components via event queue
		Properties props = new Properties();
		props.setProperty(PROPERTY_KEY_NEWCONNECTIONMODE, newMode.toString());
		parent.getServiceManager().fireEvent(CONNECTIONMODE_CHANGING_EVENT, getClass().getName(), props);

		return true;
	}

	/**
	 * Not supported by this implementation.
	 */
	@Override
	public void logout() {
		throw new UnsupportedOperationException("Method logout() not supported by this class" + this.getClass());
	}

	/**
	 * Removes assigned vehicle context from context store.
	 * 
	 * @return <b>true</b> Vehicle identified removed or not previously set <br>
	 *         <b>false</b> Vehicle has not been removed
	 */
	@Override
	public boolean resetVehicleContext() {
		// Nothing to remove counts as success and fires no event.
		if (vehicleCtx == null) {
			return true;
		}

		// Unregister before clearing the field, since the call needs the context object.
		AuthenticationManager.getInstance().unregister(vehicleCtx);

		vehicleCtx = null;

		// inform other components via event queue
		Properties props = new Properties();
		// The literal string "null" marks a removed context in the event.
		props.setProperty(PROPERTY_KEY_NEWVEHICLECONTEXT, "null");
		parent.getServiceManager().fireEvent(VEHICLECONTEXT_CHANGING_EVENT, getClass().getName(), props);

		return true;
	}

	/**
	 * Adds the vehicle context into the system.<br>
	 * Vehicle contexts represent the active, wanted and possible selection of
	 * vehicle.
	 * 
	 * @param ctx
	 *            The selected vehicle context to handle
	 * @return <b>true</b> Vehicle identification has been set<br>
	 *         <b>false</b> Vehicle identification has not been set
	 */
	@Override
	public boolean setVehicleContext(final VehicleContext ctx) {
		if (ctx == null) {
			throw new IllegalArgumentException("Argument vehicle context not valid (null)");
		}

		// The previous context is unregistered first so only one context stays registered with the
		// AuthenticationManager.
		if (vehicleCtx != null) {
			AuthenticationManager.getInstance().unregister(vehicleCtx);
		}

		// Setting the same context again still unregisters, re-registers and fires an event.
		vehicleCtx = ctx;

		AuthenticationManager.getInstance().register(vehicleCtx);

		// inform other components via event queue
		Properties props = new Properties();
		// Listeners receive only ctx.toString(), not the context object.
		props.setProperty(PROPERTY_KEY_NEWVEHICLECONTEXT, ctx.toString());
		parent.getServiceManager().fireEvent(VEHICLECONTEXT_CHANGING_EVENT, getClass().getName(), props);

		return true;
	}

	/**
	 * @return the current vehicle context, or null if none is set
	 */
	@Override
	public VehicleContext getVehicleContext() {
		return this.vehicleCtx;
	}

}
