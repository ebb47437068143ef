// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
package asam.d;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class MCDNamedCollection<T extends MCDNamedObject>
{
	final List<T> items;

	MCDNamedCollection(List<T> items)
	{
		this.items = items;
	}

	MCDNamedCollection(List<MCDSimulation.SimNode> nodes, Function<MCDSimulation.SimNode, T> create)
	{
		this.items = new ArrayList<>();
		for (MCDSimulation.SimNode n : nodes)
		{
			items.add(create.apply(n));
		}
	}

	public long getCount() throws MCDException
	{
		return items.size();
	}

	public T getItemByIndex(long index) throws MCDException
	{
		if (index < 0 || index >= items.size())
		{
			throw new MCDParameterizationException(3, "index out of range: " + index);
		}
		return items.get((int) index);
	}

	public T getItemByName(String name) throws MCDException
	{
		for (T t : items)
		{
			if (t.getShortName().equals(name))
			{
				return t;
			}
		}
		throw new MCDParameterizationException(4, "no item named " + name);
	}

	public String[] getNames() throws MCDException
	{
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = items.get(i).getShortName();
		}
		return names;
	}
}
