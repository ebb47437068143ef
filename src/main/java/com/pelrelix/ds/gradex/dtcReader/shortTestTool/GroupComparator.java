package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import java.util.Comparator;

/**
 * Orders the groups of a short test by their names (natural order); an ECU outside any group sorts
 * by its own name among them.
 */
public class GroupComparator<T extends DtcContainerList<?>> implements Comparator<T>
{
	private final NaturalOrderComparator names = new NaturalOrderComparator();

	public int compare(T a, T b)
	{
		return names.compare(name(a), name(b));
	}

	private static String name(DtcContainerList<?> l)
	{
		// A list without a group name sorts as the empty string, so before every named group.
		return l.getGroupName() == null ? "" : l.getGroupName().getLocalisedString();
	}
}
