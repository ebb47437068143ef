package com.pelrelix.ds.gradex.tactic.beanshell.commands;

import bsh.CallStack;
import bsh.EvalError;
import bsh.Interpreter;

import com.pelrelix.ds.gradex.tactic.BlockingTactic;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

public class execute {
	/**
	 * Runs the given tactic in the current tactic context, forbidding stepback 
	 * <p> 
	 * @return Object script value of the tactic result, or null if there is no result 
	 * @exception Exception if the argument is not a TacticModel or the execution fails
	 */
	public static Object invoke(Interpreter env, CallStack callstack, Object tactic) throws Exception {
		// The type is checked first so a wrong argument fails as a script EvalError before the
		// context is touched.
		if (! (tactic instanceof TacticModel)) { throw new EvalError("execute argument is not a TacticModel", null, callstack); }
	    TacticContext context = (TacticContext)env.get("tacticContext");
	    // Stepback is forbidden before the tactic runs, so the user cannot step back while it
	    // executes.
	    context.getPresentation().forbidStepback();
	    TacticResult tacticResult = BlockingTactic.execute(context, (TacticModel)tactic);
	    // A null result maps to a null script value rather than failing on the missing result
	    // type.
	    return (tacticResult == null)?null:tacticResult.getTacticResultType().getScriptValue();
	}
}
