package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportBeanInfo;

/**
 * Editor metadata of the menu trees.
 */
public class MenuTreeTacticBeanInfo extends ContainerTacticSupportBeanInfo {

    /**
     * Ties this editor metadata to MenuTreeTactic; everything else is inherited.
     */
    protected Class getBeanClass() {
        return MenuTreeTactic.class;
    }
}
