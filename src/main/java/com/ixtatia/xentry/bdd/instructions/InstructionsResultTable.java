package com.ixtatia.xentry.bdd.instructions;

import com.ixtatia.xentry.bdd.ResultTable;
import com.ixtatia.xentry.bdd.service.InstructionResult;

import java.awt.BorderLayout;

import javax.swing.JList;

/**
 * Shows the instructions of a short test as a list.
 */
public class InstructionsResultTable extends ResultTable
{
	private static final long serialVersionUID = 1L;

	private final transient InstructionsContainer container;

	public InstructionsResultTable(InstructionsContainer container)
	{
		this.container = container;
	}

	public void renderDetailTable(InstructionResult result)
	{
		removeAll();
		// Copies the instructions when rendering, so later changes to the result do not show. Any
		// previous list is removed first.
		add(new JList<>(result.getInstructions().toArray(new String[0])), BorderLayout.CENTER);
		revalidate();
	}
}
