package com.pelrelix.ds.swing.treetable;

import javax.swing.tree.TreeModel;

/**
 * This is the TreeTableModel interface.
 * It extends the TreeModel interface.
 */
public interface TreeTableModel extends TreeModel {
    /**
     * Returns the number of columns.
     */
    int getColumnCount();
    /**
     * Returns the name for column <code>column</code>.
     */
    String getColumnName(int column);
    /**
     * Returns the type for column <code>column</code>.
     */
    Class getColumnClass(int column);
    /**
     * Returns the value to be displayed for node <code>object</code>,
     * at column number <code>column</code>.
     */
    Object getValueAt(Object object, int column);

    /**
     * Returns true if the value is editable.
     */
    boolean isCellEditable(Object node, int column);
    /**
     * Sets the value for node <code>object</code>,
     * at column number <code>column</code>.
     */
    void setValueAt(Object value, Object object, int column);
}
