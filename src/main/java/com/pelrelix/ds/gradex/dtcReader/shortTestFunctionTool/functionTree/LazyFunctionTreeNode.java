/*
 * A function-tree node that takes its child nodes from a hierarchical symptom model through
 * initialiseChildren and supplies a LazyLoadingTreeNode as its loading placeholder. Bookmark nodes
 * sit among the regular children, and the reset, bookmark and clone walks recurse through the
 * subtree, stripping or skipping them. Whether a node has anything worth showing comes from
 * containsVisibleChildren, which is computed once per node and then reused by initialiseChildren.
 * Walks that remove children iterate over a clone of the children vector, so the removals do not
 * disturb the iteration.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptom;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomRef;
import com.pelrelix.ds.gradex.swing.tree.LoadingTreeNode;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class LazyFunctionTreeNode extends AbstractFunctionTreeNode {
    /**
     * Passed to Res.get with index 0 to fetch the text that getNodeText shows while the node is
     * initialising.
     */
    private static final int CLSID = 3581;
    /**
     * Shared by all instances and created on first use by getLogger.
     */
    private static ApplicationLogger logger;

    public LazyFunctionTreeNode(HierarchicalSymptomModel symptom, TreeNode parent) {
        super(symptom, parent);
    }

    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * Drops bookmark children of this node and recurses into regular children. It iterates a
     * cloned vector because removing from the live Vector while iterating it would make its
     * fail-fast iterator throw.
     */
    public void resetBookmarks() {
        Iterator iter = ((Vector) getChildren().clone()).iterator();
        while (iter.hasNext()) {
            FunctionTreeNode node = (FunctionTreeNode) iter.next();
            if (node.isBookmark()) {
                getChildren().remove(node);
            } else {
                node.resetBookmarks();
            }
        }
    }

    /**
     * Nothing is removed here, so iterating the live children vector directly is fine.
     */
    public void removeDtcResults() {
        resetDtcStatus();
        Iterator i = getChildren().iterator();
        while (i.hasNext()) {
            ((FunctionTreeNode) i.next()).removeDtcResults();
        }
    }


    /**
     * A node that is not initialised is left untouched, including its own DTC status and found
     * flag. Otherwise its own state is cleared, regular children are reset recursively and
     * bookmark children are removed.
     */
    public void reset() {
        if (!isInitialised()) {
            return;
        }
        resetDtcStatus();
        setFound(false);
        Iterator i = ((Vector) getChildren().clone()).iterator();
        while (i.hasNext()) {
            FunctionTreeNode node = (FunctionTreeNode) i.next();
            if (!node.isBookmark()) {
                node.reset();
            } else {
                getChildren().remove(node);
            }
        }
    }

    public void resetFound() {
        setFound(false);
        Iterator i = getChildren().iterator();
        while (i.hasNext()) {
            ((FunctionTreeNode) i.next()).resetFound();
        }
    }

    private static ApplicationLogger getLogger() {
        if (logger == null) {
            logger = ApplicationLogger.getLogger(LazyFunctionTreeNode.class);
        }
        return logger;
    }

    public boolean isBookmark() {
        return false;
    }

    /**
     * Returns the index at which the bookmark sits after bookmarkFor. Example: children [A, B1,
     * B2, C], where B1 and B2 are bookmarks parented to this node, and bookmarkFor is A: the index
     * starts at 1, steps past B1 and B2 to 3, and the bookmark goes in before C, returning 3. If
     * bookmarkFor is not a child, indexOf gives -1, so insertion starts at 0.
     */
    public int addBookmarkNode(FunctionTreeNode bookmarkNode, FunctionTreeNode bookmarkFor) {
        if (!bookmarkNode.isBookmark()) {
            throw new IllegalArgumentException("The added node must be a bookmark node");
        }
        BookmarkFunctionTreeNode bookmark = (BookmarkFunctionTreeNode) bookmarkNode;
        // add the node as a child of 'this'
        int insertIndex = getChildren().indexOf(bookmarkFor) + 1;
        // A bookmark that is already present is not moved. Its parent is still set, and the
        // returned index is simply the one after bookmarkFor.
        if (!getChildren().contains(bookmark)) {
            // insert after the bookmarks already placed behind bookmarkFor
            while (
                    insertIndex < getChildren().size() &&
                    (getChildren().elementAt(insertIndex) instanceof BookmarkFunctionTreeNode) &&
                    ((BookmarkFunctionTreeNode) getChildren().elementAt(insertIndex)).getParent() == this) {
                insertIndex++;
            }
            // add the child to this node
            getChildren().add(insertIndex, bookmark);
        } else {
            getLogger().debug(bookmark + " is already a child");
        }
        bookmark.setParent(this);
        return insertIndex;
    }

    /**
     * Walks the subtree in pre-order, so each node is added before any of its descendants.
     */
    public void getNodesToBookmark(Collection bookmarkableNodes) {
        // a node with a DTC status or CCI data should get a bookmark
        getLogger().debug("Checking " + getNodeText() + " if it is bookmarkable, status: " + getDtcStatus());
        if (getDtcStatus() != 0 || getCCIData() != null) {
            bookmarkableNodes.add(this);
        }
        // collect the bookmarkable nodes of the children as well
        Iterator childNodes = getChildren().iterator();
        while (childNodes.hasNext()) {
            ((FunctionTreeNode) childNodes.next()).getNodesToBookmark(bookmarkableNodes);
        }
    }

    /**
     * Clears the bookmark's parent link so it no longer points back into this tree. Non-bookmark
     * nodes are rejected.
     */
    public void removeBookmarkNode(FunctionTreeNode node) {
        if (node.isBookmark()) {
            getChildren().remove(node);
            ((BookmarkFunctionTreeNode) node).setParent(null);
        } else {
            throw new IllegalArgumentException("Node was not a bookmark node");
        }
    }

    public String getNodeText() {
        // only when initialising, we need a different string to mark it
        if (isInitialising()) {
            return new StringBuilder().append(
                    Res.get(CLSID, 0)).append("...").toString();
        }
        return super.getNodeText();
    }

    /**
     * Initialises this node and every regular child, so a search can look one level deeper than
     * the visible children. The cast assumes each non-bookmark child is a LazyFunctionTreeNode.
     * The live children vector is returned, not the copy used for iterating.
     */
    public Collection getSearchableChildren() {
        initialise();
        Collection searchableChildren = (Collection) getChildren().clone();
        Iterator i = searchableChildren.iterator();
        while (i.hasNext()) {
            // initialise every non-bookmark child
            FunctionTreeNode ftn = (FunctionTreeNode) i.next();
            if (!ftn.isBookmark()) {
                ((LazyFunctionTreeNode) ftn).initialise();
            }
        }
        return getChildren();
    }

    /**
     * Example: a non-runnable symptom with child symptoms X (runnable) and Y (not runnable, no
     * visible children) yields only a node for X. A runnable symptom, or one without visible
     * children, yields an empty list.
     */
    protected Collection initialiseChildren() {
        if (getUserSymptom().isRunnable()) {
            // a runnable symptom gets no child nodes
            return new ArrayList();
        }
        if (!containsVisibleChildren() ) {
            return new ArrayList();
        }
        Collection children = new ArrayList();
        Iterator i = getUserSymptom().getChildSymptoms().iterator();
        while (i.hasNext()) {
            HierarchicalSymptomModel hs = (HierarchicalSymptomModel) i.next();
            // Building the candidate already evaluates and caches its containsVisibleChildren
            // answer, so the check below and any later one reuse it.
            LazyFunctionTreeNode newChild = new LazyFunctionTreeNode(hs, this);
            if (newChild.getUserSymptom().isRunnable() || newChild.containsVisibleChildren()) {
                // keep only children that are runnable or have visible children
                children.add(newChild);
            }
        }

        return children;
    }

    protected LoadingTreeNode getLoadingTreeNode() {
        return new LazyLoadingTreeNode();
    }

    /**
     * Only a root gets a copied subtree: after its base clone, each regular child is recursively
     * copied under it through copyChild. A non-root node gets only the base clone here. Bookmark
     * children are never copied.
     */
    public Object clone() throws CloneNotSupportedException {
        LazyFunctionTreeNode clone;
        if (getParent() == null) {
            //root of the tree
            clone = (LazyFunctionTreeNode) super.clone();
            //prepare it to become a new root
            clone.setParent(null);

            Iterator children = getChildren().iterator();
            while (children.hasNext()) {
                LazyFunctionTreeNode node = (LazyFunctionTreeNode) children.next();
                if (!node.isBookmark()) {
                    node.copyChild(clone);
                }
            }
        } else {
            clone = (LazyFunctionTreeNode) super.clone();
        }

        return clone;
    }

    /**
     * Clones this node (a non-root, so only the base clone), attaches the copy to copiedParent,
     * then repeats for the regular children beneath the new copy.
     */
    private void copyChild(FunctionTreeNode copiedParent) throws CloneNotSupportedException {
        LazyFunctionTreeNode clone = (LazyFunctionTreeNode) clone();
        clone.setParent(copiedParent);
        clone.setParent(copiedParent);
        ((AbstractFunctionTreeNode) copiedParent).addNode(clone);

        Iterator children = getChildren().iterator();
        while (children.hasNext()) {
            LazyFunctionTreeNode node = (LazyFunctionTreeNode) children.next();
            if (!node.isBookmark()) {
                node.copyChild(clone);
            }
        }
    }

    /**
     * Null means not yet computed. Once set, this class never clears it. It is volatile, so a
     * value stored by one thread is seen by others.
     */
    private volatile Boolean cachedContainsVisibleChildren = null;

    /**
     * An old-format HierarchicalSymptom is scanned recursively, and a HierarchicalSymptomRef is
     * asked directly. Any other object, null included, gives false.
     */
    public boolean containsVisibleChildren() {
        if (cachedContainsVisibleChildren == null) {
            Object obj = getGradexObject();

            if (obj instanceof HierarchicalSymptom) {
                getLogger().debug("Old FunctionTree format detected. The FunctionTree should consist of HierarchicalSymptomRef objects. Only new format will have decent performance");
                HierarchicalSymptom hs = (HierarchicalSymptom) obj;
                cachedContainsVisibleChildren = isIsChildVisibleRecursion(hs);
            } else if (obj instanceof HierarchicalSymptomRef && ((HierarchicalSymptomRef)obj).containsVisibleChildren()) {
                cachedContainsVisibleChildren = Boolean.TRUE;
            } else  {
                cachedContainsVisibleChildren = Boolean.FALSE;
            }
        }
        return cachedContainsVisibleChildren;

    }

    /**
     * Recursive check whether any enabled child symptom is runnable.
     * Fallback for the old FunctionTree format.
     */
    @Deprecated
    private static boolean isIsChildVisibleRecursion(HierarchicalSymptom hs) {
        Collection children = hs.getEnabledContents(HierarchicalSymptom.class);

        Iterator childIterator = children.iterator();
        HierarchicalSymptom child;
        while (childIterator.hasNext()) {
            child = (HierarchicalSymptom) childIterator.next();
            if (child.isRunnable()) {
                return true;
            }
        }
        // The shallow pass runs first, so a runnable direct child is found before any deeper
        // recursion starts.
        Iterator recursionIterator = children.iterator();
        HierarchicalSymptom recursionChild;
        while (recursionIterator.hasNext()) {
            recursionChild = (HierarchicalSymptom) recursionIterator.next();
            if (isIsChildVisibleRecursion(recursionChild)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a HierarchicalSymptomRef, visibility type 0 forces a leaf and 2 forces a non-leaf. Any
     * other type, or any other object, falls back to the base class.
     */
    public boolean isLeaf() {
        Object grdxObject = getGradexObject();

        int visibilityType;
        if (grdxObject instanceof HierarchicalSymptomRef) {
            visibilityType = ((HierarchicalSymptomRef)getGradexObject()).getVisibilityType();
            if (visibilityType == 0) {
                return true;
            } else if(visibilityType == 2) {
                return false;
            }
        }
        return super.isLeaf();

    }
}
