// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDRequestParameter extends MCDNamedObject
{
	private MCDValue value;

	MCDRequestParameter(MCDSimulation.SimNode node)
	{
		super(node);
		if (node.get("default") != null)
		{
			value = new MCDSimValue((int) node.getLong("dataType", 0), node.get("default"));
		}
	}

	public MCDValue getValue() throws MCDException
	{
		return value;
	}

	/** A number outside the parameter's <interval lower upper lowerType upperType> (27905 open) is refused. */
	public void setValue(MCDValue value) throws MCDException
	{
		int type = getDataType();
		if (value != null && type >= 4 && type <= 13 && value.getValueAsString().matches("-?[0-9.]+"))
		{
			double v = Double.parseDouble(value.getValueAsString());
			for (MCDSimulation.SimNode i : node.all("interval"))
			{
				double lower = Double.parseDouble(i.get("lower", "-Infinity"));
				double upper = Double.parseDouble(i.get("upper", "Infinity"));
				if (v < lower || v > upper || (v == lower && i.getLong("lowerType", 0) == 27905)
						|| (v == upper && i.getLong("upperType", 0) == 27905))
				{
					throw new MCDParameterizationException(7, "value " + value.getValueAsString() + " of "
							+ getShortName() + " is outside its interval " + lower + ".." + upper);
				}
			}
		}
		this.value = value;
	}

	public int getDataType() throws MCDException
	{
		return (int) node.getLong("dataType", 0);
	}

	public MCDDbParameter getDbObject() throws MCDException
	{
		return new MCDDbParameter(node);
	}
}
