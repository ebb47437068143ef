package com.pelrelix.ds.gradex.interactor;

import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.tactic.TacticContext;

/**
 * What an interaction with a device (an observation or a stimulation) is made for: the tactic context
 * and the device context of the requesting model object.
 */
public interface InteractorAttributes
{
	TacticContext getTacticContext();

	/**
	 * The device context of the model object that requests the interaction.
	 */
	DeviceContext getDeviceContext();
}
