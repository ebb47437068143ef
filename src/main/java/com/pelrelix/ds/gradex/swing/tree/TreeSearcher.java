/*
 * Searches a tree of searchable nodes on whatever thread runs it and reports matches to registered
 * listeners on the Swing event thread. run walks the tree depth first, testing each node with the
 * subclass's matchesCriteria before its children, and gathers all matches before any are reported.
 * Each match, then one completion or cancellation notice, is queued with invokeLater, so listeners
 * see them in that order. The cancelled flag is shared between the searching thread and callers of
 * cancel, and it is checked between nodes.
 */
package com.pelrelix.ds.gradex.swing.tree;

import com.pelrelix.ds.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * Class used to search a Searchable Tree Node and all its searchable sub-nodes.
 * The criteria with which the node is to be searched is provided via the
 * setCriteria(...) method and is checked per-node via the abstract
 * matchesCriteria(...) method. Listeners are notified on the Swing event
 * thread. In addition this class supports cancelling the search.
 */
public abstract class TreeSearcher implements Runnable {

  /*
   * ============================================================================ Statics
   * ============================================================================
   */
  private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(TreeSearcher.class);

  /*
   * ============================================================================ Members
   * ============================================================================
   */
  private final Vector           listeners = new Vector();
  /**
   * Root node; it is tested itself, not only its descendants.
   */
  private final SearchableTreeNode searchRoot;

  private boolean                  cancelled = false;

  /*
   * ============================================================================ Ctor &
   * Initialization
   * ============================================================================
   */
  public TreeSearcher(final SearchableTreeNode searchRoot) {
    this.searchRoot = searchRoot;
  }

  /*
   * ============================================================================
   * Functionality
   * ============================================================================
   */
  public final void addFunctionTreeSearchListener(
    final TreeSearcherListener listener) {
    listeners.add(listener);
  }

  public final void removeFunctionTreeSearchListener(
    final TreeSearcherListener listener) {
    listeners.remove(listener);
  }

  @Override
  public final void run() {
    // Any exception while searching discards the matches gathered so far and is logged only at
    // debug level; listeners then get the completion or cancellation notice with no matches.
    try {
      ArrayList temp = new ArrayList();
      temp.add(searchRoot);
      List results = searchChildren(temp);
      for (final Iterator i = results.iterator(); i.hasNext();) {
        final TreeNode result = (TreeNode) i.next();
        fireMatchFound(result);
      }
    }
    catch (final Exception e) {
      LOGGER.debug(e, e);
    }
    // Matches found before a cancel are still reported above, followed by searchCancelled instead
    // of searchComplete.
    if (isCancelled()) {
      fireSearchCancelled();
    }
    else {
      fireSearchComplete();
    }
  }

  /**
   * Synchronized together with isCancelled so the search thread sees a flag set from another
   * thread.
   */
  public final synchronized void cancel() {
    cancelled = true;
  }

  public final synchronized boolean isCancelled() {
    return cancelled;
  }

  protected final void fireMatchFound(final TreeNode node) {
    // The copy is taken now, so listeners added or removed after this call do not affect this
    // notification.
    Collection clonedListener = (Collection) listeners.clone();
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
      for (final Iterator i = clonedListener.iterator(); i.hasNext();) {
        final TreeSearcherListener listener = (TreeSearcherListener) i.next();
        listener.searchFoundMatch(node);
      }
      }
    });
  }

  protected final void fireSearchComplete() {
    Collection clonedListener = (Collection) listeners.clone();
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
      for (final Iterator i = clonedListener.iterator(); i.hasNext();) {
        final TreeSearcherListener listener = (TreeSearcherListener)i.next();
        listener.searchComplete();
      }
     
      }});
    
  }

  protected final void fireSearchCancelled() {
    Collection clonedListener = (Collection) listeners.clone();
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
      for (final Iterator i = clonedListener.iterator(); i.hasNext();) {
        final TreeSearcherListener listener = (TreeSearcherListener) i.next();
        listener.searchCancelled();
      }
    }
  });
    
  }

  private List searchChildren(final Collection children) {
    List results = new ArrayList();
    // Stops taking further siblings once cancelled; the node already taken is still tested.
    for (final Iterator i = children.iterator(); i.hasNext()
                                                                && (!isCancelled());) {
      // Each child must be a SearchableTreeNode; any other element throws here and ends the search
      // through run's catch.
      SearchableTreeNode node = (SearchableTreeNode) i.next();
      Collection searchableChildren = node.getSearchableChildren();
      if (matchesCriteria(node)) {
        results.add(node);
      }
      // Descends only if not cancelled, so a cancel during a deep branch unwinds without visiting
      // more children. With root R having children X and Y, the order of testing is R, then X's
      // subtree, then Y's.
      if (!isCancelled() && !searchableChildren.isEmpty()) {
        results.addAll(searchChildren(searchableChildren));
      }
    }
    return results;
  }

  /*
   * ============================================================================
   * Abstract
   * ============================================================================
   */
  public abstract void setCriteria(String criteria);

  /**
   * Called once for each visited node, on the searching thread rather than the event thread.
   */
  protected abstract boolean matchesCriteria(TreeNode node);
}
