package com.pelrelix.ds.beans;

import java.beans.PropertyChangeListener;

/**
 * An object that fires property change events for named properties. Only the named variants are
 * part of this interface: SwingPresentation implements it with these two alone, and interfaces that
 * also extend java.beans.Customizer get the one-argument variants from there. To listen to all
 * properties of any bean, use BeanUtilities (reflection) rather than a cast to this interface.
 */
public interface BoundProperties {

	/**
	 * Listens to the named property only; see the interface comment for listening to all
	 * properties.
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Takes the same name and listener that were given to add.
	 */
	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
