package com.pelrelix.ds.gradex.dasti;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.GrShortcutBeanInfo;

import java.beans.BeanDescriptor;

/**
 * BeanInfo class of DastiLink. <br>
 */
@Deprecated
public class DastiLinkBeanInfo extends GrShortcutBeanInfo {

    private static final int CLSID = 1091;

    /**
     * Returns the bean class.
     * 
     * @return the bean class.
     */
    @Override
    protected Class getBeanClass() {
        return (DastiLink.class);
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        // Only resource entry 1 of CLSID is used here, as the display name.
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
        bd.setValue("BeanGroup1", GROUP_AUTHORING); //$NON-NLS-1$

        return bd;
    }
}
