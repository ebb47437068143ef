package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.swing.GrTreeTable;
import com.pelrelix.ds.swing.treetable.TreeTableModel;

/**
 * Tree table in the InDia look: the shared tree table with the standard font.
 */
public class BrowserTreeTableInDia extends GrTreeTable {

	private static final long serialVersionUID = 1L;

	public BrowserTreeTableInDia(TreeTableModel treeTableModel) {
		super(treeTableModel, null);
		// The standard font replaces whatever font the base constructor left set.
		setFont(SwingDeliveryUI.getStandardFont());
	}
}
