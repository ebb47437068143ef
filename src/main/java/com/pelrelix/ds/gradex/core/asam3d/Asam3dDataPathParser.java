package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

/**
 * Finds a response parameter by a path of steps: "SN:A;SN:B" is the child A, then its child B; a step "PT:eSTRUCTURE"
 * is the first child of that parameter type.
 */
public final class Asam3dDataPathParser
{
	private static final String SHORT_NAME = "SN:";
	private static final String PARAMETER_TYPE = "PT:";
	/** The data types of the parameter type names: multiplexer, structure, environment data. */
	private static final java.util.Map<String, Integer> TYPES = java.util.Map.of("eMULTIPLEXER", 20, "eSTRUCTURE", 23,
			"eENVDATADESC", 24);

	private Asam3dDataPathParser()
	{
	}

	/** The parameter at the path below the parameter, or null if a step is missing. */
	public static MCDResponseParameter getMCDParameterForPath(MCDResponseParameter parameter, String path)
			throws MCDException
	{
		MCDResponseParameter current = parameter;
		// split drops trailing empty strings, so "SN:A;" is a single step.
		for (String step : path.split(";"))
		{
			// A missing step ends the walk with null instead of failing on the next one.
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
		// Splits off the first step, for example "SN:A;SN:B;SN:C" gives "SN:A" and "SN:B;SN:C".
		String[] steps = path.split(";", 2);
		MCDResponseParameter first = findChild(parameters, steps[0]);
		return first == null || steps.length == 1 ? first : getMCDParameterForPath(first, steps[1]);
	}

	static MCDResponseParameter findChild(MCDResponseParameters parameters, String step) throws MCDException
	{
		// A step without the "SN:" prefix is taken as a short name as it stands.
		String name = step.startsWith(SHORT_NAME) ? step.substring(SHORT_NAME.length()) : step;
		// An unknown "PT:" type name gives null, and the step is then matched as a short name, by
		// its whole text.
		Integer type = step.startsWith(PARAMETER_TYPE) ? TYPES.get(step.substring(PARAMETER_TYPE.length())) : null;
		for (long i = 0; i < parameters.getCount(); i++)
		{
			MCDResponseParameter p = parameters.getItemByIndex(i);
			// The first matching parameter wins; the Integer is unboxed, so types compare by
			// number.
			if (type != null ? type == p.getDataType() : name.equals(p.getShortName()))
			{
				return p;
			}
		}
		return null;
	}
}
