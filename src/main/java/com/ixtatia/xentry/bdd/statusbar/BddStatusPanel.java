package com.ixtatia.xentry.bdd.statusbar;

import com.ixtatia.xentry.bdd.StatusPanel;
import com.ixtatia.xentry.bdd.service.BddStatusHolder;

/**
 * The state of the BDD proposals in the status bar.
 */
public class BddStatusPanel extends StatusPanel
{
	/**
	 * Only the two BDD states show the panel; the instruction states do not.
	 */
	protected boolean isShown(BddStatusHolder status)
	{
		return status.isBddAvailable() || status.isBddAvailableWithoutProposals();
	}
}
