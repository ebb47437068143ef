package com.pelrelix.ds.gradex.tactic;

/**
 * The "Fail" result kind, the counterpart of the pass result of a test tactic. A script sees it as false.
 */
public final class FailResultType extends AbstractTacticResultType {

	public static final FailResultType failResultType = new FailResultType();

	/**
	 * Private, so failResultType is the only instance, compared by identity.
	 */
	private FailResultType() {
		super("Fail", Boolean.FALSE);
	}
}
