/*
 * Event reporting that a child was added at an insert point; insert point and child are fixed at
 * construction and not checked for null.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import java.util.EventObject;

public class AddObjectEvent extends EventObject
{
	private static final long serialVersionUID = 2689414488572117416L;
	
	private final InsertPoint insertPoint;
	private final Object child;
	
	public AddObjectEvent(Object source, InsertPoint ip, Object newChild) {
		super(source);
		insertPoint = ip;
		child = newChild;
	}
	
	public InsertPoint getInsertPoint() {
		return insertPoint;
	}
	
	public Object getChild() {
		return child;
	}
}
