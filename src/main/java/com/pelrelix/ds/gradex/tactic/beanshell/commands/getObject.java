package com.pelrelix.ds.gradex.tactic.beanshell.commands;

import bsh.CallStack;
import bsh.EvalError;
import bsh.Interpreter;

import com.pelrelix.ds.gradex.tactic.beanshell.BeanShellTactic;
import com.pelrelix.ds.gradex.tactic.beanshell.BeanShellUtils;
import com.pelrelix.ds.util.ApplicationLogger;

public class getObject {
	
	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(getObject.class);
	
	/**
	 * Returns the java object corresponding to the uri string
	 * <p>
	 * @param uri - String the unique resource identifier 
	 * @return Object - the java object corresponding to the uri string
	 * @exception EvalError
	 */
	public static Object invoke(Interpreter env, CallStack callstack, String uri) throws EvalError {
		// Every lookup is logged with its uri.
		LOGGER.info("GRADEX.MDLBENSHL.0003", "getObject(" + uri + ")") ;
		// The interpreter must already hold the running tactic under the name "tactic"; the uri is
		// resolved against it.
		BeanShellTactic tactic = (BeanShellTactic) env.get("tactic");
		return BeanShellUtils.getBeanShellObject(tactic, uri);
	}
}
