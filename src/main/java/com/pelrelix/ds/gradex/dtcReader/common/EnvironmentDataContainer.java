package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.asam3d.paramtype.IECUSpecificGroupingFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One environment data item of a DTC: its name and the values read (first and last occurrence),
 * optionally in an ECU specific group.
 */
public class EnvironmentDataContainer
{
	private final String name;
	private final List<String> values = new ArrayList<>();
	private final IECUSpecificGroupingFolder group;
	private final boolean guiVisible;

	public EnvironmentDataContainer(String name, IECUSpecificGroupingFolder group, boolean guiVisible)
	{
		this.name = name;
		this.group = group;
		this.guiVisible = guiVisible;
	}

	public void addValue(String value)
	{
		values.add(value);
	}

	public String getName()
	{
		return name;
	}

	public String getFirstValueAsString()
	{
		// With no values read, first and last are both "" rather than null; with one value they
		// are the same.
		return values.isEmpty() ? "" : values.get(0);
	}

	public String getLastValueAsString()
	{
		return values.isEmpty() ? "" : values.get(values.size() - 1);
	}

	public boolean isEmpty()
	{
		return values.isEmpty();
	}

	public boolean isGuiVisible()
	{
		return guiVisible;
	}

	public boolean isInGroup()
	{
		// A null group means the item belongs to no ECU specific group.
		return group != null;
	}

	public IECUSpecificGroupingFolder getGroup()
	{
		return group;
	}
}
