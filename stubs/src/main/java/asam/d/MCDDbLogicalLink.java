// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDDbLogicalLink extends MCDDbObject
{
	MCDDbLogicalLink(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbLocation getDbLocation() throws MCDException
	{
		String name = node.get("location");
		for (MCDSimulation.SimNode l : node.parent.all("location"))
		{
			if (l.get("shortName", "").equals(name))
			{
				return new MCDDbLocation(l);
			}
		}
		throw new MCDParameterizationException(7, "no location " + name + " for link " + getShortName());
	}
}
