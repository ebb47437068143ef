package com.pelrelix.ds.gradex.base.features;

import com.pelrelix.ds.gradex.base.Session;

import java.awt.Component;
import java.awt.Point;

/**
 * An edit context holding its values.
 */
public class SimpleEditContext implements EditContext {
	private final Session session;
	private final Component displayComponent;
	private final Point displayPoint;
	private final Object editObject;
	/**
	 * This is not set by any constructor; it stays false until setShouldUpdateReferences is
	 * called, and unlike the other fields it is not final.
	 */
	private boolean shouldUpdateReferences;

	/**
	 * Session only: the display component, point and edit object are all null.
	 */
	public SimpleEditContext(Session session) {
		this(session, null, null, null);
	}

	public SimpleEditContext(Session session, Object editObject) {
		this(session, null, null, editObject);
	}

	public SimpleEditContext(Session session, Component displayComponent, Point displayPoint) {
		this(session, displayComponent, displayPoint, null);
	}

	/**
	 * Any argument may be null; the values are kept as given.
	 */
	public SimpleEditContext(Session session, Component displayComponent, Point displayPoint, Object editObject) {
		this.session = session;
		this.displayComponent = displayComponent;
		this.displayPoint = displayPoint;
		this.editObject = editObject;
	}

	@Override
	public Session getSession() {
		return session;
	}

	@Override
	public Component getDisplayComponent() {
		return displayComponent;
	}

	@Override
	public Point getDisplayPoint() {
		return displayPoint;
	}

	@Override
	public Object getEditObject() {
		return editObject;
	}

	/** Whether references to the objects added in this context are to be updated. */
	public void setShouldUpdateReferences(boolean should) {
		this.shouldUpdateReferences = should;
	}

	public boolean shouldUpdateReferences() {
		return shouldUpdateReferences;
	}
}
