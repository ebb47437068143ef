/*
 * Supplies bean metadata for the hardware detection tactic: the bean class, and a descriptor named
 * from resource entry 1 of its class ID and filed under the miscellaneous tactic group.
 */
package com.pelrelix.ds.gradex.cobra;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;

import java.beans.BeanDescriptor;

public class HardwareDetectionTacticBeanInfo extends TacticSupportBeanInfo {
    // Class ID
    private static final int CLSID = 2166;

    protected Class getBeanClass() {
        return HardwareDetectionTactic.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = getBeanDescriptor(Res.get(CLSID, 1));
        bd.setValue("BeanGroup1", GROUP_TACTIC_MISC);
        return bd;
    }
}
