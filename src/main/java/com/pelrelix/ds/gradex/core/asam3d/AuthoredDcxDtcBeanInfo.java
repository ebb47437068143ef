/*
 * Bean metadata for AuthoredDcxDtc. The descriptor is built from the Res entry for this CLSID and
 * RES_ATOM_NAME and tagged with the insert group; no extra property descriptors are added.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;

import java.beans.BeanDescriptor;

public class AuthoredDcxDtcBeanInfo extends ContainerAtomBeanInfo
{
    private static final int CLSID = 6117;
    private static final int RES_ATOM_NAME = 1;

    protected Class<? extends AuthoredDcxDtc> getBeanClass() 
    {
        return AuthoredDcxDtc.class;
    }

    public BeanDescriptor getBeanDescriptor() {
    	BeanDescriptor bd = super.getBeanDescriptor(
                            Res.get (CLSID, RES_ATOM_NAME));
        bd.setValue ("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP);
        return bd;
    }


} // AuthoredDcxDtcBeanInfo
