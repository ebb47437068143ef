package com.pelrelix.ds.beans;

import java.beans.VetoableChangeListener;

/**
 * An object whose property changes can be vetoed.
 */
public interface VetoableProperties {

	/**
	 * Listeners may throw PropertyVetoException to refuse a proposed change.
	 */
	void addVetoableChangeListener(VetoableChangeListener listener);

	void removeVetoableChangeListener(VetoableChangeListener listener);
}
