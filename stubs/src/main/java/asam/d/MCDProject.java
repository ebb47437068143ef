// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <project shortName>: <location> and <logicalLink shortName location> children.
package asam.d;

public class MCDProject extends MCDNamedObject
{
	MCDProject(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbLogicalLinks getDbLogicalLinks() throws MCDException
	{
		return new MCDDbLogicalLinks(node.all("logicalLink"));
	}

	public MCDLogicalLink createLogicalLink(MCDDbLogicalLink dbLink, MCDInterface iface) throws MCDException
	{
		// The interface argument is ignored in this stub, while the real server creates the link
		// on that interface.
		return new MCDLogicalLink(dbLink);
	}

	/** The stand-in holds no created links, so there is nothing to remove. */
	public void removeLogicalLink(MCDLogicalLink link) throws MCDException
	{
	}
}
