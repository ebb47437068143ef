/*
 * Describes Runner as a bean by taking the descriptor that ViewerBeanInfo builds from resource
 * text and tagging it with a view entitlement and Runner's merge order.
 */
package com.pelrelix.ds.gradex.base.customizers;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class RunnerBeanInfo extends ViewerBeanInfo
{
    private static final int CLSID = 4292;

    @Override
    protected Class<? extends Runner> getBeanClass() {
        return Runner.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        // The descriptor text is resource entry 0 under this class's CLSID.
        BeanDescriptor bd = super.getBeanDescriptor(Res.get(CLSID, 0));
        bd.setValue("entitlement", "view");
        bd.setValue("mergeOrder", Integer.valueOf(Runner.MERGE_ORDER));
        return bd;
    }
}
