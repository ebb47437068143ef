package com.pelrelix.ds.gradex.tactic;

/**
 * Editor metadata shared by the tools.
 */
public class AbstractToolBeanInfo extends TacticSupportBeanInfo {

    /**
     * The class described; subclasses return their own class.
     */
    protected Class getBeanClass() {
        return AbstractTool.class;
    }
}
