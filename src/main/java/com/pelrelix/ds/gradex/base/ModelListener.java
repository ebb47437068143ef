package com.pelrelix.ds.gradex.base;

import java.util.EventListener;

/**
 * Hears the model events of an atom and of the atoms below it.
 */
public interface ModelListener extends EventListener
{
	/**
	 * Called for events of the atom and of every atom below it.
	 */
	void eventOccurred(ModelEvent event);
}
