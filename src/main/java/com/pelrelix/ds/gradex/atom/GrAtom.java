package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.ModelEvent;
import com.pelrelix.ds.gradex.base.ModelListener;
import com.pelrelix.ds.gradex.base.Named;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.base.features.CloneContext;
import com.pelrelix.ds.gradex.base.features.Resource;
import com.pelrelix.ds.gradex.base.features.UrlMap;
import com.pelrelix.ds.gradex.io.ObjectReference;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;
import com.pelrelix.ds.net.RelativeURL;
import com.pelrelix.ds.util.Disposable;
import com.pelrelix.ds.xml.XmlSaveContext;

import org.w3c.dom.Element;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeListener;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An object of an authored diagnosis model. Its persistent state is in its Nucleus (createNucleus); it
 * is written to and read from a model file under its XML tag (getXmlTag). It lives in a container
 * (its bean context, the owner), and is addressed by a URL: the URL of its owner followed by its
 * identifier; a model's root atom has the URL of its file.
 */
public class GrAtom implements Model, Named, HasUrl, BeanContextChild, Disposable
{
	/**
	 * Property names passed to firePropertyChange by the setters below; listeners that filter by
	 * name must use these strings.
	 */
	public static final String PROPERTY_IDENTIFIER = "identifier";
	public static final String PROPERTY_ENABLE = "enable";
	public static final String PROPERTY_NAME = "name";

	/** An empty text, for atoms without a name or description. */
	private static final MessageModel EMPTY = new SimpleMessage("");

	/**
	 * Created on first use by getNucleus, so the subclass's createNucleus decides its type; clone
	 * gives the copy its own copy.
	 */
	private Nucleus nucleus;
	private BeanContext beanContext;
	private GrAtom owner;
	private PropertyDescriptor embeddedProperty;
	private Session session;
	/**
	 * A URL set here (a root's file) is answered as is; while null, getUrl derives one from the
	 * owner on every call without storing it.
	 */
	private URL url;
	private PropertyChangeSupport propertySupport;
	private CopyOnWriteArrayList<ModelListener> modelListeners;
	private boolean attached;
	private boolean persistent = true;
	private boolean loaded = true;
	private boolean embedded;
	protected Object base;
	/**
	 * Nesting count for checkLoop; transient, so Java serialization never writes it.
	 */
	private transient int loopDepth;

	// ---- state ----------------------------------------------------------------------------------

	/** Creates the nucleus that holds this atom's persistent state; subclasses answer their own. */
	protected Nucleus createNucleus()
	{
		return new Nucleus();
	}

	public Nucleus getNucleus()
	{
		// Created on first use, so an atom never answers a null nucleus unless setNucleus was
		// given null.
		if (nucleus == null)
		{
			nucleus = createNucleus();
		}
		return nucleus;
	}

	protected void setNucleus(Nucleus nucleus)
	{
		this.nucleus = nucleus;
	}

	/** The XML tag this atom is written under; by default the class's simple name. */
	public String getXmlTag()
	{
		return getClass().getSimpleName();
	}

	/** Writes the persistent state (the nucleus). */
	public void writeObject(ModelOutput out) throws IOException
	{
		getNucleus().writeObject(out, this);
	}

	/** Reads the persistent state (the nucleus). */
	public void readObject(ModelInput in) throws IOException
	{
		getNucleus().readObject(in, this);
	}

	/**
	 * The element of this atom in a model file: under its XML tag, holding its persistent state
	 * (writeObject). Subclasses may append elements of their own.
	 */
	public Element saveXml(XmlSaveContext context) throws Exception
	{
		Element e = context.createElement(getXmlTag());
		ModelOutput out = context.getModelOutput();
		if (out != null)
		{
			out.writeInto(e, this);
		}
		return e;
	}

	/** Whether the atom is written at all. */
	public boolean getWriteObject(ModelOutput out)
	{
		return isPersistent();
	}

	/** The object written in place of this atom; itself by default. */
	public Object writeReplace(ModelOutput out) throws IOException
	{
		return this;
	}

	// ---- identity -------------------------------------------------------------------------------

	public String getIdentifier()
	{
		return getNucleus().getIdentifier();
	}

	public void setIdentifier(String identifier)
	{
		// The nucleus answers the previous identifier, which becomes the event's old value.
		String old = getNucleus().setIdentifier(identifier);
		// An owned atom's URL is derived from its identifier, so the stored URL is dropped; a root
		// atom keeps its fixed URL.
		if (getOwner() != null)
		{
			url = null;
		}
		firePropertyChange(PROPERTY_IDENTIFIER, old, identifier);
	}

	public int getScope()
	{
		return getNucleus().getScope();
	}

	public void setScope(int scope)
	{
		getNucleus().setScope(scope);
	}

	/** The URL of this atom: its owner's URL and its identifier, or the URL it was loaded from. */
	public URL getUrl()
	{
		if (url != null)
		{
			return url;
		}
		URL ownerUrl = Base.getUrl(getOwner());
		// Without an owner URL or an identifier the atom has no address, and relative references
		// from it cannot be resolved.
		if (ownerUrl == null || getIdentifier() == null)
		{
			return null;
		}
		try
		{
			String s = ownerUrl.toExternalForm();
			// Encoding keeps the identifier inside one path segment; '/' is added only if the
			// owner URL lacks it. Example: owner "file:/m/a.gdx" and identifier "x y" give
			// "file:/m/a.gdx/x+y".
			return new URL(s + (s.endsWith("/") ? "" : "/") + URLEncoder.encode(getIdentifier(), StandardCharsets.UTF_8));
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	/** The URL by which the given object refers to this atom. */
	public URL getUrl(Object from)
	{
		return getUrl();
	}

	/** Fixes the URL of a root atom (the model file it was loaded from). */
	public void setUrl(URL url)
	{
		this.url = url;
	}

	public String getUrlString()
	{
		URL u = getUrl();
		return u == null ? null : u.toExternalForm();
	}

	/** The URL that references inside this atom's model are resolved against. */
	public URL getXmlBase()
	{
		return getUrl();
	}

	/** The identifiers from the model's root to this atom, joined by '/'. */
	public String getDesignPath()
	{
		Object o = getOwner();
		// A missing identifier adds an empty segment, not the text "null".
		String id = getIdentifier() == null ? "" : getIdentifier();
		if (o instanceof GrAtom)
		{
			String p = ((GrAtom) o).getDesignPath();
			// An empty owner path adds no leading '/'. Example: owner path "" and identifier "a"
			// give "a"; owner path "a" and identifier "b" give "a/b".
			return p.isEmpty() ? id : p + "/" + id;
		}
		return id;
	}

	public String getDesignName()
	{
		return getName().getLocalisedString();
	}

	// ---- names ----------------------------------------------------------------------------------

	/** The name authored for this atom, or null. */
	public MessageModel getExplicitName()
	{
		Object n = getNucleus().getName();
		// A plain string is wrapped as a message; any other value is resolved as a reference and
		// gives null if it is no MessageModel.
		if (n instanceof String)
		{
			return new SimpleMessage((String) n);
		}
		return getRefObject(n, MessageModel.class);
	}

	/** The authored name as stored: a text, a message atom or a reference to one. */
	public Object getNameValue()
	{
		return getNucleus().getName();
	}

	public void setNameValue(Object name)
	{
		Object old = getNucleus().setName(name);
		firePropertyChange(PROPERTY_NAME, old, name);
	}

	/** The name used where none is authored: the identifier, else the class's name. */
	protected MessageModel getDefaultName()
	{
		return new SimpleMessage(getIdentifier() != null ? getIdentifier() : Base.getClassName(this));
	}

	public MessageModel getName()
	{
		MessageModel n = getExplicitName();
		return n != null ? n : getDefaultName();
	}

	public MessageModel getDescription()
	{
		return getDefaultDescription();
	}

	/** The description used where none is authored: the design description. */
	protected MessageModel getDefaultDescription()
	{
		return getDesignDescription();
	}

	/** The design description as text; depth limits how far contained atoms are described. */
	public String getDesignDescription(int depth)
	{
		return getDesignDescription().getLocalisedString();
	}

	/** The simple name of the atom's class. */
	public String getClassName()
	{
		return Base.getClassName(this);
	}

	public MessageModel getDesignDescription()
	{
		return EMPTY;
	}

	public Image getIcon(int kind)
	{
		return getDefaultIcon(kind);
	}

	/** The image of the atom's kind where it gives none of its own; none by default. */
	protected Image getDefaultIcon(int kind)
	{
		return null;
	}

	// ---- enable, flags --------------------------------------------------------------------------

	/** The enable setting: null (enabled), a Boolean, or a reference to a boolean value. */
	public Object getEnable()
	{
		return getNucleus().getEnable();
	}

	public void setEnable(Object enable)
	{
		Object old = getNucleus().setEnable(enable);
		firePropertyChange(PROPERTY_ENABLE, old, enable);
	}

	public BooleanValue getEnableObject()
	{
		return getRefObject(getEnable(), BooleanValue.class);
	}

	public boolean isEnabled()
	{
		Object e = getEnable();
		// No enable setting means enabled.
		if (e == null)
		{
			return true;
		}
		if (e instanceof Boolean)
		{
			return (Boolean) e;
		}
		BooleanValue value = getEnableObject();
		// Only an explicit FALSE disables; an unresolvable reference or a null boolean value
		// counts as enabled.
		return value == null || !Boolean.FALSE.equals(value.getBooleanValue());
	}

	public boolean isHidden()
	{
		return false;
	}

	public boolean isReadOnly()
	{
		return false;
	}

	public boolean isTemplate()
	{
		return false;
	}

	public boolean isInherited()
	{
		// Inherited as soon as any base is stored, whether an atom or a reference that has not
		// been resolved.
		return base != null;
	}

	public boolean isConditional()
	{
		// Conditional whenever any enable setting is stored, even Boolean.TRUE.
		return getEnable() != null;
	}

	public boolean isPersistent()
	{
		return persistent;
	}

	public void setPersistent(boolean persistent)
	{
		this.persistent = persistent;
	}

	public boolean isAttached()
	{
		return attached;
	}

	public void setAttached()
	{
		attached = true;
	}

	public void setAttached(boolean attached)
	{
		this.attached = attached;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	public boolean isEmbedded()
	{
		return embedded;
	}

	public void setEmbedded(boolean embedded)
	{
		this.embedded = embedded;
	}

	public boolean isAutoNamed()
	{
		return false;
	}

	// ---- place in the model ---------------------------------------------------------------------

	/** The atom this atom belongs to: its container, or the atom it is embedded in. */
	public GrAtom getOwner()
	{
		// A container's bean context wins over the owner field; the field counts only while the
		// atom is in no container.
		return beanContext instanceof GrAtom ? (GrAtom) beanContext : owner;
	}

	public void setOwner(GrAtom owner)
	{
		this.owner = owner;
		// The derived URL depends on the owner, so the stored one is dropped; for a root this also
		// drops its fixed file URL.
		url = null;
	}

	/** The property of the owner this atom is the value of, if it is embedded. */
	public PropertyDescriptor getEmbeddedProperty()
	{
		return embeddedProperty;
	}

	/** The authored comment of the atom; none by default. */
	public String getComment()
	{
		return null;
	}

	/** Whether the message is missing or empty. */
	public static boolean emptyMessage(MessageModel message)
	{
		return message == null || message.getLocalisedString() == null || message.getLocalisedString().isEmpty();
	}

	public BeanContext getBeanContext()
	{
		return beanContext;
	}

	public void setBeanContext(BeanContext context)
	{
		BeanContext old = beanContext;
		beanContext = context;
		if (context instanceof GrAtom)
		{
			// in a container its URL is the container's and its identifier (a cut atom kept its old one)
			owner = null;
			url = null;
		}
		firePropertyChange("beanContext", old, context);
	}

	/** The container this atom is in, or null. */
	public ContainerAtom getParent()
	{
		Object o = getOwner();
		return o instanceof ContainerAtom ? (ContainerAtom) o : null;
	}

	/** The nearest owner (this atom excluded) that is an instance of the class. */
	/** The nearest enclosing object of the class, typed as the caller takes it (the class or an atom type). */
	@SuppressWarnings("unchecked")
	public <T> T getParent(Class<?> c)
	{
		// Unchecked cast: if the caller's type does not match c, the ClassCastException is thrown
		// at the call site.
		return (T) getAncestor(c);
	}

	public <T> T getAncestor(Class<T> c)
	{
		Object o = getOwner();
		// The walk starts at the owner, so this atom itself is never answered.
		while (o != null)
		{
			if (c.isInstance(o))
			{
				return c.cast(o);
			}
			o = o instanceof GrAtom ? ((GrAtom) o).getOwner() : null;
		}
		return null;
	}

	/** Whether the context is one of this atom's owners. */
	public boolean isDescendantOf(BeanContext context)
	{
		Object o = getOwner();
		while (o != null)
		{
			if (o == context)
			{
				return true;
			}
			o = o instanceof GrAtom ? ((GrAtom) o).getOwner() : null;
		}
		return false;
	}

	/** The root atom of this atom's model. */
	public GrAtom getRootAtom()
	{
		GrAtom a = this;
		// getOwner only answers atoms, so the root is the first atom whose owner is null.
		while (a.getOwner() instanceof GrAtom)
		{
			a = a.getOwner();
		}
		return a;
	}

	public Session getSession()
	{
		// A session set on this atom wins; otherwise the owners' chain is asked, then the
		// development environment at the root.
		if (session != null)
		{
			return session;
		}
		Object o = getOwner();
		if (o instanceof GrAtom)
		{
			return ((GrAtom) o).getSession();
		}
		return Base.getDevelopmentEnvironment();
	}

	public void setSession(Session session)
	{
		this.session = session;
	}

	public <T> T getService(Class<T> c)
	{
		return getSession().getService(c);
	}

	public Object getService(ServiceSelector selector)
	{
		return getSession().getService(selector);
	}

	/** The resource (the stored model) this atom belongs to: itself or its nearest owner that is one; or null. */
	public Resource getResource()
	{
		// Unlike getAncestor, this atom itself is checked first.
		Object o = this;
		while (o != null)
		{
			if (o instanceof Resource)
			{
				return (Resource) o;
			}
			o = o instanceof GrAtom ? ((GrAtom) o).getOwner() : null;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T getInstanceOf(Class<T> c)
	{
		return Base.getInstanceOf(this, c);
	}

	/** The object that a URL fragment ('#...') names inside this atom; null if it names none. */
	public Object getFragment(Object requestor, String fragment) throws TargetNotFoundException
	{
		return null;
	}

	// ---- references -----------------------------------------------------------------------------

	/** The absolute URL of a reference relative to this atom (resolved against the owner's URL). */
	public URL getRefUrl(RelativeURL ref)
	{
		URL here = getUrl();
		if (here == null)
		{
			return null;
		}
		try
		{
			// Resolved against this atom's own URL, so a plain relative path names a sibling.
			// Example: "file:/m/a.gdx/x" with "y" gives "file:/m/a.gdx/y".
			return new URL(here, ref.getRelativePath());
		}
		catch (MalformedURLException e)
		{
			return null;
		}
	}

	/**
	 * The object a stored reference names: a RelativeURL or URL is looked up in the session, an
	 * ObjectReference names its target, any other value (an atom, a literal) is itself.
	 */
	public Object getRefTarget(Object ref) throws TargetNotFoundException
	{
		// A missing target is an exception here; getRefObject turns it into null.
		if (ref instanceof ObjectReference)
		{
			Object target = ((ObjectReference) ref).getTarget(this);
			if (target == null)
			{
				throw new TargetNotFoundException("no target of " + ref + " from " + getDesignPath());
			}
			return target;
		}
		if (ref instanceof RelativeURL)
		{
			URL u = getRefUrl((RelativeURL) ref);
			if (u == null)
			{
				throw new TargetNotFoundException("cannot resolve " + ref + " from " + getDesignPath());
			}
			// Resolved URLs are fetched through the session, with this atom as the requestor.
			return getSession().getContent(u, this);
		}
		if (ref instanceof URL)
		{
			return getSession().getContent((URL) ref, this);
		}
		// Any other value, null included, is its own target.
		return ref;
	}

	/** The target of the reference as an instance of the class, or null. */
	public <T> T getRefObject(Object ref, Class<T> c)
	{
		// A null reference gives null without asking the session.
		if (ref == null)
		{
			return null;
		}
		try
		{
			return Base.getInstanceOf(getRefTarget(ref), c);
		}
		catch (TargetNotFoundException e)
		{
			// An unresolvable reference gives null rather than an exception.
			return null;
		}
	}

	/**
	 * The target of the reference that the named getter of this atom answers (for example
	 * getRefObject("getTacticValue", TacticModel.class)); a string that names no getter is taken as a
	 * relative reference.
	 */
	public <T> T getRefObject(String getter, Class<T> c)
	{
		if (getter == null)
		{
			return null;
		}
		try
		{
			// getMethod finds only public getters without arguments.
			Method m = getClass().getMethod(getter);
			return getRefObject(m.invoke(this), c);
		}
		catch (NoSuchMethodException e)
		{
			// A string that names no getter is taken as a relative path, for example "../x".
			return getRefObject((Object) new RelativeURL(getter), c);
		}
		catch (ReflectiveOperationException e)
		{
			// A getter that cannot be reached or that throws gives null.
			return null;
		}
	}

	/** The target of the reference that the getter of this atom answers. */
	public <T> T getRefObject(Method getter, Class<T> c)
	{
		try
		{
			return getRefObject(getter.invoke(this), c);
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}

	/** The object this atom is based on (its template), or null. */
	public Object getBase()
	{
		// An atom or null is answered as stored; any other stored value is resolved as a
		// reference.
		return base instanceof GrAtom || base == null ? base : getRefObject(base, Object.class);
	}

	public void setBaseValue(Object base)
	{
		this.base = base;
	}

	/** A new atom of this class based on this one. */
	public GrAtom createBasedObject() throws AtomException
	{
		// The clone first copies this atom's base, then its base is replaced by this atom.
		GrAtom copy = (GrAtom) clone(new CloneContext());
		copy.setBaseValue(this);
		return copy;
	}

	/** A based copy made on behalf of from (the requesting object; may be null). */
	public GrAtom createBasedObject(Object from) throws AtomException
	{
		return createBasedObject();
	}

	/** A copy of this atom with its own state, not yet in any container. */
	public Object clone(CloneContext context) throws AtomException
	{
		try
		{
			// Every subclass needs an accessible no-argument constructor, or cloning fails with
			// AtomException.
			GrAtom copy = getClass().getDeclaredConstructor().newInstance();
			// The copied nucleus keeps the clone's edits away from this atom; owner, context, URL
			// and listeners are not copied.
			copy.nucleus = getNucleus().copy();
			copy.session = session;
			copy.persistent = persistent;
			copy.base = base;
			return copy;
		}
		catch (ReflectiveOperationException e)
		{
			throw new AtomException("cannot clone " + AtomException.getAtomInfoString(this), e);
		}
	}

	/**
	 * Rewrites the references of this atom and of the atoms in it after a move (remappingParent: an
	 * atom above it moved); the map gives each old URL its new one. Answers how many changed.
	 */
	public int remap(UrlMap urlMap, boolean remappingParent)
	{
		int n = 0;
		// Containers recurse into their child atoms with remappingParent true; children that are
		// not atoms are skipped.
		if (this instanceof BeanContext)
		{
			for (Object child : ((BeanContext) this).toArray())
			{
				if (child instanceof GrAtom)
				{
					n += ((GrAtom) child).remap(urlMap, true);
				}
			}
		}
		return n;
	}

	/** Makes this inherited atom the atom's own (no longer taken from the base). */
	public void override() throws AtomException
	{
		// Dropping the base makes isInherited false; the atom's current state is kept.
		base = null;
	}

	/** Guards reference resolution against loops: a second entry before endCheckLoop fails. */
	protected void checkLoop()
	{
		// Post-increment: the first entry sees 0 and passes; a nested one sees 1, takes back its
		// increment and throws, leaving depth 1 for the outer endCheckLoop.
		if (loopDepth++ > 0)
		{
			loopDepth--;
			throw new IllegalStateException("reference loop at " + getDesignPath());
		}
	}

	protected void endCheckLoop()
	{
		// Depth never goes below zero, so an extra endCheckLoop leaves it at 0.
		if (loopDepth > 0)
		{
			loopDepth--;
		}
	}

	// ---- events ---------------------------------------------------------------------------------

	private synchronized PropertyChangeSupport getPropertySupport()
	{
		// Created on first use under the lock; while null, firePropertyChange skips it.
		if (propertySupport == null)
		{
			propertySupport = new PropertyChangeSupport(this);
		}
		return propertySupport;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		getPropertySupport().addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		getPropertySupport().removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		getPropertySupport().addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		getPropertySupport().removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Changes of an atom cannot be vetoed; these listeners are not kept.
	 */
	public void addVetoableChangeListener(String propertyName, VetoableChangeListener listener)
	{
	}

	public void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener)
	{
	}

	/** Tells the listeners that the property changed, without its old and new values. */
	public void firePropertyChange(String propertyName)
	{
		firePropertyChange(propertyName, null, null);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if (propertySupport != null)
		{
			propertySupport.firePropertyChange(propertyName, oldValue, newValue);
		}
		// Model events are skipped only for equal non-null values, so a change without values
		// (firePropertyChange(name)) still reaches the model listeners.
		if (oldValue == null || !oldValue.equals(newValue))
		{
			fireModelEvent(new ModelPropertyChange(this, propertyName, oldValue, newValue));
		}
	}

	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
	{
		firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
	}

	public void firePropertyChange(String propertyName, int oldValue, int newValue)
	{
		firePropertyChange(propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue));
	}

	public void addEventListener(ModelListener listener)
	{
		// Only the creation of the list is locked; the copy-on-write list handles concurrent add,
		// remove and iteration.
		synchronized (this)
		{
			if (modelListeners == null)
			{
				modelListeners = new CopyOnWriteArrayList<>();
			}
		}
		// A listener added twice is registered, and called, once.
		modelListeners.addIfAbsent(listener);
	}

	public void removeEventListener(ModelListener listener)
	{
		if (modelListeners != null)
		{
			modelListeners.remove(listener);
		}
	}

	/** Tells this atom's model listeners and then its owners' about the event. */
	public void fireModelEvent(ModelEvent event)
	{
		if (modelListeners != null)
		{
			// Iteration runs over a snapshot, so a listener may remove itself during the event.
			for (ModelListener l : modelListeners)
			{
				l.eventOccurred(event);
			}
		}
		Object o = getOwner();
		// Events travel up through every owner to the root, so a container's listeners hear about
		// changes in all atoms inside it.
		if (o instanceof GrAtom)
		{
			((GrAtom) o).fireModelEvent(event);
		}
	}

	public void dispose()
	{
		// Later add calls create the support and list again, so listeners added after dispose
		// still work.
		modelListeners = null;
		propertySupport = null;
	}

	static String decode(String s)
	{
		// Inverse of the encoding in getUrl, e.g. "x+y" back to "x y".
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	public String toString()
	{
		return getClass().getSimpleName() + "[" + getDesignPath() + "]";
	}

	/** Sets the identifier without telling listeners (for atoms made by their container; added for part 002). */
	public void simpleSetIdentifier(String identifier)
	{
		// Unlike setIdentifier, no event is fired and the URL is not reset.
		getNucleus().setIdentifier(identifier);
	}
}
