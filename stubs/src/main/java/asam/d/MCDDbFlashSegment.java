// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDDbFlashSegment extends MCDDbObject
{
	MCDDbFlashSegment(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public long getUncompressedSize() throws MCDException
	{
		return node.getLong("uncompressedSize", 0);
	}
}
