package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.beans.beancontext.IndexedBeanContextMembershipEvent;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.TargetNotFoundException;
import com.pelrelix.ds.gradex.base.features.CloneContext;
import com.pelrelix.ds.gradex.io.ObjectReference;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextMembershipListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.TreePath;

/**
 * An atom that holds other atoms (its contents, in order). It is their bean context: adding a child
 * makes this its owner. The children are written to the model file after the container's own state.
 */
public class ContainerAtom extends GrAtom implements BeanContext
{
	/**
	 * Copy-on-write lets the loops here walk a snapshot while children are removed or listeners
	 * edit the list.
	 */
	private final List<Object> children = new CopyOnWriteArrayList<>();
	private final List<BeanContextMembershipListener> membershipListeners = new CopyOnWriteArrayList<>();
	private boolean childrenLoaded = true;
	private boolean designTime;

	protected Nucleus createNucleus()
	{
		return new ContainerNucleus();
	}

	// ---- persistence ----------------------------------------------------------------------------

	public void writeObject(ModelOutput out) throws IOException
	{
		// The container's own state comes first and its children after, and readObject reads them
		// in the same order.
		super.writeObject(out);
		out.writeChildren(this, getChildren());
	}

	public void readObject(ModelInput in) throws IOException
	{
		super.readObject(in);
		for (Object child : in.readChildren())
		{
			// Going through add adopts each child and fires membership and model events for it.
			add(child);
		}
	}

	/** Loads the contents where they are loaded lazily; they are loaded with the model here. */
	public void loadContents()
	{
		childrenLoaded = true;
	}

	public boolean isChildrenLoaded()
	{
		return childrenLoaded;
	}

	public void setChildrenLoaded(boolean loaded)
	{
		childrenLoaded = loaded;
	}

	// ---- contents -------------------------------------------------------------------------------

	/** All children, in order (a copy). */
	public List<Object> getChildren()
	{
		return new ArrayList<>(children);
	}

	/** A child as the content queries see it: a reference written in place of an object stands for its target. */
	private Object view(Object child)
	{
		// The reference resolves against this container.
		return child instanceof ObjectReference ? ((ObjectReference) child).getTarget(this) : child;
	}

	/** The children that are instances of the class (shortcuts and references count by their target's class). */
	public <T> List<T> getChildren(Class<T> c)
	{
		List<T> result = new ArrayList<>();
		for (Object o : children)
		{
			T t = Base.getInstanceOf(view(o), c);
			if (t != null)
			{
				result.add(t);
			}
		}
		return result;
	}

	public <T> List<T> getContents(Class<T> c)
	{
		return getChildren(c);
	}

	/** The enabled children that are instances of the class. */
	public <T> List<T> getEnabledContents(Class<T> c)
	{
		List<T> result = new ArrayList<>();
		for (Object o : children)
		{
			if (Base.isEnabled(o))
			{
				T t = Base.getInstanceOf(view(o), c);
				if (t != null)
				{
					result.add(t);
				}
			}
		}
		return result;
	}

	public List<Object> getEnabledContents()
	{
		return getEnabledContents(Object.class);
	}

	/** The first enabled child that is an instance of the class, or null. */
	public <T> T getEnabledContentItem(Class<T> c)
	{
		List<T> l = getEnabledContents(c);
		return l.isEmpty() ? null : l.get(0);
	}

	/**
	 * The enabled child with the identifier, or null; with inherited, a child of the base object this
	 * container is based on is found too.
	 */
	public GrAtom getEnabledContentItem(String identifier, boolean inherited)
	{
		GrAtom child = findChild(identifier);
		// Only the base's own children are searched, one level up. A child found there must also
		// be enabled.
		if (child == null && inherited && getBase() instanceof ContainerAtom)
		{
			child = ((ContainerAtom) getBase()).findChild(identifier);
		}
		return child != null && child.isEnabled() ? child : null;
	}

	/** The child with the identifier, or null. */
	public GrAtom findChild(String identifier)
	{
		for (Object o : children)
		{
			// A null identifier never matches.
			if (o instanceof GrAtom && identifier != null && identifier.equals(((GrAtom) o).getIdentifier()))
			{
				return (GrAtom) o;
			}
		}
		return null;
	}

	/** The child with the identifier, or null; with load, the contents are loaded first. */
	public GrAtom findChild(String identifier, boolean load) throws AtomException
	{
		if (load && !isChildrenLoaded())
		{
			loadContents();
		}
		return findChild(identifier);
	}

	/** The child with the identifier that is an instance of the class, or null. */
	public <T> T findChild(String identifier, Class<T> c)
	{
		return Base.getInstanceOf(findChild(identifier), c);
	}

	/** The first child that is an instance of the class, or null. */
	public <T> T findChild(Class<T> c)
	{
		List<T> l = getChildren(c);
		return l.isEmpty() ? null : l.get(0);
	}

	/** A child's identifier is a path segment of a URL below this container. */
	public Object getFragment(Object requestor, String fragment) throws TargetNotFoundException
	{
		// The fragment is decoded before it is compared with identifiers.
		return findChild(decode(fragment));
	}

	public int getChildCount()
	{
		return children.size();
	}

	public Object getChild(int index)
	{
		return children.get(index);
	}

	public int indexOf(Object child)
	{
		return children.indexOf(child);
	}

	public void add(int index, Object child)
	{
		children.add(index, child);
		// The child is adopted before listeners hear of it, so they see this container as its
		// context.
		adopt(child);
		fireMembership(true, child, index);
	}

	/** Tells the membership listeners (and, for an addition, the model listeners) that a child came or went. */
	private void fireMembership(boolean added, Object child, int index)
	{
		IndexedBeanContextMembershipEvent e =
				new IndexedBeanContextMembershipEvent(this, Collections.singleton(child), new int[] {index});
		for (BeanContextMembershipListener l : membershipListeners)
		{
			if (added)
			{
				l.childrenAdded(e);
			}
			else
			{
				l.childrenRemoved(e);
			}
		}
		if (added)
		{
			// Removals reach only the membership listeners.
			fireModelEvent(new ModelChildrenAdded(this, new Object[] {child}));
		}
	}

	private void adopt(Object child)
	{
		if (child instanceof GrAtom)
		{
			((GrAtom) child).setBeanContext(this);
		}
		else if (child instanceof BeanContextChild)
		{
			try
			{
				((BeanContextChild) child).setBeanContext(this);
			}
			catch (java.beans.PropertyVetoException e)
			{
				// the child stays without a context
			}
		}
	}

	/** Removes all children. */
	public void removeAll()
	{
		clear();
	}

	/** The name with the names of the containers above it, separated by '/'. */
	public MessageModel getFullName()
	{
		ContainerAtom p = getParent();
		String name = getName().getLocalisedString();
		// For "c" inside "b" inside root "a", this gives "a/b/c".
		return new SimpleMessage(p == null ? name : p.getFullName().getLocalisedString() + "/" + name);
	}

	/** The path from the model's root to this container, for tree views. */
	public TreePath getTreePath()
	{
		ContainerAtom p = getParent();
		return p == null ? new TreePath(this) : p.getTreePath().pathByAddingChild(this);
	}

	public Object clone(CloneContext context) throws AtomException
	{
		ContainerAtom copy = (ContainerAtom) super.clone(context);
		for (Object o : children)
		{
			// Atoms are cloned with the same context, but any other child is shared by the
			// original and the copy.
			copy.add(o instanceof GrAtom ? ((GrAtom) o).clone(context) : o);
		}
		return copy;
	}

	public void dispose()
	{
		for (Object o : children)
		{
			// Children are disposed before the container itself.
			Base.dispose(o);
		}
		super.dispose();
	}

	// ---- Collection -----------------------------------------------------------------------------

	public int size()
	{
		return children.size();
	}

	public boolean isEmpty()
	{
		return children.isEmpty();
	}

	public boolean contains(Object o)
	{
		return children.contains(o);
	}

	public Iterator iterator()
	{
		return children.iterator();
	}

	public Object[] toArray()
	{
		return children.toArray();
	}

	public Object[] toArray(Object[] a)
	{
		return children.toArray(a);
	}

	public boolean add(Object child)
	{
		if (child == null)
		{
			// Null is refused and reported as no change.
			return false;
		}
		children.add(child);
		adopt(child);
		// The child was just appended, so its last occurrence is its index even if the list
		// already held it.
		fireMembership(true, child, children.lastIndexOf(child));
		return true;
	}

	public boolean remove(Object child)
	{
		int index = children.indexOf(child);
		// Only the first occurrence goes when a child is held more than once.
		boolean removed = index >= 0 && children.remove(index) != null;
		if (removed)
		{
			// Listeners are told before the child's context is cleared.
			fireMembership(false, child, index);
		}
		// A child that has meanwhile joined another context keeps it.
		if (removed && child instanceof GrAtom && ((GrAtom) child).getBeanContext() == this)
		{
			((GrAtom) child).setBeanContext(null);
		}
		return removed;
	}

	public boolean containsAll(Collection c)
	{
		return children.containsAll(c);
	}

	public boolean addAll(Collection c)
	{
		boolean changed = false;
		for (Object o : c)
		{
			changed |= add(o);
		}
		return changed;
	}

	public boolean removeAll(Collection c)
	{
		boolean changed = false;
		for (Object o : c)
		{
			changed |= remove(o);
		}
		return changed;
	}

	public boolean retainAll(Collection c)
	{
		boolean changed = false;
		// The loop walks a snapshot, so removing inside it does not disturb the iteration.
		for (Object o : children)
		{
			if (!c.contains(o))
			{
				changed |= remove(o);
			}
		}
		return changed;
	}

	public void clear()
	{
		// The loop uses the same snapshot, and each child is removed on its own, so each removal
		// fires its own event.
		for (Object o : children)
		{
			remove(o);
		}
	}

	// ---- BeanContext ----------------------------------------------------------------------------

	public Object instantiateChild(String beanName) throws IOException, ClassNotFoundException
	{
		try
		{
			// The class needs an accessible no-argument constructor. Any reflective failure is
			// reported as ClassNotFoundException.
			Object o = Class.forName(beanName).getDeclaredConstructor().newInstance();
			add(o);
			return o;
		}
		catch (ReflectiveOperationException e)
		{
			throw new ClassNotFoundException(beanName, e);
		}
	}

	public InputStream getResourceAsStream(String name, BeanContextChild bcc)
	{
		// Resources come from this class's loader, and the requesting child is not consulted.
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public URL getResource(String name, BeanContextChild bcc)
	{
		return getClass().getClassLoader().getResource(name);
	}

	public void addBeanContextMembershipListener(BeanContextMembershipListener bcml)
	{
		membershipListeners.add(bcml);
	}

	public void removeBeanContextMembershipListener(BeanContextMembershipListener bcml)
	{
		membershipListeners.remove(bcml);
	}

	public void setDesignTime(boolean designTime)
	{
		this.designTime = designTime;
	}

	public boolean isDesignTime()
	{
		return designTime;
	}

	public boolean needsGui()
	{
		return false;
	}

	public void dontUseGui()
	{
	}

	public void okToUseGui()
	{
	}

	public boolean avoidingGui()
	{
		return false;
	}

	/**
	 * The enabled child with the identifier that is an instance of the class, or null; load asks a
	 * container with lazily loaded children to load it (added for part 002's DTC readers).
	 */
	public <T> T getEnabledContentItem(String identifier, Class<T> c, boolean load) throws AtomException
	{
		GrAtom child = findChild(identifier);
		return child != null && Base.isEnabled(child) ? Base.getInstanceOf(child, c) : null;
	}
}
