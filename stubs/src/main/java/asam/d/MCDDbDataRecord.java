// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <dataRecord shortName key data="hex">.
package asam.d;

public class MCDDbDataRecord extends MCDDbObject
{
	MCDDbDataRecord(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public byte[] getBinaryData() throws MCDException
	{
		return MCDSimulation.parseHex(node.get("data"));
	}

	public String getKey()
	{
		return node.get("key", "");
	}
}
