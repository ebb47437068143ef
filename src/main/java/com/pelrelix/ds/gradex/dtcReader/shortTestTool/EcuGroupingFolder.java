package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.dtcReader.common.DtcItem;

import java.util.List;

/**
 * A folder of ECUs (DtcItem) of the short test that form a main group; its name is the group's.
 */
public class EcuGroupingFolder extends ContainerAtom
{
	/** The ECUs of the group. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getEnabledContents()
	{
		// Raw list for callers of any element type; only enabled DtcItem children are in it.
		return getEnabledContents(DtcItem.class);
	}
}
