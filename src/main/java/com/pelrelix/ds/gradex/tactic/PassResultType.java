package com.pelrelix.ds.gradex.tactic;

/**
 * The "Pass" result kind; a control pane shows its next button for it. A script sees it as true.
 */
public final class PassResultType extends AbstractTacticResultType {

	public static final PassResultType passResultType = new PassResultType();

	/**
	 * Private, so passResultType is the only instance, compared by identity.
	 */
	private PassResultType() {
		super("Pass", Boolean.TRUE);
	}
}
