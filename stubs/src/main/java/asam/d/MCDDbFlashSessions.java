// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

import java.util.List;

public class MCDDbFlashSessions extends MCDNamedCollection<MCDDbFlashSession>
{
	MCDDbFlashSessions(List<MCDSimulation.SimNode> nodes)
	{
		super(nodes, MCDDbFlashSession::new);
	}

	public MCDDbFlashSession getDbFlashSessionByFlashKey(String flashKey) throws MCDException
	{
		for (MCDDbFlashSession s : items)
		{
			if (flashKey.equals(s.node.get("flashKey")))
			{
				return s;
			}
		}
		throw new MCDParameterizationException(8, "no flash session with key " + flashKey);
	}
}
