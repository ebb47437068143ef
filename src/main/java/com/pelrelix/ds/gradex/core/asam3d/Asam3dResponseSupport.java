package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;

import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

/**
 * Hands the result of a service to its response atoms: each response parameter atom takes the
 * parameter of the response with its short name (null when the response lacks it). An error the
 * response reports is raised afterwards.
 */
public class Asam3dResponseSupport
{
	private final Asam3dDiagServiceSupport core;

	public Asam3dResponseSupport(Asam3dDiagServiceSupport core)
	{
		this.core = core;
	}

	public Asam3dDiagServiceSupport getCore()
	{
		return core;
	}

	public void setMCDResult(MCDResult result, ObserverAttributes attributes) throws Asam3dApplicationException
	{
		try
		{
			// A null or empty result changes no atom and raises nothing.
			if (result == null || result.getResponses().getCount() == 0)
			{
				return;
			}
			// Only the first response is handed on.
			MCDResponse mcdResponse = result.getResponses().getItemByIndex(0);
			MCDResponseParameters parameters = mcdResponse.getResponseParameters();
			IAsam3dIdMapper mapper = core.getIAsam3dIdMapper();
			// Needs a link.
			String variant = core.getIAsam3dLink().getSelectedRuntimeVariant();
			for (Asam3dResponse response : core.getPositiveAsam3dResponses())
			{
				for (Asam3dResponseParameter p : response.getEnabledContents(Asam3dResponseParameter.class))
				{
					// Identifiers are mapped back to short names for the variant, so renamed atoms
					// still find their parameter.
					String shortName = mapper.getShortName(variant, p.getIdentifier());
					p.setMCDResponseParameter(variant, Asam3dDataPathParser.findChild(parameters, shortName), attributes,
							new RowForTableMap());
				}
			}
			// Raised only after the atoms took their values, so an error response still fills
			// them.
			if (mcdResponse.hasError())
			{
				throw new MCDException(mcdResponse.getError().getCode(), mcdResponse.getError().getCodeDescription());
			}
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(core, e);
		}
	}
}
