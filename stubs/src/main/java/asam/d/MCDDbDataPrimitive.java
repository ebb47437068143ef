// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

import java.util.ArrayList;
import java.util.List;

public class MCDDbDataPrimitive extends MCDDbDiagComPrimitive
{
	MCDDbDataPrimitive(MCDSimulation.SimNode node)
	{
		super(node);
	}

	public MCDDbDataPrimitives getRelatedDataPrimitives(String relation) throws MCDException
	{
		List<MCDSimulation.SimNode> l = new ArrayList<>();
		for (MCDSimulation.SimNode r : node.all("related"))
		{
			if (relation.equals(r.get("relation")))
			{
				for (MCDSimulation.SimNode s : node.parent.all("service"))
				{
					if (s.get("shortName", "").equals(r.get("ref")))
					{
						l.add(s);
					}
				}
			}
		}
		return new MCDDbDataPrimitives(l);
	}
}
