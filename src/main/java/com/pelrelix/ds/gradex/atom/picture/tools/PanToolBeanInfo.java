/*
 * Supplies the bean descriptor for PanTool, with its display text fetched through Res.get for this
 * class's id and index 1.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.BeanInfoSupport;

import java.beans.BeanDescriptor;

public class PanToolBeanInfo extends BeanInfoSupport {

    private static final int CLSID = 454;

    @SuppressWarnings("unchecked")
    protected Class getBeanClass() {
        return PanTool.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return getBeanDescriptor(Res.get(CLSID, 1));
    }

}
