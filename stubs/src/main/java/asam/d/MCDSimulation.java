// Stand-in for the ASAM MCD-3D server runtime (the vendor's system factory and its ODX/PDX project data).
// Not the real server: it reads what it answers (interfaces, projects, locations, logical links, DTCs, response
// trees, coding records, option items, flash sessions) from a simulation file in XML that a run or a test writes.
// The file is named by the system property "asam.d.simulation" (see README, "ASAM MCD-3D simulation file").
package asam.d;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MCDSimulation
{
	public static final String PROPERTY_FILE = "asam.d.simulation";

	private MCDSimulation() {}

	/** Creates the system from the file named by the system property asam.d.simulation. */
	public static MCDSystem createSystem() throws MCDException
	{
		String path = System.getProperty(PROPERTY_FILE);
		if (path == null)
		{
			throw new MCDException(1, "no simulation file: system property " + PROPERTY_FILE + " is not set");
		}
		return createSystem(new File(path));
	}

	public static MCDSystem createSystem(File file) throws MCDException
	{
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			return new MCDSystem(toNode(root, null));
		}
		catch (Exception e)
		{
			throw new MCDException(2, "cannot read simulation file " + file + ": " + e);
		}
	}

	private static SimNode toNode(Element e, SimNode parent)
	{
		SimNode n = new SimNode(e.getTagName(), parent);
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			n.attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		NodeList list = e.getChildNodes();
		for (int i = 0; i < list.getLength(); i++)
		{
			if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
			{
				n.children.add(toNode((Element) list.item(i), n));
			}
		}
		return n;
	}

	/** One element of the simulation file. */
	public static final class SimNode
	{
		final String tag;
		SimNode parent;
		final Map<String, String> attributes = new LinkedHashMap<>();
		final List<SimNode> children = new ArrayList<>();

		SimNode(String tag, SimNode parent)
		{
			this.tag = tag;
			this.parent = parent;
		}

		String get(String name)
		{
			return attributes.get(name);
		}

		String get(String name, String def)
		{
			String v = attributes.get(name);
			return v == null ? def : v;
		}

		long getLong(String name, long def)
		{
			String v = attributes.get(name);
			return v == null ? def : parseLong(v);
		}

		List<SimNode> all(String childTag)
		{
			List<SimNode> l = new ArrayList<>();
			for (SimNode c : children)
			{
				if (c.tag.equals(childTag))
				{
					l.add(c);
				}
			}
			return l;
		}

		SimNode first(String childTag)
		{
			for (SimNode c : children)
			{
				if (c.tag.equals(childTag))
				{
					return c;
				}
			}
			return null;
		}

		SimNode root()
		{
			return parent == null ? this : parent.root();
		}

		SimNode copy(SimNode newParent)
		{
			SimNode n = new SimNode(tag, newParent);
			n.attributes.putAll(attributes);
			for (SimNode c : children)
			{
				n.children.add(c.copy(n));
			}
			return n;
		}
	}

	static long parseLong(String v)
	{
		v = v.trim();
		if (v.startsWith("0x") || v.startsWith("0X"))
		{
			return Long.parseUnsignedLong(v.substring(2), 16);
		}
		return Long.parseLong(v);
	}

	static byte[] parseHex(String hex)
	{
		if (hex == null)
		{
			return new byte[0];
		}
		hex = hex.replace(" ", "");
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
		{
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static String toHex(byte[] b)
	{
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
		{
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}
}
