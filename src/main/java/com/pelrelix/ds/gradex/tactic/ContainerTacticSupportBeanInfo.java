package com.pelrelix.ds.gradex.tactic;

import com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo;

/**
 * Editor metadata shared by the container tactics.
 */
public class ContainerTacticSupportBeanInfo extends ContainerAtomBeanInfo {

    /**
     * The class described; subclasses return their own class.
     */
    protected Class getBeanClass() {
        return ContainerTacticSupport.class;
    }
}
