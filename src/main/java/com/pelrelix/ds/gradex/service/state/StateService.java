package com.pelrelix.ds.gradex.service.state;

import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.beans.PropertyChangeListener;

/**
 * Service that tracks a frame's critical and online state and reports changes to property
 * listeners.
 */
public interface StateService extends Service {

	/**
	 * Sets the state to stateCritical.
	 * 
	 * @param stateCritical
	 *            The old critical state.
	 */
	void setStateCritical(Object stateCritical);

	/**
	 * Sets the state to stateNormal.
	 * 
	 * @param stateNormal
	 *            The old normal state.
	 */
	void setStateNormal(Object stateNormal);

	/**
	 * Getter for the critical property. This method is used to determine if the
	 * StateServient is in a critical state from the service shepherd. This can
	 * be the case when only a stop or limitstop should be accepted.
	 * 
	 * @return True if is in a critical state, false otherwise.
	 */
	boolean isCritical();

	/**
	 * Set the frame online.
	 * 
	 * @param online
	 *            True if we set the frame online, false otherwise.
	 */
	void setOnline(boolean online);

	/**
	 * Gets the online status of the frame.
	 * 
	 * @return True if the frame is online, false otherwise.
	 */
	boolean isOnline();

	/**
	 * Resets the critical state.
	 */
	void resetCritical();

	/**
	 * Publish property changes that concern StateServient.
	 * 
	 * @param propertyName
	 *            Name of property.
	 * @param listener
	 *            Listener of property change.
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Removes the property change listener.
	 * 
	 * @param propertyName
	 *            Name of property.
	 * @param listener
	 *            Listener of property change.
	 */
	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Property name for critical state changes, passed to addPropertyChangeListener.
	 */
	String PROPERTY_CRITICAL = "critical";

	/**
	 * Property name for online state changes, passed to addPropertyChangeListener.
	 */
	String PROPERTY_ONLINE = "online";

	/**
	 * Selector used to find the StateService implementation among the services.
	 */
	ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(StateService.class);

}
