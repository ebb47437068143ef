// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDDbProjectDescription extends MCDDbObject
{
	MCDDbProjectDescription(MCDSimulation.SimNode node)
	{
		super(node);
	}
}
