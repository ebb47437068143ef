package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.ModelEvent;

/**
 * A model event telling that a property of the model changed.
 */
public class ModelPropertyChange extends ModelEvent {
	private static final long serialVersionUID = 1L;

	private final String propertyName;
	private final transient Object oldValue;
	private final transient Object newValue;

	public ModelPropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		super(source);
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
