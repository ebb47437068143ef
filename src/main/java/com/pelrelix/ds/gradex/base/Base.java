package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.GrShortcut;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.util.Disposable;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static helpers that answer questions about any model object: atoms answer for themselves, other
 * objects through their interfaces (Named, HasUrl, Disposable) or their BeanInfo. Also holds the
 * process-wide state of the runtime: the development environment (the current Session), the
 * runtime/authoring flag and the configuration directory.
 */
public final class Base
{
	/**
	 * Read and written only through the synchronized accessors, under the class lock.
	 */
	private static Session developmentEnvironment;
	/**
	 * Starts true; setRuntime(false) marks authoring. Not volatile, so set it before other threads
	 * read it.
	 */
	private static boolean runtime = true;
	/**
	 * Volatile, so a value set on one thread is seen by others without locking.
	 */
	private static volatile boolean inModelAction;

	private Base()
	{
	}

	// ---- process state ----------------------------------------------------------------------

	/** The current session; created on first use over the working directory if none was set. */
	public static synchronized Session getDevelopmentEnvironment()
	{
		// Under the class lock, so concurrent first callers share one session; after
		// setDevelopmentEnvironment(null) the next call makes a fresh one.
		if (developmentEnvironment == null)
		{
			developmentEnvironment = new Session();
		}
		return developmentEnvironment;
	}

	public static synchronized void setDevelopmentEnvironment(Session session)
	{
		developmentEnvironment = session;
	}

	public static Object getService(ServiceSelector selector)
	{
		// Goes through getDevelopmentEnvironment, so this creates the session if none exists.
		return getDevelopmentEnvironment().getService(selector);
	}

	public static Object getDevelopmentEnvironmentService(Class<?> serviceClass)
	{
		return getService(new SimpleServiceSelector(serviceClass));
	}

	/** True while the delivered program runs models; false while they are authored. */
	public static boolean isRuntime()
	{
		return runtime;
	}

	public static void setRuntime(boolean value)
	{
		runtime = value;
	}

	public static boolean isPublicationTime()
	{
		// Always false here; branches that need it true never run.
		return false;
	}

	public static boolean isInEclipse()
	{
		return false;
	}

	public static boolean isInModelAction()
	{
		return inModelAction;
	}

	public static void setInModelAction(boolean value)
	{
		inModelAction = value;
	}

	/** Logging of model actions is always on in this build; nothing to switch on. */
	public static void checkLoggingActive()
	{
	}

	/** The configuration directory: config/ under the working directory. */
	public static File getConfigurationDir()
	{
		// The JVM property gradex.configuration.dir names another directory (default: config in the working directory).
		return new File(System.getProperty("gradex.configuration.dir", "config")).getAbsoluteFile();
	}

	public static URL getConfigurationDirURL()
	{
		try
		{
			// For an existing directory the URL ends in a slash, e.g. file:/work/config/, so
			// relative names resolve inside it.
			return getConfigurationDir().toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			// Not expected for a file URI; wrapped so callers need not catch it.
			throw new IllegalStateException(e);
		}
	}

	// ---- content ------------------------------------------------------------------------------

	public static Object getContent(Session session, URL url) throws TargetNotFoundException
	{
		// A null session means the development environment.
		if (session == null)
		{
			session = getDevelopmentEnvironment();
		}
		// Unlike the three-argument form, a missing target throws TargetNotFoundException.
		return session.getContent(url, null);
	}

	/** The object that the URL names, loaded through the session's repository; null when there is none. */
	public static Object getContent(Session session, URL url, Object requestor)
	{
		if (session == null)
		{
			session = getDevelopmentEnvironment();
		}
		try
		{
			return session.getContent(url, requestor);
		}
		catch (TargetNotFoundException e)
		{
			// Only a missing target gives null; other failures still propagate.
			return null;
		}
	}

	/** The object as an instance of the class: itself, or the target of a shortcut; null if neither is one. */
	@SuppressWarnings("unchecked")
	public static <T> T getInstanceOf(Object object, Class<T> c)
	{
		// At most 32 objects are tested (the object and 31 shortcut targets), so a cycle of
		// shortcuts ends with null instead of looping.
		int depth = 0;
		while (object != null && depth++ < 32)
		{
			if (c.isInstance(object))
			{
				return (T) object;
			}
			// An object of the wrong class that is not a shortcut ends the search.
			if (!(object instanceof GrShortcut))
			{
				return null;
			}
			object = ((GrShortcut) object).getTarget();
		}
		return null;
	}

	public static void dispose(Object object)
	{
		if (object instanceof Disposable)
		{
			((Disposable) object).dispose();
		}
	}

	/** A deep copy made by writing the object to a model stream and reading it back. */
	public static Object clone(Object object, int depth)
	{
		// Non-atoms are returned themselves, not copied.
		if (!(object instanceof GrAtom))
		{
			return object;
		}
		try
		{
			GrAtom atom = (GrAtom) object;
			ModelOutput out = new ModelOutput();
			out.writeObject(atom);
			ModelInput in = new ModelInput(out.toString(), atom.getUrl());
			GrAtom copy = (GrAtom) in.readObject();
			// The copy has no URL of its own but shares the original's session.
			copy.setUrl(null);
			copy.setSession(atom.getSession());
			return copy;
		}
		catch (IOException e)
		{
			// Write or read failure becomes unchecked; no partial copy is returned.
			throw new IllegalStateException("cannot clone " + object, e);
		}
	}

	/** The resource (stored model) the object belongs to, or null. */
	public static Object findResource(Object object)
	{
		return object instanceof GrAtom ? ((GrAtom) object).getResource() : null;
	}

	// ---- identity and names -----------------------------------------------------------------

	public static URL getUrl(Object object)
	{
		if (object instanceof GrAtom)
		{
			return ((GrAtom) object).getUrl();
		}
		if (object instanceof HasUrl)
		{
			return ((HasUrl) object).getUrl();
		}
		return null;
	}

	/** The URL by which the first object refers to the second. */
	public static URL getUrl(Object from, Object to)
	{
		// The source plays no part: the answer is the target's own URL.
		return getUrl(to);
	}

	public static String getIdentifier(Object object)
	{
		if (object instanceof GrAtom)
		{
			return ((GrAtom) object).getIdentifier();
		}
		// Non-atoms use toString; null gives null.
		return object == null ? null : object.toString();
	}

	public static MessageModel getName(Object object)
	{
		// A Named object's own name comes first; a null name falls through to the atom identifier,
		// then to the class display name, and "" for null.
		if (object instanceof Named)
		{
			MessageModel name = ((Named) object).getName();
			if (name != null)
			{
				return name;
			}
		}
		if (object instanceof GrAtom && ((GrAtom) object).getIdentifier() != null)
		{
			return new SimpleMessage(((GrAtom) object).getIdentifier());
		}
		return new SimpleMessage(object == null ? "" : getClassName(object));
	}

	public static MessageModel getDescription(Object object)
	{
		// Tried in order: Named description, the atom's design description, the BeanInfo short
		// description; "" when there is no BeanInfo.
		if (object instanceof Named && ((Named) object).getDescription() != null)
		{
			return ((Named) object).getDescription();
		}
		if (object instanceof GrAtom)
		{
			MessageModel d = ((GrAtom) object).getDesignDescription();
			if (d != null)
			{
				return d;
			}
		}
		BeanInfo info = getBeanInfo(object);
		String text = info == null ? "" : info.getBeanDescriptor().getShortDescription();
		return new SimpleMessage(text);
	}

	/** The display name of the object's class (its BeanInfo's), else the class's simple name. */
	public static String getClassName(Object object)
	{
		if (object == null)
		{
			return "";
		}
		BeanInfo info = getBeanInfo(object);
		// A BeanInfo without a descriptor falls back to the simple class name; a Class argument is
		// named as itself, not as Class.
		if (info != null && info.getBeanDescriptor() != null)
		{
			return info.getBeanDescriptor().getDisplayName();
		}
		Class<?> c = object instanceof Class ? (Class<?>) object : object.getClass();
		return c.getSimpleName();
	}

	public static String getDesignName(Object object)
	{
		if (object instanceof GrAtom)
		{
			return ((GrAtom) object).getDesignName();
		}
		return getName(object).getLocalisedString();
	}

	/** The path of the object within its model, for messages and logs. */
	public static String getDesignPath(Object object)
	{
		if (object instanceof GrAtom)
		{
			return ((GrAtom) object).getDesignPath();
		}
		URL url = getUrl(object);
		return url != null ? url.toString() : String.valueOf(object);
	}

	/** The BeanInfo icon of the object (or class) of the given kind (BeanInfo.ICON_*). */
	public static Image getIcon(Object object, int kind)
	{
		if (object instanceof Named)
		{
			Image image = ((Named) object).getIcon(kind);
			if (image != null)
			{
				return image;
			}
		}
		BeanInfo info = getBeanInfo(object);
		return info == null ? null : info.getIcon(kind);
	}

	public static Image getDesignIcon(Object object, int kind)
	{
		return getIcon(object, kind);
	}

	private static BeanInfo getBeanInfo(Object object)
	{
		if (object == null)
		{
			return null;
		}
		// A Class argument is introspected as itself, not as java.lang.Class.
		Class<?> c = object instanceof Class ? (Class<?>) object : object.getClass();
		try
		{
			return Introspector.getBeanInfo(c);
		}
		catch (IntrospectionException | RuntimeException e)
		{
			// Failure gives null, and callers fall back to their defaults.
			return null;
		}
	}

	// ---- state of atoms -----------------------------------------------------------------------

	public static boolean isEnabled(Object object)
	{
		// Non-atoms count as enabled, while the other state flags below are false for them.
		return !(object instanceof GrAtom) || ((GrAtom) object).isEnabled();
	}

	public static boolean isReadOnly(Object object)
	{
		return object instanceof GrAtom && ((GrAtom) object).isReadOnly();
	}

	public static boolean isTemplate(Object object)
	{
		return object instanceof GrAtom && ((GrAtom) object).isTemplate();
	}

	public static boolean isPersistent(Object object)
	{
		return object instanceof GrAtom && ((GrAtom) object).isPersistent();
	}

	public static boolean isInherited(Object object)
	{
		return object instanceof GrAtom && ((GrAtom) object).isInherited();
	}

	public static boolean isConditional(Object object)
	{
		return object instanceof GrAtom && ((GrAtom) object).isConditional();
	}
}
