/*
 * Tree model that answers structure queries by delegating to SelectionTreeNode objects. Objects of
 * any other type are treated as having no children. Querying the child count, a child or a leaf
 * makes the node load its children lazily.
 */
package com.pelrelix.ds.gradex.dcScantool;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model that delegates root, child and leaf queries to SelectionTreeNode objects.
 */
public class SelectionTreeModel extends DefaultTreeModel {
    /**
     * Kept as a separate typed reference, so getRoot returns it directly. It is transient, so it
     * is not serialized with the model.
     */
    private transient SelectionTreeNode rootObject;

    public SelectionTreeModel(SelectionTreeNode root){
        super(root);
        rootObject = root;
    }

    @Override
    public Object getRoot(){
        return rootObject;
    }

    @Override
    public int getChildCount(Object parent){
        if (parent != null && (parent instanceof SelectionTreeNode)) {
            return ((SelectionTreeNode)parent).getChildCount();
        }
        else{
            return 0;
        }
    }


    @Override
    public boolean isLeaf(Object node) {
        if (node != null && (node instanceof SelectionTreeNode)) {
            if (((SelectionTreeNode)node).getChildCount() == 0){
                // if we have no children then we are a leaf
                return true;
            }
            else{
                return false;
            }
        }
        return false;
    }

        @Override
    public Object getChild(Object parent,int index){
        if (parent != null && (parent instanceof SelectionTreeNode)) {
            return ((SelectionTreeNode)parent).getChildAt(index);
        }
        else {
            return null;
        }
    }

   @Override
   public int getIndexOfChild(Object parent, Object child){
        if (parent != null && child != null &&
                        (parent instanceof SelectionTreeNode) &&
                        (child instanceof SelectionTreeNode) ) {
            return ((SelectionTreeNode)parent).getIndex(
                    (SelectionTreeNode)child);
        }
        // -1 is the TreeModel answer for an unknown parent or child, including nulls and other
        // node types.
        return -1;
    }
}
