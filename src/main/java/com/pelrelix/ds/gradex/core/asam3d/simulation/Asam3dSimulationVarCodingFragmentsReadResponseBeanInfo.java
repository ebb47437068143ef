/*
 * Bean metadata for the fragments-read response: it names the bean class and takes the display
 * text from Res under CLSID 7573 at index 1, while the property descriptors are inherited
 * unchanged.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * The Adapter for Asam3dSimulationVarCodingFragmentsReadResponse.
 */
public class Asam3dSimulationVarCodingFragmentsReadResponseBeanInfo
    extends Asam3dSimulationResponseParameterSupportBeanInfo {

    private static final int CLSID = 7573;
    
    @Override
    protected Class getBeanClass() {
        return Asam3dSimulationVarCodingFragmentsReadResponse.class;
    }

    /**
     * The Bean descriptor method
     */
    @Override
    public BeanDescriptor getBeanDescriptor() {
        return getBeanDescriptor(Res.get(CLSID, 1));
    }

}
