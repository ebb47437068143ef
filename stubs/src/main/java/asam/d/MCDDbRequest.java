// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDDbRequest extends MCDDbObject
{
	MCDDbRequest(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbRequestParameters getDbRequestParameters() throws MCDException
	{
		return new MCDDbRequestParameters(node.all("requestParam"));
	}
}
