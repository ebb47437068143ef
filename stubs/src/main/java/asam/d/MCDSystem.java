// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <mcd-simulation>: <interface>, <project>, <enum> children.
package asam.d;

public class MCDSystem extends MCDObject
{
	MCDSystem(MCDSimulation.SimNode root)
	{
		super(root);
	}

	public MCDInterfaces getConnectedInterfaces() throws MCDException
	{
		return new MCDInterfaces(node.all("interface"));
	}

	public MCDDbProjectDescriptions getDbProjectDescriptions() throws MCDException
	{
		return new MCDDbProjectDescriptions(node.all("project"));
	}

	public MCDEnumValue getEnumValue() throws MCDException
	{
		return new MCDEnumValue(node);
	}

	public MCDProject selectProjectByName(String name) throws MCDException
	{
		for (MCDSimulation.SimNode p : node.all("project"))
		{
			if (name.equals(p.get("shortName")))
			{
				return new MCDProject(p);
			}
		}
		throw new MCDParameterizationException(5, "no project named " + name);
	}
}
