package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.ArrayList;

/**
 * The read ECUs of a short test grouped by main group (control unit groups).
 */
public class GroupContainerList extends ArrayList<DtcContainerList<DtcContainer>>
{
	/** The group of that name, or null. */
	public DtcContainerList<DtcContainer> containsGroup(MessageModel groupName)
	{
		for (DtcContainerList<DtcContainer> group : this)
		{
			// Matches only lists marked as part of a group, by localised name in the current
			// language; a null name never matches.
			if (group.isPartOfGroup() && group.getGroupName() != null && groupName != null
					&& group.getGroupName().getLocalisedString().equals(groupName.getLocalisedString()))
			{
				return group;
			}
		}
		return null;
	}
}
