package com.ixtatia.xentry.bdd.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The BDD proposals for a short test result: one row (texts of the columns) per proposal.
 */
public class BddResult
{
	private final List<String[]> rows = new ArrayList<>();

	public void addRow(String... columns)
	{
		// The array is stored as passed, not copied, so later changes to it show in the rows.
		rows.add(columns);
	}

	public List<String[]> getRows()
	{
		// The live list, with no copy.
		return rows;
	}
}
