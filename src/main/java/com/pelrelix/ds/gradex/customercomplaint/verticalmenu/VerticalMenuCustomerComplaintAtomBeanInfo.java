/*
 * Supplies bean metadata for VerticalMenuCustomerComplaintAtom. getBeanDescriptor builds the
 * descriptor from resource text looked up under CLSID, using entry 0 as the display name and entry
 * 1 as the short description, and files the bean in the vertical-menu component group.
 */
package com.pelrelix.ds.gradex.customercomplaint.verticalmenu;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.verticalmenu.VerticalMenuAtomBeanInfo;
import com.pelrelix.ds.gradex.verticalmenu.VerticalMenuComponentBeanInfo;

import java.beans.BeanDescriptor;

public class VerticalMenuCustomerComplaintAtomBeanInfo extends
        VerticalMenuAtomBeanInfo {
    
    /**
     * Resource class id; every text lookup in this class pairs it with one of the entry indexes
     * below.
     */
    private static final int CLSID = 6753;

    private static final int RES_BEAN_NAME = 0;

    private static final int RES_BEAN_DESCRIPTION = 1;
    
    protected Class<?> getBeanClass() {
        return VerticalMenuCustomerComplaintAtom.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, RES_BEAN_NAME));
        bd.setValue("BeanGroup1", //$NON-NLS-1$
                VerticalMenuComponentBeanInfo.GROUP_COMPONENT_VERTICALMENU);
        bd.setShortDescription(Res.get(CLSID, RES_BEAN_DESCRIPTION));
        return bd;
    }

}
