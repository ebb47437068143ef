package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.EOperationState;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Model;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.service.job.JobContext;

import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Set;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Customizer for containers.
 * <p>
 * <code>ContainerManipulator</code> extends <code>
 * Manipulator</code> with methods that support editing child containers.
 */
public interface ContainerManipulator extends Manipulator {
	
	/**
	 * Action that adds objects to this container in the given context.
	 */
	public AddObjectAction getAddObjectAction(EditContext context);

	/**
	 * Is type a member of the class hierarchy allowed in this manipulator.
	 * 
	 * @param cl
	 * @return true if allowed
	 */
	public boolean canAcceptType(Class<? extends Model> cl);
	
	/**
	 * Gets the <code>Class</code>(es) of object(s) that can be added to this
	 * container with <code>add()</code>.
	 * 
	 * @param context
	 *          the EditContext the container appears in.
	 * @return of classes that can be added to this container.
	 */
	public Set<Class<?extends Model>> getInsertClasses(EditContext context);

	/**
	 * @param context
	 *          the EditContext the container appears in.
	 * @return of classes that can be added directly to this container.
	 */
	public Set<Class<?extends Model>> getAddClasses(EditContext context);

	/**
	 * @param context
	 *          the EditContext the container appears in.
	 * @return of classes that can be added to this container.
	 */
	public Set<Class<?extends Model>> getShortcutClasses(EditContext context);

	/**
	 * Create a <code>TreeModel</code> for the container.
	 * 
	 * @param leaf
	 *          allow leaf nodes to be same as text of node if leaf is textual.
	 * @return instance of model for container.
	 */
	public TreeModel createTreeModel(boolean leaf);

	/**
	 * Create an editor-specific selection model for tree model for the container.
	 * 
	 * @see javax.swing.tree.TreeSelectionModel
	 * @return selection model.
	 */
	public TreeSelectionModel createTreeSelectionModel();

	/**
	 * @param child
	 *          child
	 * @return if deleted
	 * @throws AtomException
	 */
	public boolean remove(Object child) throws AtomException;

	/**
	 * @param child
	 *          child
	 * @param state
	 *          operation
	 * @return if deleted
	 * @throws AtomException
	 */
	public boolean remove(Object child, EOperationState state) throws AtomException;

	/**
	 * Cut children.
	 * 
	 * @param children
	 *          to cut
	 * @param isMove
	 *          is operation a move (otherwise a deletion)
	 * @return collection removed
	 */
	public Collection<Model> cut(Collection<Model> children, boolean isMove) throws AtomException;
	
	/**
	 * Copy children with no DnD context
	 * 
	 * @param children
	 *          to copy
	 * @param jc
	 *          job context
	 * @return collection of copies (may be of different size).
	 */
	public Collection<Model> copy(Collection<Model> children, JobContext jc) throws AtomException;

	/**
	 * Copy children at deferred time, for cut, copy, paste of selections
	 * 
	 * @param children
	 *          to copy
	 * @param jc
	 *          job context
	 * @return collection of copies (may be of different size).
	 */
	public Collection<Model> copyDeferred(Collection<Model> children, JobContext jc);
	
	/**
	 * Paste interface.
	 * 
	 * @param isMove
	 *          instead of copy.
	 */
	public void setPasteContext(boolean isMove);

	/**
	 * Paste a list of objects.
	 * 
	 * @param context
	 *          for this paste, such as model column if a model column.
	 * @param list
	 *          of objects
	 * @param above
	 *          for table view
	 * @return collection of children objects pasted.
	 */
	public Collection<Model> paste(EditContext context, Collection<Model> list, Object above) throws Exception;

	/**
	 * Get a paster for a list of objects.
	 * 
	 * @param context
	 *          for this paste, such as model column if a model column.
	 * @param insertPoint
	 *          for this paste, if other than top object of child container, such
	 *          as the insert point of drop in tree view.
	 * @param list
	 *          of objects
	 * @param actions
	 *          from DND
	 * @return paster for the objects.
	 */
	public Paster getPaster(EditContext context, InsertPoint insertPoint, Collection<?> list, int actions);

	/**
	 * Delete (remove and destroy) children.
	 * 
	 * @param children
	 * @param underTheHood
	 *          true if to delete under the hood (leaf children only)
	 * @return collection deleted
	 */
	public Collection<Model> delete(Collection<Model> children, boolean underTheHood) throws AtomException;

	/**
	 * Move 1 steps up or unitMaximum steps.
	 * 
	 * @param unitMaximum
	 *          Go to top
	 */
	public void raise(boolean unitMaximum);

	/**
	 * Move 1 steps down or unitMaximum steps.
	 * 
	 * @param unitMinimum
	 *          Go to bottom
	 */
	public void lower(boolean unitMinimum);

	/**
	 * Add child to end of container.
	 * 
	 * @param ch
	 */
	public void add(Object ch) throws AtomException;

	/**
	 * Add child at idx in container.
	 * 
	 * @param idx
	 * @param ch
	 */
	public void add(int idx, Object ch) throws AtomException;

	/**
	 * Add child at idx in container.
	 * 
	 * @param idx
	 * @param ch
	 * @param op
	 */
	public void add(int idx, Object ch, EOperationState op) throws AtomException;

	/**
	 * Add child before child b
	 * 
	 * @param b
	 * @param ch
	 */
	public void add(Object b, Object ch) throws AtomException;

	/** @return a prefix for an identifier */
	public String getChildIdentifierPrefix();

	/**
	 * Compares the identifier to the ones in the container. If unique, returns.
	 * 
	 * @param child
	 *          can be null if new identifier is given
	 * @param identifier
	 * @throws PropertyVetoException
	 *           if resource id is duplicated
	 */
	public void checkChildIdentifier(GrAtom child, String identifier) throws PropertyVetoException;

	/**
	 * Gets the URL for representing this object for this container's design view,
	 * using the parent's URL.
	 * 
	 * @param parentUrl
	 *          url of this object's parent.
	 * @param child
	 * @return URL of child
	 * @throws MalformedURLException
	 */
	public URL getChildUrl(Object parentUrl, GrAtom child) throws MalformedURLException;

	/**
	 * Get a derived model that could be added to original's parent container.
	 * 
	 * @param original
	 * @return derived model
	 */
	public GrAtom createDerived(GrAtom original) throws Exception;

	/** Create a unique name for an atom. */
	public void createUniqueName(GrAtom k);
	
	/**
	 * Insert point for this container placing new children before the given object, which may be
	 * null.
	 */
	public InsertPoint createInsertPoint(EditContext context, Object before);
}
