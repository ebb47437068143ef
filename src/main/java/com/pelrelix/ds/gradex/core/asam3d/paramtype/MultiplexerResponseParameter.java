package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.gradex.authoring.QuantityObserverBean;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICMultiplexerResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * A response parameter of kind multiplexer: its branches are its child response parameters; the
 * response holds the parameter of the branch its switch value selects.
 */
public class MultiplexerResponseParameter extends Asam3dResponseParameterSupport implements ICMultiplexerResponseParameter
{
	/**
	 * Volatile, so a thread calling getQuantityObserverBean sees the branch from the latest
	 * completed call, never a stale cached one.
	 */
	private volatile QuantityObserverBean branch;

	/** Hands each branch its parameter of the response (null where absent) before taking its own. */
	public void setMCDResponseParameter(String variant, MCDResponseParameter parameter, ObserverAttributes attributes,
			RowForTableMap rowForTableMap)
	{
		// The first enabled child that is found in the response and is a QuantityObserverBean
		// becomes the branch; later matches are ignored.
		QuantityObserverBean present = null;
		for (Asam3dResponseParameter child : getEnabledContents(Asam3dResponseParameter.class))
		{
			MCDResponseParameter p = findParameter(parameter, getIAsam3dIdMapper().getShortName(variant, child.getIdentifier()));
			// Every child is still handed its parameter after the branch is found, so absent
			// branches receive null.
			child.setMCDResponseParameter(variant, p, attributes, rowForTableMap);
			if (p != null && present == null && child instanceof QuantityObserverBean)
			{
				present = (QuantityObserverBean) child;
			}
		}
		// Assigned only after the loop, so readers see the previous branch until every child has
		// been updated.
		branch = present;
		super.setMCDResponseParameter(variant, parameter, attributes, rowForTableMap);
	}

	/**
	 * Null when the parameter is null, no child has the short name, or the lookup throws; on
	 * duplicate names the first wins. shortName must not be null.
	 */
	static MCDResponseParameter findParameter(MCDResponseParameter parameter, String shortName)
	{
		try
		{
			MCDResponseParameters children = parameter == null ? null : parameter.getParameters();
			for (long i = 0; children != null && i < children.getCount(); i++)
			{
				if (shortName.equals(children.getItemByIndex(i).getShortName()))
				{
					return children.getItemByIndex(i);
				}
			}
		}
		catch (MCDException e)
		{
			// not in the response
		}
		return null;
	}

	/** The branch present in the last response; null before it or if none. */
	public QuantityObserverBean getQuantityObserverBean()
	{
		return branch;
	}
}
