/*
 * Tree node wrapping a ContainerAtom for the selection tree. A shortcut is first resolved to its
 * referenced object of the given class. Children are built on first access and cached: an
 * IndividualCVGroupControl builds them from its tree items, and any other element builds them from
 * its enabled contents. Every child gets the same class type, navigation tree and model, plus this
 * node as parent. reload rebuilds an already-loaded child list.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.GrShortcut;
import com.pelrelix.ds.gradex.authoring.icvg.IndividualCVGroupControl;
import com.pelrelix.ds.gradex.authoring.icvg.IndividualCVGroupTactic;
import com.pelrelix.ds.gradex.authoring.icvg.NavigationTree;
import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.TreeNode;

/**
 * Tree node wrapping a ContainerAtom. Shortcuts are resolved to their target,
 * and children are loaded lazily from the element's enabled contents or,
 * for an individual CV group control, from its tree items.
 */
public class SelectionTreeNode implements TreeNode {

    private final ContainerAtom element;
    private final Class<?> classType;
    private final NavigationTree navTree;
    private final DCScantoolModel scantoolModel;
    private volatile ArrayList<SelectionTreeNode> children;
    private volatile TreeNode parent = null;

    public SelectionTreeNode(Object node, Class<?> type, NavigationTree choiceTree, DCScantoolModel model) {
        classType = type;
        navTree = choiceTree;
        scantoolModel = model;
        Object tempObject;
        // The anonymous GrAtom only gives access to getRefObject for resolving the shortcut, so
        // its XML tag is never needed.
        if (node instanceof GrShortcut) {
            GrAtom ga = new GrAtom() {

                public String getXmlTag() {
                    return null;
                }
            };
            tempObject = ga.getRefObject(node, classType);
        } else {
            tempObject = node;
        }
        // element stays null when the resolved object is not a ContainerAtom.
        if (tempObject instanceof ContainerAtom) {
            element = (ContainerAtom) tempObject;
        } else {
            element = null;
        }
    }

    /**
     * The first call builds and caches the children, and later calls reuse the list.
     */
    public int getChildCount() {
        loadChildren();
        return children.size();
    }

    public boolean getAllowsChildren() {
        return false;
    }

    public TreeNode getParent() {
        return parent;
    }

    public TreeNode getChildAt(int childIndex) {
        loadChildren();
        if (childIndex >= 0 && childIndex < children.size()) {
            return children.get(childIndex);
        }
        return null;
    }

    public int getIndex(TreeNode node) {
        loadChildren();
        // SelectionTreeNode does not override equals, so this matches by identity. Only node
        // objects from this parent's current list are found, and others give -1.
        return children.indexOf(node);
    }

    public boolean isLeaf() {
        // Checks the enabled contents, except for an individual CV group control, whose children come
        // from tree items instead, so its answer follows getChildCount.
        if ((Object) element instanceof IndividualCVGroupControl ? getChildCount() == 0
                : element.getEnabledContents(classType).isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The enumeration reads the children field on each call. After a reload it therefore walks the
     * new list, not the one that existed when it was created.
     */
    public Enumeration<? extends TreeNode> children() {
        loadChildren();
        return new Enumeration<SelectionTreeNode>() {

            private int index = 0;

            public boolean hasMoreElements() {
                if (index < children.size()) {
                    return true;
                }
                return false;
            }

            public SelectionTreeNode nextElement() {
                return children.get(index++);
            }
        };
    }

    public MessageModel getName() {
        return element.getName();
    }

    public ContainerAtom getElement() {
        return element;
    }

    /**
     * Builds the list only if it is null. After that it stays fixed until reload clears it.
     */
    private void loadChildren() {
        if (children == null) {
            if ((Object) element instanceof IndividualCVGroupControl) {
                IndividualCVGroupControl icvgControl = (IndividualCVGroupControl) (Object) element;
                Collection<IndividualCVGroupTactic> tactics = icvgControl.getTreeItems(navTree, scantoolModel);

                children = new ArrayList<SelectionTreeNode>(tactics.size());
                for (Iterator<IndividualCVGroupTactic> it = tactics.iterator(); it.hasNext();) {
                    // Each tactic is passed on as a ContainerAtom, so it is wrapped like any other
                    // element.
                    children.add(createChildNode(it.next()));
                }
            } else {
                children = new ArrayList<SelectionTreeNode>();
                Collection<?> col = element.getEnabledContents(classType);
                for (Iterator<?> it = col.iterator(); it.hasNext();) {
                    // Every enabled content must be a ContainerAtom, or the cast throws
                    // ClassCastException.
                    ContainerAtom container = (ContainerAtom) it.next();
                    children.add(createChildNode(container));
                }
            }
        }
    }

    private SelectionTreeNode createChildNode(ContainerAtom aElement) {
        SelectionTreeNode node = new SelectionTreeNode(aElement, classType, navTree, scantoolModel);
        node.setParent(this);
        return node;
    }

    private void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public String toString() {
        return getName().getLocalisedString();

    }

    /**
     * Returns a snapshot array of the cached list. The list must have been loaded already through
     * one of the accessors, because this method does not load it.
     */
    public SelectionTreeNode[] getChildren() {
        return children.toArray(new SelectionTreeNode[children.size()]);
    }

    /**
     * Only a node whose children were already loaded is rebuilt, and unloaded nodes stay lazy. The
     * new child nodes replace the old ones, so child references held elsewhere no longer belong to
     * this node.
     */
    public void reload() {
        if (children != null) {
            children = null;
            loadChildren();
        }
    }
}
