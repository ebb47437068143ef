package com.pelrelix.ds.gradex.service.action;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.swing.UserAction;

/**
 * Extension of UserAction that can be restricted to certain conditions.
 * 
 * This could be selection (StructureComponent instances), entitlement conditions 
 * (getBooleanProperty(IS_ENABLED), for instance "edit" required) 
 * 
 */
public interface RestrictedAction extends UserAction {
	
	/**
	 * test if this action is supported for the given component in the
	 * user action desktop's selection.
	 * 
	 * @param component
	 *            the component to test
	 * @return true if this action is supported for the component
	 */
	boolean isSupportedFor( GrAtom component );
}
