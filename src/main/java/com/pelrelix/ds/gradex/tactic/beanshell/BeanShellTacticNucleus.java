package com.pelrelix.ds.gradex.tactic.beanshell;

import com.pelrelix.ds.gradex.tactic.script.ScriptTacticNucleus;

/**
 * BeanShellTacticNucleus.
 *
 * Nucleus of the BeanShell ScriptTactic; holds the state
 * of this class.
 */
public class BeanShellTacticNucleus extends ScriptTacticNucleus
{
}
