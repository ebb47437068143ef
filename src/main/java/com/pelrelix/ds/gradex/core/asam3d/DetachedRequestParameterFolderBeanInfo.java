package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * This class implements the bean info for the request parameter folder which is used in authoring mode, when the service
 * primitive is top level and not a server child.
 */
public class DetachedRequestParameterFolderBeanInfo extends Asam3dRequestParameterFolderBeanInfo
{
	private static final int CLSID = 7295;

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
	    // Uses the localised display name instead of the inherited descriptor.
	    BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
		bd.setValue("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP);		
		bd.setHidden(true);
		return bd;
	}

	@Override
	protected Class getBeanClass()
	{
		return DetachedRequestParameterFolder.class;
	}
}
