package com.pelrelix.ds.gradex.base;

/**
 * Something happened to a model object (its source); the implementing event classes say what. An
 * interface, so that a property change of the model (ModelPropertyChange) is also a
 * java.beans.PropertyChangeEvent, as model listeners test.
 */
public interface ModelEvent
{
	/**
	 * Same signature as EventObject.getSource, so a PropertyChangeEvent subclass implements it
	 * without further code.
	 */
	Object getSource();
}
