// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDResponse extends MCDNamedObject
{
	MCDResponse(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDResponseParameters getResponseParameters() throws MCDException
	{
		return new MCDResponseParameters(node.all("param"));
	}
}
