package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.BaseIcon;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserToggleAction;

import javax.swing.Icon;

public abstract class ObjectToggleAction extends BrowserToggleAction {

	private static final long serialVersionUID = -8248175341324718880L;

	/**
	 * The object associated with the action
	 */
	protected Object object;

	public ObjectToggleAction(SwingPresentation presentation, Object object) {
		// The action name is the localised name of the object, so object must be one Base can
		// name.
		super(presentation, Base.getName(object).getLocalisedString());
		this.object = object;
	}

	public ObjectToggleAction(SwingPresentation presentation, Object object,
			boolean enable) {
		super(presentation, Base.getName(object).getLocalisedString(), enable);
		this.object = object;
	}

	/**
	 * Return the icon to be used by the action
	 * 
	 * @param size
	 *            The kind of icon requested
	 */
	public Icon getIcon(int size) {
		// The icon is looked up from the associated object, not from the action.
		return BaseIcon.getImageIcon(object, size);
	}
}
