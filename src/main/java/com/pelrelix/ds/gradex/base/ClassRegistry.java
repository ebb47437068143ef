package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.atom.GrAtom;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The classes the model loader may create, by name and by XML tag. Atom classes are known from the
 * tag table com/pelrelix/ds/gradex/atom/tags.properties (TAG=class) on the class path, and from
 * registerClass / registerTag.
 */
public final class ClassRegistry
{
	public static final String TAG_TABLE = "com/pelrelix/ds/gradex/atom/tags.properties";

	private static final Map<String, Class<?>> byName = new ConcurrentHashMap<>();
	/**
	 * Values are either a Class or a class name String from the tag table; a String is replaced by
	 * its Class once findClassFromTag resolves it.
	 */
	private static final Map<String, Object> byTag = new ConcurrentHashMap<>();
	private static volatile boolean tableLoaded;

	private ClassRegistry()
	{
	}

	/** Registers a class by its name, and an atom class also by its XML tag. */
	public static void registerClass(Class<?> c)
	{
		if (c == null)
		{
			return;
		}
		byName.put(c.getName(), c);
		// Only concrete atom classes get a tag, because getTag may have to create an instance to
		// ask for it.
		if (GrAtom.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()))
		{
			String tag = getTag(c);
			if (tag != null)
			{
				byTag.put(tag, c);
			}
		}
	}

	public static void registerTag(String tag, Class<?> c)
	{
		byTag.put(tag, c);
	}

	public static Class<?> findClass(String name)
	{
		// A miss falls back to Class.forName and caches the result. A name that cannot be found or
		// linked gives null, is not cached, and is tried again on the next call.
		Class<?> c = byName.get(name);
		if (c == null)
		{
			try
			{
				c = Class.forName(name);
				byName.put(name, c);
			}
			catch (ClassNotFoundException | LinkageError e)
			{
				return null;
			}
		}
		return c;
	}

	/** The class registered for the XML tag, or null. */
	public static Class<?> findClassFromTag(String tag)
	{
		loadTable();
		Object o = byTag.get(tag);
		if (o instanceof String)
		{
			Class<?> c = findClass((String) o);
			if (c == null)
			{
				return null;
			}
			// Caches the resolved class in place of its name, so each tag's name is resolved only
			// once.
			byTag.put(tag, c);
			return c;
		}
		return (Class<?>) o;
	}

	/** The XML tag of an atom class: its XML_TAG constant, else what a new instance answers. */
	public static String getTag(Class<?> c)
	{
		try
		{
			// getDeclaredField finds only a constant declared in this class itself, not an
			// inherited one, so a subclass without its own XML_TAG is asked through an instance.
			Field f = c.getDeclaredField("XML_TAG");
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class)
			{
				f.setAccessible(true);
				return (String) f.get(null);
			}
		}
		catch (NoSuchFieldException | IllegalAccessException | RuntimeException e)
		{
			// fall through to an instance
		}
		try
		{
			return ((GrAtom) c.getDeclaredConstructor().newInstance()).getXmlTag();
		}
		catch (ReflectiveOperationException | RuntimeException | LinkageError e)
		{
			return null;
		}
	}

	private static void loadTable()
	{
		// Double-checked with the volatile flag so the table is read once. If reading fails, the
		// flag stays false and the next lookup tries again.
		if (tableLoaded)
		{
			return;
		}
		synchronized (ClassRegistry.class)
		{
			if (tableLoaded)
			{
				return;
			}
			try (InputStream in = ClassRegistry.class.getClassLoader().getResourceAsStream(TAG_TABLE))
			{
				if (in != null)
				{
					Properties p = new Properties();
					p.load(in);
					for (String tag : p.stringPropertyNames())
					{
						// putIfAbsent: a tag registered in code before the table is read keeps its
						// class.
						byTag.putIfAbsent(tag, p.getProperty(tag).trim());
					}
				}
			}
			catch (IOException e)
			{
				throw new IllegalStateException("cannot read " + TAG_TABLE, e);
			}
			tableLoaded = true;
		}
	}
}
