package com.pelrelix.ds.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Like PropertyChangeSupport, but holds its listeners weakly: a listener nobody else refers to is
 * dropped, so a long-lived source does not keep its listeners alive.
 */
public class WeakPropertyChangeSupport {
	private final Object source;
	private final List<WeakReference<PropertyChangeListener>> listeners = new CopyOnWriteArrayList<>();

	public WeakPropertyChangeSupport(Object source) {
		this.source = source;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener != null) {
			// A listener referenced only here, such as an anonymous instance, may be collected and
			// stop getting events.
			listeners.add(new WeakReference<>(listener));
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removeIf(r -> r.get() == null || r.get() == listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Equal non-null values fire nothing. A null old value always fires, even null to null.
		if (oldValue != null && oldValue.equals(newValue)) {
			return;
		}
		PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
		// Iteration works on a snapshot, so removing dead entries inside the loop is allowed.
		for (WeakReference<PropertyChangeListener> r : listeners) {
			PropertyChangeListener l = r.get();
			if (l == null) {
				listeners.remove(r);
			} else {
				l.propertyChange(event);
			}
		}
	}
}
