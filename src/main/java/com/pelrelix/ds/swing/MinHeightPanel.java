/*
 * Panel whose preferred and maximum heights are pinned to its minimum height while widths come
 * from JPanel as usual, so layouts honouring these sizes do not stretch it vertically.
 */
package com.pelrelix.ds.swing;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class MinHeightPanel extends JPanel
{
	private static final long serialVersionUID = 7005560656216450279L;

	public MinHeightPanel()
	{
	}

	public MinHeightPanel(LayoutManager l)
	{
		super(l);
	}

	public MinHeightPanel(LayoutManager l, boolean b)
	{
		super(l, b);
	}

	public MinHeightPanel(boolean b)
	{
		super(b);
	}

	public Dimension getPreferredSize()
	{
		Dimension dimp = super.getPreferredSize();
		Dimension dimm = super.getMinimumSize();

		dimp.height = (int) dimm.getHeight();
		return dimp;
	}

	public Dimension getMaximumSize()
	{
		Dimension dimp = super.getMaximumSize();
		Dimension dimm = super.getMinimumSize();

		dimp.height = (int) dimm.getHeight();
		return dimp;
	}
}
