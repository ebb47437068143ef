package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.interactor.stimulator.StimulatorListener;
import com.pelrelix.ds.gradex.value.StimulatorAttributes;

/**
 * Something that writes a value to a device when stimulated (e.g. a coding fragment).
 */
public interface StimulatorModel
{
	void stimulate(StimulatorAttributes attributes, StimulatorListener listener);
}
