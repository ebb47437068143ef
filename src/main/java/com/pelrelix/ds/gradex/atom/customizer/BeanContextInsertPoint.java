package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.DerivedResource;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.service.entitlement.EntitlementService;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;

import java.awt.Image;
import java.beans.beancontext.BeanContext;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * BeanContextInsertPoint - an insert point for bean context.
 */
public class BeanContextInsertPoint extends AbstractInsertPoint implements ContainerInsertPoint {
	/**
	 * This field hides the inherited context; getContext is overridden to return this one.
	 */
	@SuppressWarnings("hiding")
	protected EditContext context;
	private BeanContext beanContext;
	private Collection<Class<? extends Model>> insertClasses;
	protected Collection<Class<? extends Model>> classes;
	/**
	 * A null value means the container manipulator decides where the child goes.
	 */
	private Object before; // Insert before this object (may be null)

	public BeanContextInsertPoint(Session s, BeanContext c) {
		// A context built here points back to this insert point.
		context = new DefaultAddEditContext(s, this);
		beanContext = c;
	}

	/**
	 * @param sc
	 *          the edit context
	 * @param c
	 *          the bean context to insert into
	 */
	public BeanContextInsertPoint(EditContext sc, BeanContext c) {
		context = sc;
		beanContext = c;
	}

	//.........................................................................
	/**
	 * @param context
	 *          the edit context
	 * @param c
	 *          the bean context to insert into
	 * @param before
	 *          insert before this object (may be null)
	 */
	public BeanContextInsertPoint(EditContext context, BeanContext c, Object before) {
		this.context = context;
		this.beanContext = c;
		this.before = before;
	}

	public void setBefore(Object b) {
		before = b;
	}

	public BeanContext getBeanContext() {
		return beanContext;
	}

	public EditContext getContext() {
		return context;
	}

	protected Session getSession() {
		return getContext().getSession();
	}

	//.........................................................................
	protected ContainerManipulator getManipulator() {
		// The customizer must be a ContainerManipulator, or the cast throws.
		return (ContainerManipulator) context.getSession().getCustomizer(beanContext, Manipulator.class);
	}

	//.........................................................................
	@Override
	public void checkIdentifier(String id) throws Exception {
		// Customizer for this container
		ContainerManipulator cm = getManipulator();
		// Null child means the identifier is checked as a new one against all children.
		cm.checkChildIdentifier(null, id);
	}

	//.........................................................................
	@Override
	public void createUniqueName(GrAtom n) {
		// Customizer for this container
		ContainerManipulator cm = getManipulator();
		cm.createUniqueName(n);
	}

	/**
	 * Gets the Class(es) of object(s) that can be added to this container.
	 * 
	 * @return Collection<Class<? extends Model>> of classes that can be added to
	 *         this container.
	 */
	@Override
	public Collection<Class<? extends Model>> getClasses() {
		// Cached on first call; setAddClasses replaces the cache with the filtered set.
		if (insertClasses == null) {
			// Customizer for this container
			ContainerManipulator cm = getManipulator();
			insertClasses = cm.getInsertClasses(context);
		}
		return insertClasses;
	}

	// Insert classes are the intersection of the given add classes and the insert classes
	private void setInsertClasses(Collection<Class<? extends Model>> addClasses) {
		ContainerManipulator cm = getManipulator();
		// Copied into a list so entries can be removed without changing the manipulator's set.
		insertClasses = new ArrayList<Class<? extends Model>>(cm.getInsertClasses(context));
		Iterator<Class<? extends Model>> it = insertClasses.iterator();
		while (it.hasNext()) {
			// Keeps only classes also present in addClasses; an empty addClasses leaves nothing.
			if (!addClasses.contains(it.next())) {
				it.remove();
			}
		}
	}

	//.........................................................................
	public void setAddClasses(Collection<Class<? extends Model>> addClasses) {
		// Runs the entitlement filter before the derived-resource filter, then updates insert
		// classes from the result.
		EntitlementService es = (EntitlementService) getSession().getService(EntitlementService.class);

		//	filter in only those add classes that we have entitlement to edit
		classes = es.getEntitledClasses("edit", addClasses);

		//  Derived resources can't be added.
		Iterator<Class<? extends Model>> iter = classes.iterator();
		// Removes in place, so the collection returned by the entitlement service must allow
		// removal.
		while (iter.hasNext()) {
			Class<? extends Model> cl = iter.next();
			if (DerivedResource.class.isAssignableFrom(cl)) {
				iter.remove();
			}
		}

		//	update insert classes
		setInsertClasses(classes);
	}

	//.........................................................................
	/**
	 * Gets the Class(es) of object(s) that can be directly added to this
	 * container.
	 * 
	 * @return Collection<Class<? extends Model>> of classes that can be added to
	 *         this container.
	 */
	@Override
	public Collection<Class<? extends Model>> getAddClasses() {
		// Cached once computed; later calls skip the entitlement lookup.
		if (classes == null) {
			// Customizer for this container
			ContainerManipulator cm = getManipulator();
			// Specific to container
			Collection<Class<? extends Model>> addClasses = cm.getAddClasses(context);
			setAddClasses(addClasses);
		}
		return classes;
	}

	//.........................................................................
	/**
	 * Gets the Class(es) of object(s) available via a submenu
	 * 
	 * @return Collection<Class<? extends Model>> Classes available via shortcuts
	 */
	@Override
	public Collection<Class<? extends Model>> getShortcutClasses() {
		// Customizer for this container
		ContainerManipulator cm = getManipulator();
		return cm.getShortcutClasses(context);
	}

	//.........................................................................
	/**
	 * Get the design path of the bean context.
	 */
	@Override
	public String getName() {
		return Base.getDesignPath(getBeanContext());
	}

	//.........................................................................
	/**
	 * Get the icon for this InsertPoint.
	 */
	@Override
	public Image getIcon(int type) {
		return Base.getDesignIcon(getBeanContext(), type);
	}

	//.........................................................................
	/** Insert an object a the point managed by the controller. */
	@Override
	public void insert(Object o, String id) throws Exception {
		// Customizer for this container
		ContainerManipulator cm = (ContainerManipulator) context.getSession().getCustomizer(getBeanContext(), Manipulator.class);

		// A null id keeps the object's current identifier; otherwise it must be a GrAtom.
		if (id != null) {
			((GrAtom) o).setIdentifier(id);
		}
		// Inserted before the before object, or as the manipulator decides when it is null.
		cm.add(before, o);
	}

	//.........................................................................
	@Override
	public Paster getPaster(Collection<?> clipboard, int flags) throws Exception {
		ContainerManipulator cm = (ContainerManipulator) context.getSession().getCustomizer(getBeanContext(), Manipulator.class);
		return cm.getPaster(getContext(), this, clipboard, flags);
	}

	//.........................................................................
	@Override
	public URL getUrl(Object to) {
		return Base.getUrl(beanContext, to);
	}

	public Object getBefore() {
		return before;
	}

	@Override
	public boolean isReadOnly() {
		return Base.isReadOnly(beanContext);
	}

	//.........................................................................
	/** This insert point is set as paste context. */
	@Override
	public void selectInserted() {
		SelectionUtilities.setPasteContext(this);
	}

	/**
	 * Replaces the target container; cached class sets from the old container are kept.
	 */
	public void setOverriddenContainer(ContainerAtom ca) {
		beanContext = ca;
	}
}
