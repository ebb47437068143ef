package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.ContainerTacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The state of the DTC tools and tactics: their settings, kept as named attributes of the atom's
 * element in the model file (an unset setting has no attribute).
 */
public class SettingsNucleus extends ContainerTacticSupportNucleus
{
	/**
	 * Only these names are written and read. Values set under other names stay in memory but are
	 * not saved.
	 */
	private final String[] names;
	private Map<String, String> values = new HashMap<>();

	public SettingsNucleus(String... names)
	{
		this.names = names;
	}

	public String get(String name)
	{
		return values.get(name);
	}

	public String set(String name, String value)
	{
		// A null value removes the entry, so the map never holds null. Returns the previous value,
		// or null.
		return value == null ? values.remove(name) : values.put(name, value);
	}

	public boolean getBoolean(String name, boolean def)
	{
		String v = values.get(name);
		// Any stored text other than "true", ignoring case, gives false rather than def.
		return v == null ? def : Boolean.parseBoolean(v);
	}

	public int getInt(String name, int def)
	{
		String v = values.get(name);
		// A stored non-numeric value throws NumberFormatException instead of returning def.
		return v == null ? def : Integer.parseInt(v);
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		super.writeObject(out, owner);
		for (String n : names)
		{
			out.writeAttribute(n, values.get(n));
		}
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		for (String n : names)
		{
			set(n, in.readAttribute(n));
		}
	}

	public SettingsNucleus copy()
	{
		SettingsNucleus c = (SettingsNucleus) super.copy();
		// The map is copied, so changing settings on the copy leaves this nucleus unchanged.
		c.values = new HashMap<>(values);
		return c;
	}
}
