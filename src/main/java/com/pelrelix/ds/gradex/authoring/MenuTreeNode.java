package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.runtimehelp.TopicId;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of a menu tree: an atom of the menu (a tactic, a grouping folder or the menu itself).
 * Its children, the allowed enabled contents of a container atom, are loaded when first asked for.
 */
public class MenuTreeNode implements TreeNode {

    private final GrAtom atom;
    private final MenuTreeNode parent;
    private MenuTreeNode[] children;

    public MenuTreeNode(GrAtom atom, MenuTreeNode parent) {
        this.atom = atom;
        this.parent = parent;
    }

    public GrAtom getAtom() {
        return atom;
    }

    public MenuTreeNode getParent() {
        return parent;
    }

    /**
     * Synchronized, so callers racing on the first call load the children only once. The array is
     * then kept until reload.
     */
    public synchronized MenuTreeNode[] getChildren() {
        if (children == null) {
            children = loadChildren().toArray(new MenuTreeNode[0]);
        }
        return children;
    }

    /** Forgets the children; they are loaded again when next asked for. */
    public synchronized void reload() {
        children = null;
    }

    protected List<MenuTreeNode> loadChildren() {
        List<MenuTreeNode> list = new ArrayList<MenuTreeNode>();
        if (atom instanceof ContainerAtom) {
            for (Object child : ((ContainerAtom) atom).getEnabledContents()) {
                // Contents that are not atoms, or that the menu does not show, are skipped. Child
                // indexes therefore count only the shown nodes, not getEnabledContents.
                if (child instanceof GrAtom && isAtomAllowed((GrAtom) child)) {
                    list.add(createChildNode((GrAtom) child));
                }
            }
        }
        return list;
    }

    protected MenuTreeNode createChildNode(GrAtom child) {
        return new MenuTreeNode(child, this);
    }

    /** @return true for the atoms that the menu shows: tactics (not the menu's help tactic) and grouping folders */
    protected boolean isAtomAllowed(GrAtom child) {
        return (child instanceof TacticModel && !(child instanceof TopicId)) || child instanceof GroupingFolder;
    }

    public TreePath getTreePath() {
        // A node without a parent starts the path. The path runs from that node down to this one.
        return parent == null ? new TreePath(this) : parent.getTreePath().pathByAddingChild(this);
    }

    public TreeNode getChildAt(int childIndex) {
        return getChildren()[childIndex];
    }

    public int getChildCount() {
        return getChildren().length;
    }

    public int getIndex(TreeNode node) {
        MenuTreeNode[] c = getChildren();
        for (int i = 0; i < c.length; i++) {
            // Compared by identity, so a node from before a reload is no longer found and gets -1.
            if (c[i] == node) {
                return i;
            }
        }
        return -1;
    }

    public boolean getAllowsChildren() {
        return !isLeaf();
    }

    /** A tactic below the menu is a leaf: choosing it runs it. */
    public boolean isLeaf() {
        // The root is never a leaf, even though the menu itself is a tactic.
        return parent != null && atom instanceof TacticModel;
    }

    public Enumeration<? extends TreeNode> children() {
        return Collections.enumeration(java.util.Arrays.asList(getChildren()));
    }

    public String toString() {
        // A node without an atom gets an empty label.
        return atom == null ? "" : atom.getName().getLocalisedString();
    }
}
