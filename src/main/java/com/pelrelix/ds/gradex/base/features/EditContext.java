package com.pelrelix.ds.gradex.base.features;

import com.pelrelix.ds.gradex.base.Session;

import java.awt.Component;
import java.awt.Point;

/**
 * Where an edit takes place: the session, the component and point shown, and the object edited.
 */
public interface EditContext {

	Session getSession();

	Component getDisplayComponent();

	/**
	 * May be null; SimpleEditContext leaves it null unless a point is given.
	 */
	Point getDisplayPoint();

	Object getEditObject();
}
