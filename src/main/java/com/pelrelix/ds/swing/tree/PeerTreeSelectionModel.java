/*
 * Keeps a tree selection in which all selected paths share one parent, so selecting a path drops
 * any selected path under a different parent. Each public add, remove or set call goes through the
 * private per-path helpers, which change the inherited selection and lead via addPath and
 * removePath. The helpers also record each change in one SelectionChanges per call. At the end
 * that object fires a single TreeSelectionEvent with the lead from before and after the call, or
 * nothing if no path changed.
 */
package com.pelrelix.ds.swing.tree;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/** TreeSelectionModel to allow multiple selected paths only if they have the same parent.
*/
public class PeerTreeSelectionModel extends TreeSelectionModelSupport {

    /**
     * Ignored, so getSelectionMode keeps reporting 0 and the same-parent rule is the only
     * constraint on the selection.
     */
    @Override
    public void setSelectionMode(int aMode) {
        // Empty to prevent selection being constrained
    }

    /**
     * Null or already selected paths change nothing. Otherwise every selected path with a
     * different parent is removed first, then the path is added and becomes the lead; e.g. with
     * a/b and a/c selected, adding x/y leaves only x/y, while adding a/d gives a/b, a/c, a/d.
     */
    private void addSelectionPath(SelectionChanges someChanges, final TreePath aSelectedPath) {
        if (aSelectedPath != null && !isPathSelected(aSelectedPath)) {
            final TreePath parent = aSelectedPath.getParentPath();
            removePaths(someChanges, new Criteria() {
                                                        public boolean meetsCriteria(TreePath aPath) {
                                                            // Top-level paths have no parent, so they count as
                                                            // peers only of other parentless paths.
                                                            return parent == null ? aPath.getParentPath() == null : parent.equals(aPath.getParentPath());
                                                        }
                                                    });
            addPath(aSelectedPath);
            someChanges.addPath(aSelectedPath);
        }
    }

    @Override
    public void addSelectionPath(TreePath aPath) {
        addSelectionPaths(new TreePath[]{aPath});
    }

    @Override
    public void addSelectionPaths(TreePath[] somePaths) {
        SelectionChanges changes = new SelectionChanges(getLeadSelectionPath());
        for (TreePath element : somePaths) {
            addSelectionPath(changes, element);
        }
        changes.fireSelectionChanged(getLeadSelectionPath());
    }

    @Override
    public void clearSelection() {
        // Removes every path in one event; if nothing was selected, no event fires.
        setSelectionPaths(new TreePath[0]);
    }

    private boolean findPath(TreePath[] somePaths, TreePath aPath) {
        for (TreePath path : somePaths) {
            if (aPath.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes each selected path that fails the criteria, recording every removal; it loops over a
     * copy, so removing from the live selection does not disturb the loop.
     */
    private void removePaths(SelectionChanges someChanges, Criteria aCriteria) {
        TreePath[] selection = getSelectionPaths();
        if (selection != null) {
            for (int i = 0; i < selection.length; i++) {
                if (!aCriteria.meetsCriteria(selection[i])) {
                    someChanges.removePath(selection[i]);
                    removePath(selection[i]);
                }
            }
        }
    }

    private void removeSelectionPath(SelectionChanges someChanges, TreePath aSelectedPath) {
        TreePath[] selection = getSelectionPaths();
        if (selection != null && aSelectedPath != null) {
            for (TreePath element : selection) {
                if (element.equals(aSelectedPath)) {
                    someChanges.removePath(aSelectedPath);
                    removePath(aSelectedPath);
                }
            }
        }
    }

    @Override
    public void removeSelectionPath(TreePath aPath) {
        removeSelectionPaths(new TreePath[]{aPath});
    }

    @Override
    public void removeSelectionPaths(TreePath[] somePaths) {
        SelectionChanges changes = new SelectionChanges(getLeadSelectionPath());
        for (TreePath element : somePaths) {
            removeSelectionPath(changes, element);
        }
        changes.fireSelectionChanged(getLeadSelectionPath());
    }

    @Override
    public void setSelectionPath(TreePath aPath) {
        setSelectionPaths(new TreePath[]{aPath});
    }

    @Override
    public void setSelectionPaths(final TreePath[] newSelection) {
        SelectionChanges changes = new SelectionChanges(getLeadSelectionPath());

        // Drops selected paths absent from the new array, then adds each new path. Each add still
        // applies the same-parent rule, so [a/b, c/d] ends as just c/d, with the event listing a/b
        // added, a/b removed and c/d added.
        removePaths(changes, new Criteria() {
                                  public boolean meetsCriteria(TreePath aPath) {
                                      return findPath(newSelection, aPath);
                                  }
                        });
        for (TreePath element : newSelection) {
            addSelectionPath(changes, element);
        }
        changes.fireSelectionChanged(getLeadSelectionPath());
    }

    /**
     * Predicate telling removePaths which selected paths to keep.
     */
    private interface Criteria {
        public boolean meetsCriteria(TreePath aPath);
    }

    /**
     * Parallel lists for one call: paths[i] was added if added[i] is TRUE, removed if FALSE; a
     * path may appear twice when added and then evicted in the same call.
     */
    class SelectionChanges {
        TreePath oldLead;

        SelectionChanges(TreePath aLeadSelection) {
            oldLead = aLeadSelection;
        }

        Vector<Boolean> added = new Vector<>();
        Vector<TreePath> paths = new Vector<>();

        void addPath(TreePath aPath) {
            paths.add(aPath);
            added.add(Boolean.TRUE);
        }

        void removePath(TreePath aPath) {
            paths.add(aPath);
            added.add(Boolean.FALSE);
        }

        TreeSelectionEvent getSelectionEvent(TreePath aLeadSelection) {
            boolean[] isAdded = new boolean[added.size()];
            for (int i = 0 ; i < added.size(); i++) {
                isAdded[i] = (added.get(i)).booleanValue();
            }
            return new TreeSelectionEvent(this, paths.toArray(new TreePath[0]), isAdded, oldLead, aLeadSelection);
        }

        void fireSelectionChanged(TreePath aLeadSelection) {
            // No event when the call changed nothing.
            if (!paths.isEmpty()) {
                fireValueChanged(getSelectionEvent(aLeadSelection));
            }
        }
    }
}
