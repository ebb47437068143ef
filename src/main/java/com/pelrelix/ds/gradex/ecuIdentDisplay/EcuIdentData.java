package com.pelrelix.ds.gradex.ecuIdentDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * The identification values read from an ECU.
 */
public class EcuIdentData
{
	private final List<EcuIdentElement> elements = new ArrayList<>();

	public void add(EcuIdentElement element)
	{
		elements.add(element);
	}

	/** The values to display. */
	public List<EcuIdentElement> asDisplayList()
	{
		// A copy, so changes to the returned list do not reach this data.
		return new ArrayList<>(elements);
	}
}
