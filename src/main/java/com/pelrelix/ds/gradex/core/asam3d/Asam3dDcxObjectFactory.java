/*
 * Creates a special object only for a database object of type 1177 whose short name is ClampState,
 * using the ignition monitor tag; every other object yields null.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbObject;
import asam.d.MCDException;

public class Asam3dDcxObjectFactory implements Asam3dObjectFactory
{
	@Override
    public Asam3dObject createAsam3dObject(MCDDbObject mcdDbObject) throws MCDException
	{
		Asam3dObject object = null;
		String shortName = mcdDbObject.getShortName();
		switch(mcdDbObject.getObjectType())
		{
		case 1177:
		{
			if (shortName.equals("ClampState"))
			{
				object = Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM3-IGNITION-MONITOR");
			}
			break;
		}
		}
		
		return object;
	}
}
