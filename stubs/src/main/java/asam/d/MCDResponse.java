// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <response error="code" [errorText]>: the response reports that error (its parameters are still answered).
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

	public boolean hasError() throws MCDException
	{
		return node.get("error") != null;
	}

	public MCDError getError() throws MCDException
	{
		return hasError() ? new MCDError((int) node.getLong("error", 0), node.get("errorText", "simulated response error")) : null;
	}
}
