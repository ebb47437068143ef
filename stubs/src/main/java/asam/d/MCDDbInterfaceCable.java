// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDDbInterfaceCable extends MCDDbObject
{
	MCDDbInterfaceCable(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public String getInterfaceConnectorType() throws MCDException
	{
		return node.get("connectorType", "");
	}
}
