package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * A response parameter of kind structure.
 */
public class StructureResponseParameter extends Asam3dResponseParameterSupport
{
	/** Hands each child its parameter of the structure (null where absent) before taking its own. */
	public void setMCDResponseParameter(String variant, MCDResponseParameter parameter, ObserverAttributes attributes,
			RowForTableMap rowForTableMap)
	{
		// Each child is matched by its short name for this variant. A child missing from the
		// structure, or every child when the parameter is null, gets null.
		for (Asam3dResponseParameter child : getEnabledContents(Asam3dResponseParameter.class))
		{
			child.setMCDResponseParameter(variant, MultiplexerResponseParameter.findParameter(parameter,
					getIAsam3dIdMapper().getShortName(variant, child.getIdentifier())), attributes, rowForTableMap);
		}
		super.setMCDResponseParameter(variant, parameter, attributes, rowForTableMap);
	}
}
