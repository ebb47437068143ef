package com.pelrelix.ds.gradex.tactic.beanshell;

import com.pelrelix.ds.gradex.tactic.script.ScriptTacticBeanInfo;

import java.beans.BeanDescriptor;

/**
 * BeanShellTacticBeanInfo.
 *
 * BeanInfo for BeanShellTactic
 */
public class BeanShellTacticBeanInfo extends ScriptTacticBeanInfo
{
	/**
	 * Ties these bean descriptions to BeanShellTactic.
	 */
	protected Class getBeanClass ()
	{
		return BeanShellTactic.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// "BeanShell" is the name passed to the inherited descriptor builder.
		return getBeanDescriptor( "BeanShell" );
	}
}
