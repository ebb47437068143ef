package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.asam3d.DtcStatusMaskFilter;
import com.pelrelix.ds.gradex.asam3d.DtcStatusMaskFilterMatchingMode;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Model of function tree that supports display of bookmark nodes.
 *
 *
 */
public class FunctionTreeModel extends DefaultTreeModel {
    private DtcStatusFilter shortTestDisplayFilter; // short test display filter for display of bookmark nodes.
    private boolean cciDisplayEnabled;

    public static final int FILTER_TYPE_ALL = 0;
    public static final int FILTER_TYPE_EVENTS_ONLY = 1;
    public static final int FILTER_TYPE_FAULTS_ONLY = 2;

    public FunctionTreeModel(final TreeNode root) {
        super(root);
        // The filter is set before anything else, so addBookmarkNodes never sees a null filter.
        setShortTestDisplayFilter(FILTER_TYPE_ALL);
        if (root instanceof AbstractFunctionTreeNode) {
            ((AbstractFunctionTreeNode) root).setTreeModel(this);
            // CCI display is switched on only when the root itself has CCI data when the model is
            // built.
            this.cciDisplayEnabled = ((AbstractFunctionTreeNode) root).getCCIData() != null;
        }
    }

    /**
     * Searches for and adds bookmark nodes to the tree model.
     *
     * @param tree
     *            the tree that is using the model
     */
    private void addBookmarkNodes(final JTree tree) {
        final List<FunctionTreeNode> nodesToBookmark = new ArrayList<FunctionTreeNode>();
        final FunctionTreeNode rootNode = (FunctionTreeNode) this.getRoot();

        rootNode.getNodesToBookmark(nodesToBookmark); // retrieve list of nodes that need bookmarks

        final Iterator iter = nodesToBookmark.iterator();
        while (iter.hasNext()) {
            final FunctionTreeNode currentNode = (FunctionTreeNode) iter.next();
            // The node's ORed bits are reduced to one display status before filtering, so the
            // filter tests a single bit.
            final short currentNodeStatus = DtcStatusFunctionTreeUtilities.getSingleDisplayStatus(new DtcResultStatus(
                (short) currentNode.getDtcStatus()));

            // check against the current filter - only add a bookmark node if it passes (or has CCI data to display).
            if (this.shortTestDisplayFilter.match(currentNodeStatus)
                    || (this.cciDisplayEnabled && currentNode.getCCIData() != null)) {
                final BookmarkFunctionTreeNode bookmark = new BookmarkFunctionTreeNode(currentNode);

                this.addBookmarkNode(bookmark, tree);
            }
        }
    }

    /**
     * Updates existing node based on the current filter.
     * Nodes are updated by removing all existing bookmark nodes and adding all of the ones required.
     *
     * @param tree
     *            the tree that is using the model
     */
    public void updateBookmarkNodes(final JTree tree) {
        // All old bookmarks are removed before new ones are added, so a filter change does not
        // leave duplicates.
        this.removeExistingBookmarkNodes((FunctionTreeNode) this.getRoot(), new ArrayList<Object>(), true);
        this.addBookmarkNodes(tree);
    }

    /**
     * Returns the short test display filter.
     *
     * @return the short test display filter
     */
    public DtcStatusFilter getShortTestDisplayFilter() {
        return this.shortTestDisplayFilter;
    }

    /**
     * Sets the short test display filter.
     *
     * @param filterType
     *            the filter to use
     */
    public void setShortTestDisplayFilter(final int filterType) {
        switch (filterType) {
            case FILTER_TYPE_EVENTS_ONLY:
                // The NEGATIVE mode with mask 32 is used for events only; the all filter uses mask
                // 0 and the default mode.
                this.shortTestDisplayFilter = new DtcStatusMaskFilter((short) 0,
                    (short) 32,
                    DtcStatusMaskFilterMatchingMode.NEGATIVE);
                break;

            case FILTER_TYPE_FAULTS_ONLY:
                this.shortTestDisplayFilter = new DtcStatusMaskFilter((short) 0,
                    (short) 6,
                    DtcStatusMaskFilterMatchingMode.NEGATIVE);
                break;

            case FILTER_TYPE_ALL:
            default:
                this.shortTestDisplayFilter = new DtcStatusMaskFilter((short) 0, (short) 0);

                break;
        }
    }

    private void removeExistingBookmarkNodes(final FunctionTreeNode node, final Collection removedNodes,
                                             final boolean recurse) {
        final Enumeration children = node.children();
        if (children != null) {
            while (children.hasMoreElements()) {
                final FunctionTreeNode childNode = (FunctionTreeNode) children.nextElement();
                if (childNode.isBookmark()) {
                    removedNodes.add(childNode);
                    // The index is read before removal, because afterwards the node is no longer a
                    // child and the index is lost.
                    final int childIndex = node.getIndex(childNode);
                    node.removeBookmarkNode(childNode);

                    // Each removal is reported at once, so the tree stays in step with the model.
                    nodesWereRemoved(node, new int[] {childIndex}, new Object[] {childNode});
                } else if (recurse) {
                    // Bookmark nodes are leaves, so the search goes down only through real nodes.
                    this.removeExistingBookmarkNodes(childNode, removedNodes, recurse);
                }
            }
        }
    }

    /**
     * Returns the node in the tree where the bookmark will be added.
     * The node returned represents the best node in the tree to place the bookmark node next to.
     *
     * This method will return a node if the target node for the given bookmarkNode is not visible.
     *
     * @param node
     *            the bookmark node to be placed.
     * @param tree
     *            that is using this model.
     * @return return a tree node that should display the given bookmark node.
     */
    private FunctionTreeNode findInsertNode(final BookmarkFunctionTreeNode node, final JTree tree) {
        final FunctionTreeNode target = node.getBookmarkTarget();
        // The path is built from the target's parent links, so those links must lead up to this
        // model's root.
        final Object[] objects = this.getPathToRoot(target);
        TreePath path = new TreePath(objects);
        // Start checking up ancestor chain until we find a visible node
        if (!tree.isVisible(path)) {
            // check for a visible ancestor node.
            path = path.getParentPath();
            while (path != null) {
                if (tree.isVisible(path)) {
                    // The nearest visible ancestor is returned, so the bookmark appears where the
                    // user can see it.
                    return (FunctionTreeNode) path.getLastPathComponent();
                }
                path = path.getParentPath();
            }
        }
        // visible already so do nothing
        return null;
    }

    /**
     * Adds a bookmark node to the tree.
     *
     * @param tree
     *            that is using this model.
     */
    private void addBookmarkNode(final BookmarkFunctionTreeNode node, final JTree tree) {
        final FunctionTreeNode insertNode = this.findInsertNode(node, tree);

        if (insertNode != null && insertNode.getParent() != null) {
            // The bookmark is added beside insertNode, under its parent, so insertNode must not be
            // the root.
            final FunctionTreeNode parent = (FunctionTreeNode) insertNode.getParent();
            final int index = parent.addBookmarkNode(node, insertNode);
            // notify the tree that we have changed by inserting a node
            this.nodesWereInserted(parent, new int[] {index});
        }
    }

    /**
     * @return the cciDisplayEnabled
     */
    public boolean isCciDisplayEnabled() {
        return this.cciDisplayEnabled;
    }

    /**
     * @param cciDisplayEnabled
     *            the cciDisplayEnabled to set
     */
    public void setCciDisplayEnabled(final boolean cciDisplayEnabled) {
        this.cciDisplayEnabled = cciDisplayEnabled;
    }
}
