// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// The positive response a <service> defines: the parameters of its <response> element.
package asam.d;

public class MCDDbResponse extends MCDDbObject
{
	MCDDbResponse(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbResponseParameters getDbResponseParameters() throws MCDException
	{
		return new MCDDbResponseParameters(node.all("param"));
	}
}
