/*
 * Base for TreeSelectionModel implementations that keeps the selected paths in insertion order
 * plus a lead path, and notifies registered TreeSelectionListeners. Subclasses change the
 * selection only through addPath and removePath and then call fireValueChanged themselves; these
 * two helpers fire nothing. Row queries go through an optional RowMapper and answer 0, false or an
 * empty array when none is set. Property-change listeners and row reset are accepted but do
 * nothing.
 */
package com.pelrelix.ds.swing.tree;

import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A helper class which manages the use of listeners and
 * my maintaining a list of selected cells.
 *
 */
public abstract class TreeSelectionModelSupport implements TreeSelectionModel {

    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Set by setRowMapper; while null, every row query returns its default instead of mapping.
     */
    private RowMapper mapper = null;
    /**
     * Last path given to addPath; becomes null once that path is removed, and no other path is
     * promoted.
     */
    private TreePath leadSelection = null;
    /**
     * addPath does not check for duplicates, so callers must test isPathSelected before adding.
     */
    private final Vector<TreePath> selection = new Vector<>();

    @Override
    public void addPropertyChangeListener(PropertyChangeListener aListener) {
        // For interface, not required
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener aListener) {
        // For interface, not required
    }

    /**
     * Listener support
     */
    @Override
    public void addTreeSelectionListener(TreeSelectionListener aListener) {
        listenerList.add(TreeSelectionListener.class, aListener);
    }

    @Override
    public void removeTreeSelectionListener(TreeSelectionListener aListener) {
        listenerList.remove(TreeSelectionListener.class, aListener);
    }

    public EventListener[] getListeners(Class aListenerType) {
        return listenerList.getListeners(aListenerType);
    }

    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     *
     * @see EventListenerList
     */
    protected void fireValueChanged(final TreeSelectionEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            // The list alternates listener class and listener instance, so the loop steps by two
            // and casts the entry after each matching class.
            if (listeners[i] == TreeSelectionListener.class) {
                ((TreeSelectionListener)listeners[i+1]).valueChanged(e);
            }
        }
    }

    protected void addPath(TreePath aPath) {
        selection.add(aPath);
        leadSelection = aPath;
    }

    protected void removePath(TreePath aPath) {
        selection.remove(aPath);
        if (aPath.equals(leadSelection)) {
            leadSelection = null;
        }
    }

    @Override
    public TreePath getLeadSelectionPath() {
        return leadSelection;
    }

    @Override
    public int getLeadSelectionRow() {
        // Stays 0 when there is no mapper or no lead.
        int reply = 0;
        if (mapper != null && leadSelection != null) {
            int[] rows = mapper.getRowsForPaths(new TreePath[]{leadSelection});
            reply = rows[0];
        }
        return reply;
    }

    @Override
    public int getMaxSelectionRow() {
        int reply = 0;
        if (mapper != null) {
            TreePath[] paths = getSelectionPaths();
            if (paths.length > 0) {
                // Maps the path at the end of the insertion-ordered selection; 0 when the
                // selection is empty.
                int[] rows = mapper.getRowsForPaths(new TreePath[]{paths[paths.length-1]});
                reply = rows[0];
            }
        }
        return reply;
    }

    @Override
    public int getMinSelectionRow() {
        int reply = 0;
        if (mapper != null) {
            TreePath[] paths = getSelectionPaths();
            if (paths.length > 0) {
                // Maps the path at the front of the insertion-ordered selection.
                int[] rows = mapper.getRowsForPaths(new TreePath[]{paths[0]});
                reply = rows[0];
            }
        }
        return reply;
    }

    @Override
    public RowMapper getRowMapper() {
        return mapper;
    }

    @Override
    public int getSelectionCount() {
        return selection.size();
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    @Override
    public TreePath getSelectionPath() {
        if (selection.size() > 0) {
            return selection.firstElement();
        } else {
            return null;
        }
    }

    @Override
    public TreePath[] getSelectionPaths() {
        // A new array on each call, empty rather than null when nothing is selected, so callers
        // can loop over it while the selection changes.
        return selection.toArray(new TreePath[0]);
    }

    @Override
    public int[] getSelectionRows() {
        if (mapper != null) {
            return mapper.getRowsForPaths(getSelectionPaths());
        } else {
            // Without a mapper, logs an error with a stack trace and returns an empty array.
            ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0132", "getSelectionRows - no mapper", new Exception());
            return new int[0];
        }
    }

    @Override
    public boolean isPathSelected(TreePath aPath) {
        // Vector.contains uses equals, so an equal TreePath built separately counts as selected.
        return selection.contains(aPath);
    }

    @Override
    public boolean isRowSelected(int aRow) {
        boolean isSelected = false;
        if (mapper != null) {
            // Maps all selected paths on each call, then scans them linearly.
            int[] rows = getSelectionRows();
            for (int element : rows) {
                if (element == aRow) {
                    isSelected = true;
                }
            }
        }
        return isSelected;
    }

    @Override
    public boolean isSelectionEmpty() {
        if (selection.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void resetRowSelection() {
        // For interface, not required
    }

    @Override
    public void setRowMapper(RowMapper aMapper) {
        mapper = aMapper;
    }
}
