package com.pelrelix.ds.gradex.base.features;

import java.beans.PropertyVetoException;

/**
 * A window-like object that can be closed; closing may be vetoed.
 */
public interface Closable {

	boolean isClosed();

	/**
	 * Callers must handle PropertyVetoException when closing, since closing may be refused.
	 */
	void setClosed(boolean closed) throws PropertyVetoException;
}
