package com.pelrelix.ds.gradex.tactic.script;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.function.FunctionArgument;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * State of a ScriptTactic: the script, the result type and the function arguments.
 */
public class ScriptTacticNucleus extends TacticSupportNucleus
{
	/**
	 * Starts empty rather than null, though setScript may still store null.
	 */
	private String script = "";

	/**
	 * Defaults to 0, the default result type.
	 */
	private int resultType;

	private List<FunctionArgument> arguments = new ArrayList<>();

	public String getScript()
	{
		return script;
	}

	public String setScript(String aScript)
	{
		String old = script;
		script = aScript;
		return old;
	}

	public int getResultType()
	{
		return resultType;
	}

	public int setResultType(int aType)
	{
		int old = resultType;
		resultType = aType;
		return old;
	}

	public List<FunctionArgument> getArguments()
	{
		return arguments;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		// The write order (script, result type, argument count, arguments) must match readObject
		// exactly.
		super.writeObject(out, owner);
		out.writeString(script);
		out.writeInteger(resultType);
		out.writeInteger(arguments.size());
		for (FunctionArgument argument : arguments)
		{
			out.writeObject(argument);
		}
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		script = in.readString();
		resultType = in.readInteger();
		int count = in.readInteger();
		// The list is replaced, not appended to, so reading again does not duplicate arguments. A
		// count of zero or less reads no arguments.
		arguments = new ArrayList<>();
		for (int i = 0; i < count; i++)
		{
			arguments.add((FunctionArgument) in.readObject());
		}
	}

	public Nucleus copy()
	{
		ScriptTacticNucleus copy = (ScriptTacticNucleus) super.copy();
		// The copy gets its own list, so adding arguments to one does not change the other. The
		// argument objects themselves are shared.
		copy.arguments = new ArrayList<>(arguments);
		return copy;
	}
}
