package com.pelrelix.ds.gradex.tactic;

/**
 * The "Pass" result kind; a control pane shows its next button for it.
 */
public final class PassResultType extends AbstractTacticResultType {

	public static final PassResultType passResultType = new PassResultType();

	private PassResultType() {
		super("Pass", "Pass");
	}
}
