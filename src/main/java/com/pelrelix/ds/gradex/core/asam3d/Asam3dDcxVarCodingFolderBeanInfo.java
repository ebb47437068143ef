/*
 * Describes the variant-coding folder bean: it binds Asam3dDcxVarCodingFolder and returns a
 * visible descriptor in the insert group, labelled from Res index 0 of its class id.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class Asam3dDcxVarCodingFolderBeanInfo extends Asam3dFolderBeanInfo {
	
	private static final int CLSID = 5993;

	@Override
	protected Class getBeanClass() {
		return Asam3dDcxVarCodingFolder.class;
	}
	
	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 0));
		bd.setValue("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP); 
		bd.setHidden(false);
		return bd;
	}
}
