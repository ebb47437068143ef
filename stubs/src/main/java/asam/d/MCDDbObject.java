// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

public class MCDDbObject extends MCDNamedObject
{
	MCDDbObject(MCDSimulation.SimNode node)
	{
		super(node);
	}

	/** Object type code as given by the attribute objectType (0 if absent). */
	public int getObjectType() throws MCDException
	{
		return (int) node.getLong("objectType", 0);
	}
}
