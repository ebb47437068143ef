package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.ModelEvent;

import java.beans.PropertyChangeEvent;

/**
 * A property of a model object changed: a property change event that model listeners receive.
 */
public class ModelPropertyChange extends PropertyChangeEvent implements ModelEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries the same source, name and old and new values as a plain property change, but
	 * listeners can tell it is a ModelEvent.
	 */
	public ModelPropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		super(source, propertyName, oldValue, newValue);
	}
}
