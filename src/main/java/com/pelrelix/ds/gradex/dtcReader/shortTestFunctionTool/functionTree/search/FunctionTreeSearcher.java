package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.search;

import com.pelrelix.ds.gradex.dtcReader.common.DtcUtility;
import com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool.functionTree.FunctionTreeNode;
import com.pelrelix.ds.gradex.swing.tree.SearchableTreeNode;
import com.pelrelix.ds.gradex.swing.tree.TreeSearcher;

import java.util.regex.Pattern;

import javax.swing.tree.TreeNode;

/**
 * Class allows to search the symptom tree for the specified search text and find related
 * nodes where the node text contains the searched text.
 *
 */
public class FunctionTreeSearcher extends TreeSearcher {
	
	/**
	 * Stays null until setCriteria is called; while null nothing matches.
	 */
	private Pattern searchPattern;
	
	public FunctionTreeSearcher(SearchableTreeNode rootNode) {
		super(rootNode);
	}

	/**
	 * Checks whether the node text matches the search pattern; bookmark nodes never match.
	 */
	protected boolean matchesCriteria(TreeNode ftn) {
		FunctionTreeNode functionNode = (FunctionTreeNode)ftn;
		if (searchPattern == null || functionNode.isBookmark()) {
			return false;
		}
		return searchPattern.matcher(((FunctionTreeNode) ftn).getNodeText()).find();
	}

	/**
	 * {@inheritDoc}
	 * Replaces the search criteria by the new given string;
	 *
	 */
	@Override
	public void setCriteria(String criteria) {
		// The criteria string is turned into a pattern by the shared DTC utility; the pattern it
		// returns may be null, which makes every node fail to match.
		searchPattern = DtcUtility.getRegexpForOrBasedAsteriskList(criteria);
	}


}
