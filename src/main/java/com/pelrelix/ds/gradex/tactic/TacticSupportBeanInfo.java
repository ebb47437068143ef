package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

/**
 * Editor metadata shared by the leaf tactics.
 */
public class TacticSupportBeanInfo extends GrAtomBeanInfo {

    /**
     * The class described; subclasses return their own class.
     */
    protected Class getBeanClass() {
        return TacticSupport.class;
    }
}
