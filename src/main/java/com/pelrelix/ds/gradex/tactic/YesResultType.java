package com.pelrelix.ds.gradex.tactic;

/**
 * The "Yes" result kind; a control pane shows its next button for it.
 */
public final class YesResultType extends AbstractTacticResultType {

	/**
	 * The only instance; the private constructor stops any other from being made.
	 */
	public static final YesResultType yesResultType = new YesResultType();

	private YesResultType() {
		super("Yes", "Yes");
	}
}
