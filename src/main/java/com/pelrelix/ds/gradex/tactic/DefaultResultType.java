package com.pelrelix.ds.gradex.tactic;

/**
 * The result type of a tactic that has no other outcome.
 */
public final class DefaultResultType extends AbstractTacticResultType
{
	public static final DefaultResultType defaultResultType = new DefaultResultType();

	/**
	 * Private, so defaultResultType is the only instance, compared by identity.
	 */
	private DefaultResultType()
	{
		super("Default", "Default");
	}
}
