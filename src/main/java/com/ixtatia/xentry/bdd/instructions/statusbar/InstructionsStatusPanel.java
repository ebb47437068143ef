package com.ixtatia.xentry.bdd.instructions.statusbar;

import com.ixtatia.xentry.bdd.StatusPanel;
import com.ixtatia.xentry.bdd.service.BddStatusHolder;

/**
 * The state of the instructions in the status bar.
 */
public class InstructionsStatusPanel extends StatusPanel
{
	protected boolean isShown(BddStatusHolder status)
	{
		// Instructions count whether or not proposals came with them.
		return status.isInstructionsAvailable() || status.isInstructionsAvailableWithoutProposals();
	}
}
