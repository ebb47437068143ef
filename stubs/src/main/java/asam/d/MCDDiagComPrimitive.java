// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// Execution of a <service>. Attributes of the service that act when it runs:
//   error="code" [errorText]      the execution throws MCDException(code);
//   negativeResponse="nrc" [negativeResponseCount="n"]  the first n runs (all if absent) answer negatively;
//   clears="service" match="param" [single="requestParam"]  removes from that service's response the records that
//                                 hold a param named match (only those whose value equals the request param single,
//                                 when that request param has a value);
//   writes="key"                  stores the request parameter values in the ECU memory under key;
//   reads="key"                   response params named like a stored value of key answer that value;
//   selects="location"            a variant identification: the logical link switches to that location (ECU variant).
package asam.d;

import java.util.ArrayList;
import java.util.List;

public class MCDDiagComPrimitive extends MCDNamedObject
{
	private final Runnable effect;
	private final MCDLogicalLink link;
	private MCDRequestParameters requestParameters;

	MCDDiagComPrimitive(MCDSimulation.SimNode node, Runnable effect)
	{
		this(node, effect, null);
	}

	MCDDiagComPrimitive(MCDSimulation.SimNode node, Runnable effect, MCDLogicalLink link)
	{
		super(node);
		this.effect = effect;
		this.link = link;
	}

	public MCDDbDiagComPrimitive getDbObject() throws MCDException
	{
		return new MCDDbDataPrimitive(node);
	}

	public MCDRequestParameters getRequestParameters() throws MCDException
	{
		if (requestParameters == null)
		{
			requestParameters = new MCDRequestParameters(node.all("requestParam"));
		}
		return requestParameters;
	}

	public MCDResult executeSync() throws MCDException
	{
		if (effect != null)
		{
			effect.run();
			return new MCDResult(new MCDSimulation.SimNode("response", node), -1);
		}
		if (node.get("error") != null)
		{
			throw new MCDException((int) node.getLong("error", 0), node.get("errorText", "simulated error"));
		}
		if (node.get("negativeResponse") != null)
		{
			long left = node.getLong("negativeResponseCount", -1);
			if (left != 0)
			{
				if (left > 0)
				{
					node.attributes.put("negativeResponseCount", String.valueOf(left - 1));
				}
				return new MCDResult(new MCDSimulation.SimNode("response", node), (int) node.getLong("negativeResponse", 0));
			}
		}
		MCDSimulation.SimNode location = node.parent;
		if (node.get("selects") != null && link != null)
		{
			link.selectLocation(node.get("selects"));
		}
		if (node.get("clears") != null)
		{
			clear(location);
		}
		if (node.get("writes") != null)
		{
			for (MCDRequestParameter p : getRequestParameters().items)
			{
				if (p.getValue() != null)
				{
					location.attributes.put("memory:" + node.get("writes") + "." + p.getShortName(), p.getValue().getValueAsString());
				}
			}
		}
		MCDSimulation.SimNode response = node.first("response");
		response = response == null ? new MCDSimulation.SimNode("response", node) : response.copy(node);
		if (node.get("reads") != null)
		{
			fillFromMemory(response, location, "memory:" + node.get("reads") + ".");
		}
		return new MCDResult(response, -1);
	}

	private void fillFromMemory(MCDSimulation.SimNode n, MCDSimulation.SimNode location, String prefix)
	{
		for (MCDSimulation.SimNode c : n.children)
		{
			String stored = location.get(prefix + c.get("shortName"));
			if (stored != null)
			{
				c.attributes.put("value", stored);
			}
			fillFromMemory(c, location, prefix);
		}
	}

	private void clear(MCDSimulation.SimNode location) throws MCDException
	{
		String single = null;
		if (node.get("single") != null)
		{
			MCDRequestParameter p = getRequestParameters().getItemByName(node.get("single"));
			single = p.getValue() == null ? null : p.getValue().getValueAsString();
		}
		for (MCDSimulation.SimNode s : location.all("service"))
		{
			if (s.get("shortName", "").equals(node.get("clears")) && s.first("response") != null)
			{
				removeRecords(s.first("response"), node.get("match"), single);
			}
		}
	}

	private static void removeRecords(MCDSimulation.SimNode n, String match, String single)
	{
		List<MCDSimulation.SimNode> keep = new ArrayList<>();
		for (MCDSimulation.SimNode c : n.children)
		{
			MCDSimulation.SimNode m = null;
			for (MCDSimulation.SimNode cc : c.children)
			{
				if (match.equals(cc.get("shortName")))
				{
					m = cc;
				}
			}
			if (m == null)
			{
				removeRecords(c, match, single);
				keep.add(c);
			}
			else if (single != null && MCDSimulation.parseLong(single) != MCDSimulation.parseLong(m.get("value", "0")))
			{
				keep.add(c);
			}
		}
		n.children.clear();
		n.children.addAll(keep);
	}
}
