/*
 * Stands in for another function tree node as a childless leaf, so a bookmark can appear elsewhere
 * in the tree and point back to it. Queries for text, DTC status, fault, symptom, navigation
 * target and CCI data read through to the bookmarked node. Child, reset, result and flag methods
 * do nothing or return empty values. Nesting a bookmark in a bookmark and cloning both throw.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class BookmarkFunctionTreeNode implements FunctionTreeNode {
    /**
     * Every delegating getter dereferences this without a null check, so a null target only fails
     * when the first query reaches it.
     */
    private final FunctionTreeNode bookmarkedNode;
    /**
     * Null until setParent is called, and separate from the target's own parent.
     */
    private FunctionTreeNode parent;

    public BookmarkFunctionTreeNode(final FunctionTreeNode bookmarkedNode) {
        this.bookmarkedNode = bookmarkedNode;
    }

    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean isBookmark() {
        return true;
    }

    @Override
    public int addBookmarkNode(final FunctionTreeNode bookmarkNode, final FunctionTreeNode bookmarkFor) {
        // Always throws, which keeps bookmarks from being nested.
        throw new IllegalStateException("A bookmark node cannot be added to another bookmark node");
    }

    @Override
    public void reset() {
    }

    @Override
    public void resetBookmarks() {
    }

    @Override
    public void resetFound() {
    }

    @Override
    public Enumeration children() {
        // A new empty enumeration on each call, so tree walks such as the model's bookmark removal
        // find nothing below a bookmark.
        return Collections.enumeration(new ArrayList<Object>());
    }

    @Override
    public TreeNode getChildAt(final int childIndex) {
        return null;
    }

    @Override
    public int getIndex(final TreeNode node) {
        // Returns -1 for any node, which matches a child count of zero.
        return -1;
    }

    @Override
    public int getDtcStatus() {
        return bookmarkedNode.getDtcStatus();
    }

    @Override
    public Component getNavigationTarget() {
        return bookmarkedNode.getNavigationTarget();
    }

    @Override
    public String getNodeText() {
        return bookmarkedNode.getNodeText();
    }

    @Override
    public void getNodesToBookmark(final Collection bookmarkableNodes) {
    }

    @Override
    public HierarchicalSymptomModel getUserSymptom() {
        return bookmarkedNode.getUserSymptom();
    }

    @Override
    public boolean hasFault() {
        return bookmarkedNode.hasFault();
    }

    @Override
    public boolean hasNavigationTarget() {
        return bookmarkedNode.hasNavigationTarget();
    }

    @Override
    public boolean isFound() {
        // A bookmark never reports itself as found, even when its target is found.
        return false;
    }

    @Override
    public void removeBookmarkNode(final FunctionTreeNode node) {
    } // nothing to do;

    /**
     * Results added here are dropped; DTC status comes only from the target.
     */
    public void addDtcResult(final DtcResult dtcResult) {
    }

    public void addDtcResults(final DtcContainer dtcCont) {
    }

    @Override
    public Collection getDtcResults() {
        // Returns null rather than an empty collection, so callers must check for null.
        return null;
    }

    @Override
    public void removeDtcResults() {
    }

    /**
     * Does nothing, so no fault is pushed up to the parent from here; hasFault reads the target
     * instead.
     */
    @Override
    public void setFault(final boolean fault) {
    }

    @Override
    public void setFound(final boolean found) {
    }

    @Override
    public TreeNode getParent() {
        return this.parent;
    }

    public void setParent(final FunctionTreeNode parent) {
        this.parent = parent;
    }

    /**
     * The bookmark target node.
     * 
     * @return the bookmark target node.
     */
    public FunctionTreeNode getBookmarkTarget() {
        return this.bookmarkedNode;
    }

    @Override
    public CCIFunctionItemData getCCIData() {
        return this.bookmarkedNode.getCCIData();
    }

    /**
     * Ignored; getCCIData always reads from the target.
     */
    public void setCCIData(final CCIFunctionItemData cciData) {
    }

    @Override
    public Collection getSearchableChildren() {
        return new ArrayList();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("Bookmark nodes cannot be cloned");
    }
}
