package com.pelrelix.ds.gradex.base;

import java.beans.PropertyChangeListener;

/**
 * An object of a diagnosis model; tells listeners about changes of its properties.
 */
public interface Model
{
	/**
	 * Remove with the same property name and listener that were used to add.
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
