package com.pelrelix.ds.gradex.value;

import java.beans.PropertyChangeListener;

/**
 * A model object that holds a value; listeners hear its "value" property change.
 */
public interface Value {

	/**
	 * In the atoms shown, this is the same object the typed getter returns, e.g. getLongValue().
	 */
	Object getValue();

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
