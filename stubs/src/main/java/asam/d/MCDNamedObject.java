// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDNamedObject extends MCDObject
{
	MCDNamedObject(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public String getShortName() throws MCDException
	{
		return node.get("shortName", "");
	}

	public String getLongName() throws MCDException
	{
		return node.get("longName", getShortName());
	}
}
