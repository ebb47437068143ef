// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDObject
{
	final MCDSimulation.SimNode node;

	MCDObject(MCDSimulation.SimNode node)
	{
		this.node = node;
	}
}
