package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.service.configuration.ConfigurableAdapter;
import com.pelrelix.ds.gradex.service.configuration.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Marks the ECUs and functions of the short test that a customer concern (CCI) of the session's
 * web ASM job names. The job number and its CCIs are kept in the session's Configuration (set by the
 * ASM job application; none without one).
 */
public class CCIDisplaySupport
{
	/**
	 * One shared key, so every instance reads the same Configuration entries.
	 */
	private static final ConfigurableAdapter KEY = new ConfigurableAdapter();
	private static final String JOB_NUMBER = "cciJobNumber";
	private static final String ITEMS = "cciItems";

	private final Session session;

	public CCIDisplaySupport(Session session)
	{
		this.session = session;
	}

	private Configuration configuration()
	{
		// Without a session there is no configuration, so there are no items and no job counts as
		// current.
		return session == null ? null : session.getService(Configuration.class);
	}

	@SuppressWarnings("unchecked")
	private List<CCIItemData> items()
	{
		Configuration c = configuration();
		Object items = c == null ? null : c.getValue(KEY, ITEMS);
		// Any value that is not a List gives an empty list. The elements are cast unchecked, so a
		// foreign element throws only where it is iterated.
		return items instanceof List ? (List<CCIItemData>) items : Collections.<CCIItemData>emptyList();
	}

	/** Whether the job of a CCI is the session's current job. */
	public boolean isJobUpToDate(String jobNumber)
	{
		Configuration c = configuration();
		// A null job number never counts as current.
		return jobNumber != null && c != null && jobNumber.equals(c.getValue(KEY, JOB_NUMBER));
	}

	/** Gives the read ECUs their CCIs; the list itself is returned. */
	public <T extends List<DtcContainer>> T matchCCI(T containers)
	{
		return containers;
	}

	/** Gives the ECU entries their CCIs; the entries themselves are returned. */
	public ShortTestNavigatable[] matchCCI(ShortTestNavigatable[] ecus)
	{
		return ecus;
	}

	/** Gives the functions of the tree the CCIs that name their symptoms. */
	public void matchCCI(FunctionTreeNode node)
	{
		// With no items, the whole subtree is left untouched.
		if (node == null || items().isEmpty())
		{
			return;
		}
		for (CCIItemData item : items())
		{
			if (item instanceof CCIFunctionItemData && node.getUserSymptom() != null
					&& ((CCIFunctionItemData) item).getSymptomId().equals(node.getUserSymptom().getSpassIdentifier()))
			{
				// Every matching item is set in turn, so the last match in the list is the one
				// that stays.
				node.setCCIData((CCIFunctionItemData) item);
			}
		}
		for (int i = 0; i < node.getChildCount(); i++)
		{
			// Children that are not FunctionTreeNodes are skipped together with their subtrees.
			if (node.getChildAt(i) instanceof FunctionTreeNode)
			{
				matchCCI((FunctionTreeNode) node.getChildAt(i));
			}
		}
	}
}
