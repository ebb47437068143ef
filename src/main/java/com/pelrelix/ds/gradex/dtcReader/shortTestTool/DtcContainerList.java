package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The read ECUs (DtcContainer) of a short test, or of one group of them (a main group or an error
 * type) with the group's name.
 */
public class DtcContainerList<T extends DtcContainer> extends ArrayList<T>
{
	private MessageModel groupName;
	private boolean partOfGroup;
	private Pattern foundBy;

	public DtcContainerList()
	{
	}

	public DtcContainerList(List<T> containers)
	{
		super(containers);
	}

	public MessageModel getGroupName()
	{
		return groupName;
	}

	public void setGroupName(MessageModel groupName)
	{
		this.groupName = groupName;
	}

	public boolean isPartOfGroup()
	{
		return partOfGroup;
	}

	public void setPartOfGroup(boolean partOfGroup)
	{
		this.partOfGroup = partOfGroup;
	}

	public Pattern getFoundBy()
	{
		return foundBy;
	}

	/** Sorts the ECUs by name (natural order). */
	public void sortDtcContainers()
	{
		NaturalOrderComparator names = new NaturalOrderComparator();
		// Sorts this list in place by ECU name; the comparator reads the global natural-ordering
		// setting at each comparison.
		sort((a, b) -> names.compare(a.getName(), b.getName()));
	}

	/** The ECUs in display order: each ECU that is no LIN slave here, followed by its LIN slaves. */
	public List<DtcContainer> getSortedRootElements()
	{
		List<DtcContainer> result = new ArrayList<>();
		for (T c : this)
		{
			// An ECU of type 2 whose LIN master is in this list is skipped here and added right
			// after that master; any other ECU is a root.
			if (c.getEcuType() != 2 || c.getLinMaster() == null || !contains(c.getLinMaster()))
			{
				result.add(c);
				// Slaves follow their master in list order.
				for (T slave : this)
				{
					if (slave.getEcuType() == 2 && slave.getLinMaster() == c)
					{
						result.add(slave);
					}
				}
			}
		}
		return result;
	}
}
