/*
 * Supplies the bean descriptor for CreateZoomAreaTool, with its display text fetched through
 * Res.get for this class's id and index 0.
 */
package com.pelrelix.ds.gradex.atom.picture.tools;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.beans.BeanInfoSupport;

import java.beans.BeanDescriptor;

public class CreateZoomAreaToolBeanInfo extends BeanInfoSupport {

    private static final int CLSID = 3850;

    protected Class getBeanClass() {
        return CreateZoomAreaTool.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return getBeanDescriptor(Res.get(CLSID, 0));
    }

}
