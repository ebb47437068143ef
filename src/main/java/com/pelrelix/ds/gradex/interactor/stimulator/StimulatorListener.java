package com.pelrelix.ds.gradex.interactor.stimulator;

import com.pelrelix.ds.gradex.value.StimulatorAttributes;

/**
 * Told the outcome of a stimulation (writing a value to a device).
 */
public interface StimulatorListener
{
	/**
	 * Told the attributes of a stimulation that the device has answered.
	 */
	void notifyResponse(StimulatorAttributes attributes);

	void exception(Exception exception);
}
