package com.pelrelix.ds.gradex.authoring.waitscreen;

import com.pelrelix.ds.gradex.tactic.TacticSupportBeanInfo;

/**
 * Editor metadata of the wait screens.
 */
public class WaitscreenBeanInfo extends TacticSupportBeanInfo {

    protected Class getBeanClass() {
        // Only names the bean class; everything else is inherited from TacticSupportBeanInfo.
        return Waitscreen.class;
    }
}
