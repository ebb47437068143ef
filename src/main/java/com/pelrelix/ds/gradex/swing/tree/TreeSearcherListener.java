package com.pelrelix.ds.gradex.swing.tree;

import javax.swing.tree.TreeNode;

/**
 * Listener interface for objects to be notified of matches found by a TreeSearcher.
 */
public interface TreeSearcherListener {
  /**
   * Notification from the issuing TreeSearcher that the search is complete. This is called even when no matches are
   * found, but not when the search is cancelled.
   */
  public void searchComplete();

  /**
   * Notification from the issuing TreeSearcher that a match has been found for the search criteria
   * 
   * @param node
   *            The tree node where the match has been found.
   */
  public void searchFoundMatch(TreeNode node);

  /**
   * Notification that the search has been cancelled (presumably by a call to TreeSearcher.cancel().
   */
  public void searchCancelled();
}
