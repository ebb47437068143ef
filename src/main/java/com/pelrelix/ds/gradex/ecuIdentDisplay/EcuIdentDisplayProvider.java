package com.pelrelix.ds.gradex.ecuIdentDisplay;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Builds the tables that show the identification of an ECU.
 */
public class EcuIdentDisplayProvider
{
	/** The table of the hardware and software values. */
	public JComponent createHwSwInfoTable(EcuIdentData data, List<EcuIdentElement> displayList, boolean compact)
	{
		return createDetailInfoTable(displayList);
	}

	/** A table of name and value rows. */
	public JComponent createDetailInfoTable(List<EcuIdentElement> displayList)
	{
		// Two columns with empty names, starting with no rows.
		DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0);
		for (EcuIdentElement e : displayList)
		{
			model.addRow(new Object[] { e.getName(), e.getValue() });
		}
		JTable table = new JTable(model);
		// With no header, only the name and value rows are shown.
		table.setTableHeader(null);
		return table;
	}
}
