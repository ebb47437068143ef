/*
 * Callback notified with an AddObjectEvent once an object has been added.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import java.util.EventListener;

public interface AddObjectListener extends EventListener
{
	public void objectAdded(AddObjectEvent e);
}
