package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dObject;

import java.beans.beancontext.BeanContextChild;

/**
 * This class implements the mapper finder which traverses through the chain of parent ancestors and gets the relevant mapper. 
 */
public class DefaultAsam3dMapperFinder implements Asam3dIdMapperFinder
{
	@Override
	public IAsam3dIdMapper findMapper(ICAsam3dObject object)
	{
		Asam3dObject serverChild = Asam3dSupport.getServerChild(object);
		// The cast throws if no container ancestor exists, and a null result gives a
		// NullPointerException on the next line.
		Asam3dMCDContainer container = Asam3dSupport.getAsam3dAncestor((BeanContextChild) serverChild, Asam3dMCDContainer.class);
		return container.getIAsam3dIdMapper();
	}	
}
