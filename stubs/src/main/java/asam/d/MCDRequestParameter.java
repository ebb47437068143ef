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

	/** A number outside all of the parameter's <interval lower upper lowerType upperType>s (27905 open) is refused. */
	public void setValue(MCDValue value) throws MCDException
	{
		int type = getDataType();
		java.util.List<MCDSimulation.SimNode> intervals = node.all("interval");
		if (value != null && type >= 4 && type <= 13 && !intervals.isEmpty() && value.getValueAsString().matches("-?[0-9]+(\\.[0-9]+)?"))
		{
			double v = Double.parseDouble(value.getValueAsString());
			boolean valid = false;
			for (MCDSimulation.SimNode i : intervals)
			{
				double lower = Double.parseDouble(i.get("lower", "-Infinity"));
				double upper = Double.parseDouble(i.get("upper", "Infinity"));
				valid |= (v > lower || v == lower && i.getLong("lowerType", 0) != 27905)
						&& (v < upper || v == upper && i.getLong("upperType", 0) != 27905);
			}
			if (!valid)
			{
				throw new MCDParameterizationException(7, "value " + value.getValueAsString() + " of " + getShortName()
						+ " is outside its valid intervals");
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
