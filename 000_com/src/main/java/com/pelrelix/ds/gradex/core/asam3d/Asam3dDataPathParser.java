package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

/**
 * Finds a response parameter by a path of short names: "SN:A;SN:B" is the child A, then its child B.
 */
public final class Asam3dDataPathParser
{
	private static final String SHORT_NAME = "SN:";

	private Asam3dDataPathParser()
	{
	}

	/** The parameter at the path below the parameter, or null if a step is missing. */
	public static MCDResponseParameter getMCDParameterForPath(MCDResponseParameter parameter, String path)
			throws MCDException
	{
		MCDResponseParameter current = parameter;
		for (String step : path.split(";"))
		{
			if (current == null)
			{
				return null;
			}
			current = findChild(current.getParameters(), step);
		}
		return current;
	}

	/** The parameter at the path below the parameters (its first step names one of them). */
	public static MCDResponseParameter getMCDParameterForPath(MCDResponseParameters parameters, String path)
			throws MCDException
	{
		String[] steps = path.split(";", 2);
		MCDResponseParameter first = findChild(parameters, steps[0]);
		return first == null || steps.length == 1 ? first : getMCDParameterForPath(first, steps[1]);
	}

	static MCDResponseParameter findChild(MCDResponseParameters parameters, String step) throws MCDException
	{
		String name = step.startsWith(SHORT_NAME) ? step.substring(SHORT_NAME.length()) : step;
		for (long i = 0; i < parameters.getCount(); i++)
		{
			MCDResponseParameter p = parameters.getItemByIndex(i);
			if (name.equals(p.getShortName()))
			{
				return p;
			}
		}
		return null;
	}
}
