package com.pelrelix.ds.gradex.protocol;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.tactic.TacticContext;

/**
 * Observer attributes of a quantity observation; it may run on the work manager's threads.
 */
public class QuantityObserverAttributes extends DefaultObserverAttributes {

	/**
	 * False unless set, so by default the observation runs on the caller's thread.
	 */
	private boolean useWorkManager;

	public QuantityObserverAttributes(TacticContext tacticContext, GrAtom requester) {
		super(tacticContext, requester);
	}

	/** True to make the observation on a work-manager thread rather than the caller's. */
	public void setUseWorkManager(boolean useWorkManager) {
		this.useWorkManager = useWorkManager;
	}
}
