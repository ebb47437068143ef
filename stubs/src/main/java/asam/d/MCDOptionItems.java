// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

import java.util.ArrayList;

public class MCDOptionItems extends MCDNamedCollection<MCDOptionItem>
{
	MCDOptionItems(MCDConfigurationRecord record)
	{
		super(new ArrayList<>());
		for (MCDSimulation.SimNode n : record.node.all("optionItem"))
		{
			items.add(new MCDOptionItem(n, record));
		}
	}
}
