package com.pelrelix.ds.gradex.value;

import com.pelrelix.ds.gradex.interactor.InteractorAttributes;

/**
 * What a stimulation (writing a value to a device) is made for.
 */
public interface StimulatorAttributes extends InteractorAttributes
{
}
