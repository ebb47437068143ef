package com.pelrelix.ds.beans;

import java.beans.PropertyChangeListener;

/**
 * An object that fires property change events for named properties.
 */
public interface BoundProperties {

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
