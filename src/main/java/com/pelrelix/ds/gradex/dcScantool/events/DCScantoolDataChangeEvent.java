/*
 * Carries one data change to listeners: the index of the changed entry, the proxy object that
 * changed and the PropertyChangeEvent behind it. All three are set once in the constructor and are
 * only read afterwards.
 */
package com.pelrelix.ds.gradex.dcScantool.events;

import com.pelrelix.ds.gradex.dcScantool.DCQuantityDisplayProxy;

import java.beans.PropertyChangeEvent;

/**
 * DCquantityStorage informs listeners about changes in data with this event.
 */

public class DCScantoolDataChangeEvent {
	private DCQuantityDisplayProxy changedProxyObject;
	private int changedIndex;
	private PropertyChangeEvent originalPropertyChangeEvent;

	public DCScantoolDataChangeEvent(int changedIndex, DCQuantityDisplayProxy changedProxyObject,
			PropertyChangeEvent originalPropertyChangeEvent) {
		this.changedIndex = changedIndex;
		this.changedProxyObject = changedProxyObject;
		// Keeping the source event lets a listener read the changed property name and its old and
		// new values.
		this.originalPropertyChangeEvent = originalPropertyChangeEvent;
	}

	public int getChangedIndex() {
		return changedIndex;
	}

	public DCQuantityDisplayProxy getChangedProxyObject() {
		return changedProxyObject;
	}

	public PropertyChangeEvent getOriginalPropertyChangeEvent() {
		return originalPropertyChangeEvent;
	}

}
