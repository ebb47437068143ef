package com.pelrelix.ds.gradex.authoring;

import javax.swing.tree.DefaultTreeModel;

/**
 * The tree model of a menu tree, over its MenuTreeNodes.
 */
public class MenuTreeTreeModel extends DefaultTreeModel {

    /**
     * Fixed serial version, since DefaultTreeModel is Serializable.
     */
    private static final long serialVersionUID = 1L;

    public MenuTreeTreeModel(MenuTreeNode root) {
        super(root);
    }
}
