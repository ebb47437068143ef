// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <service shortName semantic>: <requestParam>, <related relation ref>, <response> children.
package asam.d;

public class MCDDbDiagComPrimitive extends MCDDbObject
{
	MCDDbDiagComPrimitive(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public String getSemantic() throws MCDException
	{
		return node.get("semantic", "");
	}

	/** The responses the service defines (its <response> element). */
	public MCDDbResponses getDbResponses() throws MCDException
	{
		return new MCDDbResponses(node.all("response"));
	}

	public MCDDbRequest getDbRequest() throws MCDException
	{
		return new MCDDbRequest(node);
	}
}
