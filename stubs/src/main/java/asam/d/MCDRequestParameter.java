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

	public void setValue(MCDValue value) throws MCDException
	{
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
