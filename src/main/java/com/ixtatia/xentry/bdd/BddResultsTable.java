package com.ixtatia.xentry.bdd;

import com.ixtatia.xentry.bdd.service.BddResult;
import com.ixtatia.xentry.bdd.service.BddService;
import com.pelrelix.ds.gradex.base.Session;

import java.awt.BorderLayout;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the BDD proposals of a short test as a table.
 */
public class BddResultsTable extends ResultTable
{
	private static final long serialVersionUID = 1L;

	private final transient Session session;
	private final transient BddContainer container;

	public BddResultsTable(Session session, BddContainer container)
	{
		this.session = session;
		this.container = container;
	}

	public void renderDetailTable(BddResult result, BddService.BddDataType type)
	{
		// Clears the previous table, so repeated calls replace it rather than add another.
		removeAll();
		DefaultTableModel model = new DefaultTableModel();
		// The column count is the longest row. Shorter rows get empty cells at the end, and an
		// empty result gives an empty table.
		int columns = 0;
		for (String[] row : result.getRows())
		{
			columns = Math.max(columns, row.length);
		}
		model.setColumnCount(columns);
		for (String[] row : result.getRows())
		{
			model.addRow(row);
		}
		add(new JTable(model), BorderLayout.CENTER);
		revalidate();
	}
}
