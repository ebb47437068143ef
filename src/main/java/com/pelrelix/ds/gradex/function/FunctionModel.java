package com.pelrelix.ds.gradex.function;

import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;

/**
 * A tactic that takes arguments: a call (createFunctionCall) holds the value of each argument.
 */
public interface FunctionModel extends TacticModel
{
	int getArgCount();

	FunctionArgument getArgument(int index);

	/**
	 * Each call gets a new, empty FunctionCall, so calls never share argument values.
	 */
	default FunctionCall createFunctionCall()
	{
		return new FunctionCall();
	}

	void execute(TacticContext context, TacticListener listener, FunctionCall call) throws Exception;
}
