/*
 * A placeholder tree node that fulfils FunctionTreeNode with inert behaviour. Its queries return
 * 0, false or null, its mutators do nothing, and adding a bookmark or cloning throws. Its
 * displayed text comes from LoadingTreeNode's toString.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.swing.tree.LoadingTreeNode;

import java.util.Collection;

public class LazyLoadingTreeNode extends LoadingTreeNode implements FunctionTreeNode {
    /**
     * Throws rather than ignoring the call, so a bookmark can never be attached beneath a
     * placeholder.
     */
    public int addBookmarkNode(FunctionTreeNode bookmark, FunctionTreeNode node) {
        throw new IllegalStateException("Cannot add a bookmark node to a loading node");        
    }

    public int getDtcStatus() {
        return 0;
    }

    public void addDtcResult(DtcResult dtcResult) {
    }

    public void addDtcResults(DtcContainer dtcCont) {
    }

    /**
     * Returns null rather than an empty collection, so callers walking DTC results must check for
     * null.
     */
    public Collection getDtcResults() {
        return null;
    }

    public void removeDtcResults() {

    }

    public Component getNavigationTarget() {
        return null;
    }

    public String getNodeText() {
        return super.toString();
    }

    public void getNodesToBookmark(Collection bookmarkableNodes) {

    }

    public HierarchicalSymptomModel getUserSymptom() {
        return null;
    }

    public boolean hasFault() {
        return false;
    }

    public boolean hasNavigationTarget() {
        return false;
    }

    public boolean isBookmark() {
        return false;
    }

    public boolean isFound() {
        return false;
    }

    public void removeBookmarkNode(FunctionTreeNode node) {

    }

    public void reset() {

    }

    public void resetBookmarks() {

    }

    public void resetFound() {

    }

    public void setFault(boolean fault) {

    }

    public void setFound(boolean found) {

    }

    /**
     * Always throws, so any code copying a tree has to skip placeholder nodes before cloning.
     */
    public Object clone() {
        throw new UnsupportedOperationException("Bookmark nodes cannot be cloned");
    }

    public CCIFunctionItemData getCCIData() {
        return null;
    }

    public void setCCIData(CCIFunctionItemData se) {

    }
}
