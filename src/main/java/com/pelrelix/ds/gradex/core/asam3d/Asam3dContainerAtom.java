package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbObject;
import asam.d.MCDException;
import asam.d.MCDNamedCollection;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.UpdateContext;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.service.Asam3dOptions;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3d;
import com.pelrelix.ds.gradex.message.MessageModel;

import java.awt.Image;
import java.util.Arrays;
import java.util.List;

/**
 * A container atom of the ASAM MCD-3D model. Besides its authored children it has "root children":
 * children that exist implicitly (mostly for objects of the diagnostic database). They are named by
 * getRootChildIdentifiers and created on demand by loadRootChild when findChild asks for them.
 */
public class Asam3dContainerAtom extends ContainerAtom implements Asam3dObject
{
	/** The prefix of the XML tags of the core ASAM atoms. */
	private static final String CORE_TAG_PREFIX = "";

	private static final String[] NO_IDENTIFIERS = new String[0];

	/** The XML tag of a core ASAM atom with the given name. */
	public static String getCoreAsam3dTag(String name)
	{
		return CORE_TAG_PREFIX + name;
	}

	/** The XML tag of this atom's class; getXmlTag answers it. */
	public String getMyXmlTag()
	{
		// Defaults to the inherited tag; subclasses give their own tag here rather than in
		// getXmlTag.
		return super.getXmlTag();
	}

	public String getXmlTag()
	{
		return getMyXmlTag();
	}

	// ---- root children ---------------------------------------------------------------------------

	/** The identifiers of the implicit children. */
	protected String[] getRootChildIdentifiers()
	{
		return NO_IDENTIFIERS;
	}

	/** All identifiers of implicit children. */
	protected String[] getAllRootChildIdentifiers()
	{
		return getRootChildIdentifiers();
	}

	/** Creates the implicit child with the identifier for the container (this atom or one standing for it). */
	protected Object loadRootChild(Asam3dContainerAtom container, String identifier)
	{
		return container.loadRootChild(identifier);
	}

	/** Creates and adds the implicit child with the identifier; null if there is none. */
	protected Object loadRootChild(String identifier)
	{
		return null;
	}

	/** Whether a child with the identifier may be loaded below this atom. */
	public boolean canLoadChild(String identifier)
	{
		return Asam3dMCDContainerSupport.canLoadChild(identifier);
	}

	/**
	 * The child with the identifier; an implicit child is loaded. While the identifiers are worked out
	 * (which may build what asks for the child), a nested search (in the same thread) for the same child
	 * finds it only if it is there.
	 */
	public GrAtom findChild(String identifier)
	{
		// Authored and already loaded children are found first; loading is tried only when none is
		// there.
		GrAtom child = super.findChild(identifier);
		// The key pairs thread and identifier, so only a nested search in the same thread is cut
		// short; another thread searching the same child still loads it.
		String search = Thread.currentThread().getId() + ":" + identifier;
		// add returns false while this thread is already searching the identifier, which ends the
		// recursion.
		if (child == null && identifier != null && canLoadChild(identifier) && searching.add(search))
		{
			try
			{
				// Only identifiers this atom names as implicit are loaded; working out the list
				// may itself call findChild.
				if (Arrays.asList(getRootChildIdentifiers()).contains(identifier))
				{
					Object o = loadRootChild(identifier);
					// When loadRootChild returns no atom, the child is looked up again in case it
					// was added meanwhile.
					child = o instanceof GrAtom ? (GrAtom) o : super.findChild(identifier);
				}
			}
			finally
			{
				// Removed in finally so a failed load does not block later searches for the
				// identifier.
				searching.remove(search);
			}
		}
		return child;
	}

	/**
	 * A concurrent set, since searches from several threads add and remove keys at the same time.
	 */
	private final java.util.Set<String> searching = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** The child with the identifier; with load, an implicit child is created if it is not there yet. */
	public GrAtom findChild(String identifier, boolean load) throws AtomException
	{
		// Without load only children already there are found.
		return load ? findChild(identifier) : super.findChild(identifier);
	}

	/** The enabled child with the identifier that is an instance of the class, or null. */
	public <T> T getEnabledContentItem(String identifier, Class<T> c, boolean load) throws AtomException
	{
		GrAtom child = findChild(identifier, load);
		// A disabled child counts as absent.
		return child != null && Base.isEnabled(child) ? Base.getInstanceOf(child, c) : null;
	}

	/** A feature of this atom (an observer or stimulator model of its own), or null; see getInstanceOf. */
	protected <T> T getMyInstanceOf(Class<T> feature)
	{
		return null;
	}

	public <T> T getInstanceOf(Class<T> c)
	{
		T t = getMyInstanceOf(c);
		// A feature of the atom's own takes precedence over the inherited lookup.
		return t != null ? t : super.getInstanceOf(c);
	}

	/**
	 * rootChildrenLoaded is volatile because it is set outside the lock.
	 */
	private volatile boolean rootChildrenLoaded;
	private boolean loadingRootChildren;

	/** Loads the implicit children once, before the contents are searched by class. */
	protected void ensureRootChildrenLoaded()
	{
		synchronized (this)
		{
			// Returns at once while a load is running, so a nested class search during the load
			// sees only the children loaded so far.
			if (rootChildrenLoaded || loadingRootChildren)
			{
				return;
			}
			loadingRootChildren = true;
		}
		try
		{
			// The loading runs outside the lock, so findChild calls that reach back into this atom
			// do not hold it.
			for (String identifier : getRootChildIdentifiers())
			{
				findChild(identifier);
			}
			// Set only after every identifier was tried; an exception leaves it false, so the next
			// call loads again.
			rootChildrenLoaded = true;
		}
		finally
		{
			loadingRootChildren = false;
		}
	}

	public <T> List<T> getChildren(Class<T> c)
	{
		// Implicit children are loaded first so that class searches find them as well.
		ensureRootChildrenLoaded();
		return super.getChildren(c);
	}

	public <T> List<T> getEnabledContents(Class<T> c)
	{
		ensureRootChildrenLoaded();
		return super.getEnabledContents(c);
	}

	/** Loads all implicit children. */
	public void loadContents()
	{
		// Unlike ensureRootChildrenLoaded, this runs on every call and does not set
		// rootChildrenLoaded.
		for (String identifier : getRootChildIdentifiers())
		{
			findChild(identifier);
		}
		super.loadContents();
	}

	/** The object as an instance of the class, or null. */
	public static <T> T cast(Object object, Class<T> c)
	{
		return Base.getInstanceOf(object, c);
	}

	// ---- Asam3dObject --------------------------------------------------------------------------

	public ICAsam3d.Implementor getImplementor()
	{
		return ICAsam3d.Implementor.CORE;
	}

	public ContainerAtom asContainerAtom()
	{
		return this;
	}

	public Asam3dServer getAsam3dServer()
	{
		return Asam3dSupport.getAsam3dAncestor(this, Asam3dServer.class);
	}

	public IAsam3dLink getIAsam3dLink()
	{
		return Asam3dSupport.getAsam3dAncestor(this, IAsam3dLink.class);
	}

	public IAsam3dIdMapper getIAsam3dIdMapper()
	{
		Asam3dMCDContainer container = getParent(Asam3dMCDContainer.class);
		// Without an MCD container ancestor, identifiers map to themselves.
		return container != null ? container.getIAsam3dIdMapper() : IAsam3dIdMapper.IDENTITY;
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.OTHER;
	}

	/** True for an implicit child (made for a database object, not written with the model). */
	public boolean isServerChild()
	{
		// Implicit children are exactly the atoms that are not persistent.
		return !isPersistent();
	}

	public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException
	{
		return null;
	}

	public <T extends MCDDbObject> T getMCDDbChild(String variant, String identifier, Class<T> clazz)
	{
		try
		{
			MCDNamedCollection children = getMCDNamedChildren(variant);
			if (children == null)
			{
				return null;
			}
			// The identifier is turned back into the database short name for the variant before
			// the names are compared.
			String shortName = getIAsam3dIdMapper().getShortName(variant, identifier);
			for (String name : children.getNames())
			{
				if (name.equals(shortName))
				{
					return Base.getInstanceOf(children.getItemByName(name), clazz);
				}
			}
			return null;
		}
		catch (MCDException e)
		{
			// A database error reads as no child.
			return null;
		}
	}

	public <T extends MCDDbObject> T findChildMCDDbObject(String identifier, Class<T> clazz)
	{
		IAsam3dLink link = getIAsam3dLink();
		// Searches the selected runtime variant of the link; without a link the result is null.
		return link == null ? null : getMCDDbChild(link.getSelectedRuntimeVariant(), identifier, clazz);
	}

	public Object getConfiguration(String key)
	{
		Asam3dServer server = getAsam3dServer();
		return server == null ? null : server.getConfigurationValue(key);
	}

	public <T> T getContainer(Class<T> clazz)
	{
		return Asam3dSupport.getAsam3dAncestor(this, clazz);
	}

	public void resetInternal()
	{
		for (Object child : getChildren())
		{
			if (child instanceof Asam3dObject)
			{
				((Asam3dObject) child).resetInternal();
			}
		}
	}

	public String getNameAsString()
	{
		MessageModel name = getName();
		// Without a name the identifier is shown; the description below falls back the same way.
		return name == null ? getIdentifier() : name.getLocalisedString();
	}

	public String getDescriptionAsString()
	{
		MessageModel description = getDescription();
		return description == null ? getIdentifier() : description.getLocalisedString();
	}

	/** The options of the ASAM layer (user preferences). */
	protected Asam3dOptions getAsam3dOptions()
	{
		return Asam3dOptions.getInstance();
	}

	// ---- loaded children, caches and the editor ---------------------------------------------------

	private final java.util.Map<String, Object> values = new java.util.concurrent.ConcurrentHashMap<>();

	/** The children there are now (implicit children only once they were loaded). */
	public java.util.Collection<Object> getLoadedChildren()
	{
		return getChildren();
	}

	/** Drops the implicit children that were loaded; they are loaded again when asked for. */
	public void unloadChildren()
	{
		// Cleared first so the next class search loads the implicit children again.
		rootChildrenLoaded = false;
		for (Object child : getChildren())
		{
			// Only children that are not persistent are removed; authored children stay.
			if (child instanceof GrAtom && !((GrAtom) child).isPersistent())
			{
				remove(child);
			}
		}
	}

	/** Drops the values cached on this atom. */
	public void clearCache()
	{
		values.clear();
	}

	/** A value cached on this atom under the key, or null. */
	public Object getValue(String key)
	{
		return values.get(key);
	}

	/** Caches the value under the key (null removes it). */
	public void setValue(String key, Object value)
	{
		// ConcurrentHashMap accepts no null values, so null removes the entry instead.
		if (value == null)
		{
			values.remove(key);
		}
		else
		{
			values.put(key, value);
		}
	}

	/** Rebuilds the implicit children after the diagnostic data changed. */
	public void updateChildren(UpdateContext updateContext)
	{
		// The children and the cache are both dropped, so both are rebuilt from the new data on
		// next use.
		unloadChildren();
		clearCache();
	}

	public void updateChildren()
	{
		updateChildren(new UpdateContext());
	}

	/** The atom this one is based on, as an instance of the class, or null. */
	public <T> T getBase(Class<T> c)
	{
		return Base.getInstanceOf(getBase(), c);
	}

	/** Whether the atom is shown without children in trees. */
	public boolean isLeaf()
	{
		return false;
	}

	/** The icon of the atom when open in a tree; null for the default icon. */
	public Image getOpenedIcon(int size)
	{
		return null;
	}

	/** The icon of this atom's kind; null for the default icon. */
	public Image getMyIcon(int kind)
	{
		return null;
	}

	public Image getIcon(int kind)
	{
		Image icon = getMyIcon(kind);
		// Falls back to the inherited icon when this atom's kind has none.
		return icon != null ? icon : super.getIcon(kind);
	}
}
