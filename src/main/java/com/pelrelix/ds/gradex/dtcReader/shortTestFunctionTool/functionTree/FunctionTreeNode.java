package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcReadResult;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.swing.tree.SearchableTreeNode;

import java.util.Collection;
import java.util.Collections;


/**
 * A node of the short test's function (symptom) tree: a function with the DTCs mapped onto it, its
 * combined DTC status, fault and find flags, bookmarks and the CCI data of the customer concern.
 */
public interface FunctionTreeNode extends SearchableTreeNode
{
	String getNodeText();

	/**
	 * Callers cast this to short, so only the low 16 bits reach the status filter and the icons.
	 */
	int getDtcStatus();

	boolean hasFault();

	void setFault(boolean fault);

	boolean isFound();

	void setFound(boolean found);

	void resetFound();

	boolean isBookmark();

	boolean hasNavigationTarget();

	Component getNavigationTarget();

	HierarchicalSymptomModel getUserSymptom();

	CCIFunctionItemData getCCIData();

	void setCCIData(CCIFunctionItemData cciData);

	Collection<DtcReadResult> getDtcResults();

	void addDtcResult(DtcResult dtcResult);

	void addDtcResults(DtcContainer dtcContainer);

	void removeDtcResults();

	void reset();

	void resetBookmarks();

	/**
	 * The returned index is passed to nodesWereInserted, so it must be the bookmark's index under
	 * this node.
	 */
	int addBookmarkNode(FunctionTreeNode bookmarkNode, FunctionTreeNode bookmarkFor);

	void removeBookmarkNode(FunctionTreeNode node);

	/**
	 * Adds to the given collection instead of returning a new one.
	 */
	void getNodesToBookmark(Collection bookmarkableNodes);

	/** The children a search looks into; by default all children. */
	default Collection getSearchableChildren()
	{
		// The children are copied into a new list, so children() must not return null here.
		return Collections.list(children());
	}
}
