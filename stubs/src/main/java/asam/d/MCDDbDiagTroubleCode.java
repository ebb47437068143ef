// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <dtc shortName troubleCode display level textId text>.
package asam.d;

public class MCDDbDiagTroubleCode extends MCDDbObject
{
	MCDDbDiagTroubleCode(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public long getLevel() throws MCDException
	{
		return node.getLong("level", 0);
	}

	public long getTroubleCode() throws MCDException
	{
		return node.getLong("troubleCode", 0);
	}

	public String getDisplayTroubleCode() throws MCDException
	{
		return node.get("display", "");
	}

	public String getDiagTroubleCodeTextID() throws MCDException
	{
		return node.get("textId", "");
	}

	public String getUnicodeDTCText() throws MCDException
	{
		return node.get("text", "");
	}
}
