// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// Names of enumeration codes: <enum code="..." name="..."/> children of the root; unknown codes give the number.
package asam.d;

public class MCDEnumValue extends MCDObject
{
	MCDEnumValue(MCDSimulation.SimNode root)
	{
		super(root);
	}

	public String getStringFromEnum(int code) throws MCDException
	{
		for (MCDSimulation.SimNode e : node.all("enum"))
		{
			if (e.getLong("code", -1) == code)
			{
				return e.get("name");
			}
		}
		return String.valueOf(code);
	}
}
