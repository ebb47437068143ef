// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

import java.util.List;

public class MCDTextTableElements extends MCDNamedCollection<MCDTextTableElement>
{
	MCDTextTableElements(List<MCDSimulation.SimNode> nodes)
	{
		super(nodes, MCDTextTableElement::new);
	}
}
