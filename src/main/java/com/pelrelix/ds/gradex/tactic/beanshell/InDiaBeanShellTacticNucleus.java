/*
 * Nucleus for the BeanShell variant; it adds nothing to BeanShellTacticNucleus.
 */
package com.pelrelix.ds.gradex.tactic.beanshell;

public class InDiaBeanShellTacticNucleus extends BeanShellTacticNucleus
{
	public InDiaBeanShellTacticNucleus() 
	{
		super();
	}
}
