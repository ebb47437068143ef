package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.DeviceAttributes;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.util.Disposable;

/**
 * Where a tactic runs: the session, the presentation that shows its screens, and the device.
 */
public interface TacticContext extends Named, Disposable
{
	Presentation getPresentation();

	Session getSession();

	DeviceAttributes getDeviceAttributes();

	/**
	 * Replaces the attributes that getDeviceAttributes then returns.
	 */
	void setDeviceAttributes(DeviceAttributes attributes);

	DeviceContext getDeviceContext(GrAtom requester);

	/** Whether a presenter that has its result stays in the presentation. */
	default boolean getSticky()
	{
		// By default a presenter leaves once it has its result; contexts override this to keep it.
		return false;
	}
}
