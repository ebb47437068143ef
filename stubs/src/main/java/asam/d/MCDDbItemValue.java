// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <itemValue shortName key meaning value>.
package asam.d;

public class MCDDbItemValue extends MCDDbObject
{
	MCDDbItemValue(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public String getKey()
	{
		return node.get("key", "");
	}

	public String getMeaning()
	{
		return node.get("meaning", "");
	}

	public MCDValue getPhysicalConstantValue() throws MCDException
	{
		return new MCDSimValue((int) node.parent.getLong("dataType", 13), node.get("value", "0"));
	}
}
