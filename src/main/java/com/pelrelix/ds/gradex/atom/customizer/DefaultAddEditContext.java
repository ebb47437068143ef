/*
 * An edit context that also carries the insert point an add operation targets; the insert point
 * may be null and can be replaced later.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;

import java.awt.Component;
import java.awt.Point;

public class DefaultAddEditContext extends SimpleEditContext implements AddEditContext {

	private InsertPoint insertPoint;

	public DefaultAddEditContext(EditContext context, InsertPoint insertPoint) {
		// Copies the session, display component and display point from the given context and pairs
		// them with the insert point.
		this(context.getSession(), insertPoint, context.getDisplayComponent(), context
				.getDisplayPoint());
	}
	
	public DefaultAddEditContext(Session session, InsertPoint insertPoint) {
		super(session);
		this.insertPoint = insertPoint;
	}

	public DefaultAddEditContext(Session session) {
		super(session);
		this.insertPoint = null;
	}

	public DefaultAddEditContext(Session session, InsertPoint insertPoint, Component ownerComponent, Point displayPoint) {
		super(session, ownerComponent, displayPoint);
		this.insertPoint = insertPoint;
	}
	
	@Override
	public InsertPoint getInsertPoint() {
		return insertPoint;
	}

	/**
	 * Replaces the insert point; getInsertPoint returns whatever was set last.
	 */
	public void setInsertPoint(InsertPoint ip) {
		this.insertPoint = ip;
	}

}
