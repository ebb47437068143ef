package com.pelrelix.ds.gradex.tactic.script;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.function.FunctionCall;
import com.pelrelix.ds.gradex.function.FunctionModel;
import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.PassResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

/**
 * A tactic that runs a script embedded in the model. The script may take function arguments and
 * decides the result: with result type 0 the tactic ends with its default result, with result type 1
 * with pass or fail.
 */
public abstract class ScriptTactic extends TacticSupport implements FunctionModel
{
	/**
	 * Bean names used in property change events and in ScriptTacticBeanInfo.
	 */
	public static final String PROPERTY_SCRIPT = "script";

	public static final String PROPERTY_RESULT_TYPE = "resultType";

	public static final int RESULT_TYPE_DEFAULT = 0;

	/**
	 * Only this value changes the results. Every other value, not just 0, keeps the inherited
	 * results.
	 */
	public static final int RESULT_TYPE_PASS_FAIL = 1;

	/**
	 * Shared by all script tactics.
	 */
	protected static final TacticResult passResult = new SimpleTacticResult(PassResultType.passResultType);

	protected static final TacticResult failResult = new SimpleTacticResult(FailResultType.failResultType);

	protected Nucleus createNucleus()
	{
		return new ScriptTacticNucleus();
	}

	private ScriptTacticNucleus state()
	{
		return (ScriptTacticNucleus) getNucleus();
	}

	public String getScript()
	{
		return state().getScript();
	}

	public void setScript(String script)
	{
		// The nucleus setter returns the previous value, so the event carries both the old and the
		// new script.
		firePropertyChange(PROPERTY_SCRIPT, state().setScript(script), script);
	}

	public int getResultType()
	{
		return state().getResultType();
	}

	public void setResultType(int resultType)
	{
		firePropertyChange(PROPERTY_RESULT_TYPE, state().setResultType(resultType), resultType);
	}

	public TacticResult[] getResults()
	{
		if (getResultType() == RESULT_TYPE_PASS_FAIL)
		{
			return new TacticResult[] { passResult, failResult };
		}
		return super.getResults();
	}

	public int getArgCount()
	{
		return state().getArguments().size();
	}

	public FunctionArgument getArgument(int index)
	{
		// The index must lie in 0 to getArgCount() - 1, otherwise the list throws
		// IndexOutOfBoundsException.
		return state().getArguments().get(index);
	}

	public void addArgument(FunctionArgument argument)
	{
		// Appends without a property change event. Duplicates are kept.
		state().getArguments().add(argument);
	}

	/** Runs the script with the argument values of the function call (null: no arguments). */
	public abstract void execute(TacticContext context, TacticListener listener, FunctionCall call) throws Exception;
}
