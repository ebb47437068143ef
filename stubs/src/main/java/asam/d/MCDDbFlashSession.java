// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <flashSession shortName flashKey priority> with <dataBlock type> children holding <segment uncompressedSize>.
package asam.d;

public class MCDDbFlashSession extends MCDDbObject
{
	MCDDbFlashSession(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public long getPriority() throws MCDException
	{
		return node.getLong("priority", 0);
	}

	public MCDDbFlashDataBlocks getDbDataBlocks() throws MCDException
	{
		return new MCDDbFlashDataBlocks(node.all("dataBlock"));
	}
}
