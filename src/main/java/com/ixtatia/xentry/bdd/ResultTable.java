package com.ixtatia.xentry.bdd;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The view of a BDD answer (proposals or instructions).
 */
public class ResultTable extends JPanel
{
	private static final long serialVersionUID = 1L;

	public ResultTable()
	{
		// BorderLayout, so subclasses put their view in CENTER.
		super(new BorderLayout());
	}
}
