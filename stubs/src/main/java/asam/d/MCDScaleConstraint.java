// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <scaleConstraint label computed> with one <interval>.
package asam.d;

public class MCDScaleConstraint extends MCDNamedObject
{
	MCDScaleConstraint(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDInterval getInterval() throws MCDException
	{
		MCDSimulation.SimNode i = node.first("interval");
		return i == null ? null : new MCDInterval(i);
	}

	public String getShortLabel() throws MCDException
	{
		return node.get("label", "");
	}

	public boolean isComputed() throws MCDException
	{
		return Boolean.parseBoolean(node.get("computed", "false"));
	}
}
