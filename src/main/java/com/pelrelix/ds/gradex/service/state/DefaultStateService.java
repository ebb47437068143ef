package com.pelrelix.ds.gradex.service.state;

import com.pelrelix.ds.gradex.service.AbstractService;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.Set;

/**
 * The session's state: critical while at least one holder (the object that set it critical) has not
 * set it back to normal, and online or not. Listeners hear "critical" and "online" change.
 */
public class DefaultStateService extends AbstractService implements StateService {

	/**
	 * A set: a holder set critical twice is removed by one setStateNormal.
	 */
	private final Set<Object> criticalHolders = new HashSet<Object>();
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private boolean online;

	public void setStateCritical(Object stateCritical) {
		boolean old;
		synchronized (this) {
			// Old and new values are read under the lock; the event is fired outside it, so
			// listeners are called without this lock held.
			old = isCritical();
			criticalHolders.add(stateCritical);
		}
		// PropertyChangeSupport fires nothing when old and new are equal, so only the first holder
		// causes an event.
		support.firePropertyChange(PROPERTY_CRITICAL, old, true);
	}

	public void setStateNormal(Object stateNormal) {
		boolean old;
		boolean now;
		synchronized (this) {
			old = isCritical();
			criticalHolders.remove(stateNormal);
			now = isCritical();
		}
		// Fires only when the last holder leaves; removing a holder that was not there changes
		// nothing.
		support.firePropertyChange(PROPERTY_CRITICAL, old, now);
	}

	public synchronized boolean isCritical() {
		return !criticalHolders.isEmpty();
	}

	public void setOnline(boolean online) {
		boolean old = this.online;
		this.online = online;
		support.firePropertyChange(PROPERTY_ONLINE, old, online);
	}

	public boolean isOnline() {
		return online;
	}

	public void resetCritical() {
		boolean old;
		synchronized (this) {
			old = isCritical();
			// Drops every holder, whoever set it critical.
			criticalHolders.clear();
		}
		support.firePropertyChange(PROPERTY_CRITICAL, old, false);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		support.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		support.removePropertyChangeListener(propertyName, listener);
	}
}
