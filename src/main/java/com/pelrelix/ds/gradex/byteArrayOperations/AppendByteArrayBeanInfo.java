/*
 * Gives the AppendByteArray container atom its bean metadata: the bean class, a display name from
 * Res under CLSID 1754 index 1, and the GROUP_TACTIC_TOOL bean group.
 */
package com.pelrelix.ds.gradex.byteArrayOperations;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;

import java.beans.BeanDescriptor;

public class AppendByteArrayBeanInfo extends ContainerAtomBeanInfo {

    private static final int CLSID = 1754;

    @SuppressWarnings("rawtypes")
    protected Class getBeanClass() {
        return AppendByteArray.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd=getBeanDescriptor(Res.get(CLSID,1));
        bd.setValue("BeanGroup1", GROUP_TACTIC_TOOL);
        return bd;
    }

}
