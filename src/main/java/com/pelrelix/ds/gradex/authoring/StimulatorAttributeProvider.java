package com.pelrelix.ds.gradex.authoring;

import java.util.Map;

/**
 * A stimulator whose stimulation can be given attributes (name to description).
 */
public interface StimulatorAttributeProvider
{
	Map<String, String> possibleAttibutes();
}
