// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDDbFlashDataBlock extends MCDDbObject
{
	MCDDbFlashDataBlock(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public String getDataBlockType() throws MCDException
	{
		return node.get("type", "");
	}

	public MCDDbFlashSegments getDbFlashSegments() throws MCDException
	{
		return new MCDDbFlashSegments(node.all("segment"));
	}
}
