// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDConstraint extends MCDObject
{
	MCDConstraint(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDScaleConstraints getScaleConstraints() throws MCDException
	{
		return new MCDScaleConstraints(node.all("scaleConstraint"));
	}
}
