// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// <interval lower upper lowerType upperType [dataType]>; the types are the int codes the file gives
// (27905 open, 27906 closed); dataType defaults to the enclosing parameter's.
package asam.d;

public class MCDInterval extends MCDNamedObject
{
	MCDInterval(MCDSimulation.SimNode node)
	{
		super(node);
	}

	private int dataType()
	{
		MCDSimulation.SimNode n = node;
		while (n != null && n.get("dataType") == null)
		{
			n = n.parent;
		}
		return n == null ? 0 : (int) n.getLong("dataType", 0);
	}

	public MCDValue getLowerLimit() throws MCDException
	{
		return new MCDSimValue(dataType(), node.get("lower", ""));
	}

	public MCDValue getUpperLimit() throws MCDException
	{
		return new MCDSimValue(dataType(), node.get("upper", ""));
	}

	public int getLowerLimitIntervalType() throws MCDException
	{
		return (int) node.getLong("lowerType", -1);
	}

	public int getUpperLimitIntervalType() throws MCDException
	{
		return (int) node.getLong("upperType", -1);
	}
}
