package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDNamedObject;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.ClassRegistry;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dSystemRuntimeException;

import java.util.List;

/**
 * Creates and adds the implicit children of ASAM atoms.
 */
public final class Asam3dMCDContainerSupport
{
	private Asam3dMCDContainerSupport()
	{
	}

	/** A new atom of the class registered for the XML tag. */
	public static Object getObjectForTag(String tag)
	{
		// An unregistered tag throws instead of answering null.
		Class<?> c = ClassRegistry.findClassFromTag(tag);
		if (c == null)
		{
			throw new Asam3dSystemRuntimeException("No class registered for tag " + tag);
		}
		try
		{
			// Needs an accessible no-argument constructor; a reflection failure is wrapped
			// together with the tag.
			return c.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new Asam3dSystemRuntimeException("Cannot create an atom for tag " + tag, e);
		}
	}

	public static Asam3dObject getAsam3dObjectForTag(String tag)
	{
		return (Asam3dObject) getObjectForTag(tag);
	}

	/** Adds an implicit child: it gets the identifier and is not written with the model. */
	public static void add(ContainerAtom container, Object child, String identifier)
	{
		// A child that is not a GrAtom is added as it is, without an identifier.
		if (child instanceof GrAtom)
		{
			GrAtom atom = (GrAtom) child;
			atom.setIdentifier(identifier);
			// Non-persistent, so the child is rebuilt from the database instead of being written
			// with the model.
			atom.setPersistent(false);
		}
		container.add(child);
	}

	public static boolean canLoadChild(String identifier)
	{
		// A null or empty identifier cannot be loaded.
		return identifier != null && !identifier.isEmpty();
	}

	public static <T> List<T> iterable(MCDNamedCollection<? extends MCDNamedObject> collection, Class<T> c)
			throws MCDException
	{
		return Asam3dSupport.iterable(collection, c);
	}

	/** Forgets cached database objects (after the project was reloaded); nothing is cached here. */
	public static void clearMCDDbObjectCache()
	{
	}
}
