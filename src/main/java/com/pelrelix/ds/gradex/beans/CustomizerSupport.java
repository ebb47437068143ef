package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.Customizer2;
import com.pelrelix.ds.util.Disposable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of customizers that are not components: holds the object and fires property changes.
 */
public abstract class CustomizerSupport implements Customizer2, BoundProperties, Disposable {

	protected Object object;

	/**
	 * One per instance, with this customizer as the event source.
	 */
	protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public Object getObject() {
		return object;
	}

	@Override
	public void setObject(Object object) {
		Object old = this.object;
		this.object = object;
		// PropertyChangeSupport sends no event when old and new are both non-null and equal, so
		// setting the same object again is silent.
		firePropertyChange("object", old, object);
	}

	/** The session of the object (an atom); null for other objects. */
	public Session getSession() {
		// A non-atom object and a null object both give null.
		return object instanceof GrAtom ? ((GrAtom) object).getSession() : null;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	@Override
	public void dispose() {
		// The object is cleared without firing "object", so listeners are not told of the dispose.
		object = null;
		// getPropertyChangeListeners also returns listeners added for a single property name, and
		// removing each of these proxies drops them too, so every listener is removed.
		for (PropertyChangeListener l : propertyChangeSupport.getPropertyChangeListeners()) {
			propertyChangeSupport.removePropertyChangeListener(l);
		}
	}
}
