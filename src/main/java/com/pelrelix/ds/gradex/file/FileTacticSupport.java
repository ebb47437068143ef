package com.pelrelix.ds.gradex.file;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.file.exception.FileCreateFailedException;
import com.pelrelix.ds.gradex.file.exception.FileNotFoundException;
import com.pelrelix.ds.gradex.tactic.TacticSupport;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.gradex.value.FileValue;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the file tactics. Their properties hold a file either as a path (String), as a reference to
 * a file value or as a reference to a string value holding the path.
 */
public abstract class FileTacticSupport extends TacticSupport
{
	protected Nucleus createNucleus()
	{
		return new FileTacticNucleus();
	}

	/**
	 * This cast requires createNucleus to produce a FileTacticNucleus; a subclass that overrides
	 * it must keep that type.
	 */
	protected Object getProperty(String name)
	{
		return ((FileTacticNucleus) getNucleus()).properties.get(name);
	}

	protected void setProperty(String name, Object value)
	{
		// put returns the previous value, so listeners get old and new values; old is null on
		// first set.
		Object old = ((FileTacticNucleus) getNucleus()).properties.put(name, value);
		firePropertyChange(name, old, value);
	}

	/** The file the property holds or refers to; null when unset. */
	protected File getFileProperty(String name)
	{
		Object value = getProperty(name);
		// The lookup order is a File, then a reference to a file value, then anything that
		// resolves to a path string.
		if (value == null || value instanceof File)
		{
			return (File) value;
		}
		FileValue fileValue = getRefObject(value, FileValue.class);
		if (fileValue != null)
		{
			return fileValue.getFileValue();
		}
		// A reference to neither a file value nor a string value yields null, as for an unset
		// property.
		String path = getStringProperty(name);
		return path == null ? null : new File(path);
	}

	/** The string the property holds or refers to; null when unset. */
	protected String getStringProperty(String name)
	{
		Object value = getProperty(name);
		// Only a String or a reference to a string value gives a result; any other type gives
		// null.
		if (value == null || value instanceof String)
		{
			return (String) value;
		}
		StringValue stringValue = getRefObject(value, StringValue.class);
		return stringValue == null ? null : stringValue.getStringValue();
	}

	protected FileNotFoundException doFileInvalid(File file)
	{
		return new FileNotFoundException("File not found: " + file);
	}

	protected FileCreateFailedException doTargetInvalid(File target)
	{
		return new FileCreateFailedException("Not a directory: " + target);
	}

	protected FileCreateFailedException doTargetCreateFailed(File target)
	{
		return new FileCreateFailedException("Directory could not be created: " + target);
	}

	protected FileCreateFailedException doCreateFailed(Exception e)
	{
		return new FileCreateFailedException("File could not be created: " + e.getMessage(), e);
	}

	/** The tactic's properties by name. */
	public static class FileTacticNucleus extends TacticSupportNucleus
	{
		/**
		 * Insertion order is kept, so properties are written in the order they were first set.
		 */
		private Map<String, Object> properties = new LinkedHashMap<>();

		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			super.writeObject(out, owner);
			// The format is a count followed by name and value pairs; readObject must read them
			// back in the same order.
			out.writeInteger(properties.size());
			for (Map.Entry<String, Object> e : properties.entrySet())
			{
				out.writeString(e.getKey());
				writeReference(out, owner, e.getValue());
			}
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			// A fresh map drops entries from before the read, so no stale properties remain.
			properties = new LinkedHashMap<>();
			int count = in.readInteger();
			for (int i = 0; i < count; i++)
			{
				properties.put(in.readString(), in.readObject());
			}
		}

		public Nucleus copy()
		{
			FileTacticNucleus copy = (FileTacticNucleus) super.copy();
			// The copy gets its own map, so setting a property on one nucleus leaves the other
			// unchanged; the values themselves are shared.
			copy.properties = new LinkedHashMap<>(properties);
			return copy;
		}
	}
}
