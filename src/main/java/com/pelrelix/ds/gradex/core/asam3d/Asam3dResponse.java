package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;

/**
 * A response of a service: its response parameter atoms (one for each parameter of the database
 * response) take the values of the last execution.
 */
public class Asam3dResponse extends Asam3dMCDContainerAtom
{
	public static final String XML_TAG = "ASAM3D-RESPONSE";
	public static final String IDENTIFIER = "Response";

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.RESPONSE;
	}

	/** Whether the atom stands for the positive response of the service. */
	public boolean isPositiveResponse()
	{
		// Always true in this class.
		return true;
	}

	public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		Asam3dDiagServiceSupport service = getParent(Asam3dDiagServiceSupport.class);
		MCDDbDiagComPrimitive db = service == null ? null : service.getMCDDbDiagComPrimitive(variant);
		// Only the first database response counts. Null when there is no service, no database
		// primitive, or no response.
		return db == null || db.getDbResponses().getCount() == 0 ? null
				: db.getDbResponses().getItemByIndex(0).getDbResponseParameters();
	}
}
