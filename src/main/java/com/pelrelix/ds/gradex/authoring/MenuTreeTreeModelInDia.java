/*
 * Shows a single placeholder under any menu node that is still loading. Such a node counts as a
 * folder with exactly one child, and every index returns the shared LOADING node. Once loading
 * ends, the base model answers.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.Res;

public class MenuTreeTreeModelInDia extends MenuTreeTreeModel {
    private static final int CLSID = 7176;
    private static final int RES_LOADING = 0;
    private static final MenuTreeNodeInDia LOADING = new LoadingNode();

    public MenuTreeTreeModelInDia(MenuTreeNodeInDia node) {
        super(node);
    }

    public boolean isLeaf(Object node) {
        if (isLoading(node)) {
            return false;
        } else {
            return super.isLeaf(node);
        }
    }

    public int getChildCount(Object node) {
        if (isLoading(node)) {
            return 1;
        } else {
            return super.getChildCount(node);
        }
    }

    public Object getChild(Object node, int i) {

        if (isLoading(node)) {
            return LOADING;
        } else {
            return super.getChild(node, i);
        }
    }

    private boolean isLoading(Object node) {
        if (node instanceof MenuTreeNodeInDia) {
            return ((MenuTreeNodeInDia) node).isLoading();
        } else {
            return false;
        }
    }

    private static class LoadingNode extends MenuTreeNodeInDia {

        LoadingNode() {
            super(null, null, null);
        }

        public boolean isLeaf() {
            return true;
        }

        public int getChildCount() {
            return 0;
        }

        public MenuTreeNode[] getChildren() {
            return new MenuTreeNode[0];
        }

        public String toString() {
            return Res.get(CLSID, RES_LOADING);
        }

        /**
         * Reports false so that the model treats the placeholder as a plain leaf instead of giving
         * it a placeholder child of its own.
         */
        public boolean isLoading() {
            return false;
        }
    }

}
