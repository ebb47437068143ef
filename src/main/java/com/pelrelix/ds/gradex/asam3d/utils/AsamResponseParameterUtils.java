package com.pelrelix.ds.gradex.asam3d.utils;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dLink;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dResponseParameter;

/**
 * What a signal display shows about a response parameter: its ECU, service and value id. The layers
 * (core, CAESAR) refine it.
 */
public class AsamResponseParameterUtils
{
	private final ICAsam3dResponseParameter parameter;

	public AsamResponseParameterUtils(ICAsam3dResponseParameter parameter)
	{
		// The parameter must not be null, since every getter uses it directly.
		this.parameter = parameter;
	}

	public ICAsam3dResponseParameter getAsamResponseParameter()
	{
		return parameter;
	}

	/** The short name of the ECU the parameter is read from, or null. */
	public String getEcuName()
	{
		ICAsam3dDiagComPrimitive service = parameter.getAsam3dService();
		ICAsam3dLink link = service == null ? null : service.getAsam3dLink();
		// Null when the parameter has no service or the service has no link.
		return link == null ? null : link.getMCDShortId();
	}

	/** The identifier of the service the parameter belongs to, or null. */
	public String getServiceId()
	{
		ICAsam3dDiagComPrimitive service = parameter.getAsam3dService();
		return service == null ? null : service.getIdentifier();
	}

	/** The identifier of the value: service and parameter. */
	public String getExtendedValueId()
	{
		String service = getServiceId();
		// Example: service "ReadData" and parameter "Speed" give "ReadData.Speed"; without a
		// service the result is only "Speed".
		return service == null ? parameter.getIdentifier() : service + "." + parameter.getIdentifier();
	}
}
