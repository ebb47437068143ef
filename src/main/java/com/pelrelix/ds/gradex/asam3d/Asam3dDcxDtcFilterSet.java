package com.pelrelix.ds.gradex.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxDtc;

/**
 * The filters by status a DTC can be hidden with (property hideByStatusValue: the index of the
 * filter): none, or one of the status bits of the DTC.
 */
public final class Asam3dDcxDtcFilterSet
{
	private static final Asam3dDcxDtcFilterSet INSTANCE = new Asam3dDcxDtcFilterSet();

	private final String[] names;
	private final String[] xmlTags;

	private Asam3dDcxDtcFilterSet()
	{
		Asam3dDcxDtc.DtcStatus[] statuses = Asam3dDcxDtc.DtcStatus.values();
		// One slot more than there are statuses. Index 0 is "None" and status i sits at index i +
		// 1, which is the numbering hideByStatusValue uses.
		names = new String[statuses.length + 1];
		xmlTags = new String[statuses.length + 1];
		names[0] = "None";
		xmlTags[0] = "NONE";
		for (int i = 0; i < statuses.length; i++)
		{
			names[i + 1] = statuses[i].toString();
			xmlTags[i + 1] = statuses[i].name();
		}
	}

	public static Asam3dDcxDtcFilterSet getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Returns a copy, so callers cannot change the arrays of the shared instance.
	 */
	public String[] getFilterNames()
	{
		return names.clone();
	}

	public String[] getFilterXMLTags()
	{
		return xmlTags.clone();
	}
}
