/*
 * Contract for the customizer that edits one atom: it covers read-only and removal checks,
 * identifier rules, override relations, icons, actions and context menus, drag-and-drop handling
 * and cut, copy and delete permissions. DragDropUtilities looks a Manipulator up through the
 * session and, when one exists, defers both drag acceptance and the drag action mask to it. Both
 * default methods cast getObject() to GrAtom, so an implementation whose object is not a GrAtom
 * must override them.
 */
package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.AtomUtilities;
import com.pelrelix.ds.gradex.atom.DropListener;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.customizer.ObjectEditor;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.base.features.RefactorActions;
import com.pelrelix.ds.gradex.service.checking.Checkable;

import java.awt.Image;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JPopupMenu;

public interface Manipulator extends RetainedCustomizer, Checkable
{
    public void initialise(EditContext ec);

    boolean isReadOnly();

    void checkEditable() throws AtomException;
    void checkRemovable() throws AtomException;

    boolean isPropertiesReadOnly();
    boolean isAutoSearchable();

    String getIdentifierPostfix();
    String getIdentifierPrefix();

    /**
     * Returns the atom's current identifier as is; the prefix and postfix methods above give no
     * default for comparison.
     */
    default String getIdentifierPrefixCurrent() {
    	return ((GrAtom)getObject()).getIdentifier();
    }

    /**
     * Rewrites the atom's identifier in place with the result of
     * AtomUtilities.getValidIdentifierPrefix, so a later getIdentifierPrefixCurrent call returns
     * the escaped form.
     */
    default void escapeIdentifier() {
    	GrAtom atom = (GrAtom)getObject();
    	atom.setIdentifier(AtomUtilities.getValidIdentifierPrefix(atom.getIdentifier()));
    }

    boolean requiresIdentifier();
    boolean prefersIdentifier();
    boolean canRename(boolean ifFree);
    boolean isAutoNamed();
    boolean isNamed();
    void setIdentifier(String identifier) throws PropertyVetoException;
    String toIdentifier(String name);

    Object getOverridden();
    boolean canOverride();
    boolean isOverride();

    Image getDesignIcon(int iconType);
    Image getDisabledIcon(int iconType);
    Image getOpenedIcon(int iconType);

    Object[] getDelegates();
    boolean isBaseable();
    GrAtom createOverridden() throws Exception;

    boolean canBeVariant();
    boolean canHaveComment();

    Collection<Action> getCustomizerActions(EditContext context);
    Collection<Action> getActions(EditContext context);

    Action getDefaultAction(EditContext context);
    Collection<Action> getContextMenuActions(EditContext context);
    Collection getFilters(ObjectEditor editor);

    public JPopupMenu getContextMenu(EditContext contex);

    /**
     * A DnDConstants bit mask; DragDropUtilities.getDragActions returns this value unchanged and
     * skips its own evaluation whenever a Manipulator is found.
     */
    public int getDragActions();
    /**
     * DragDropUtilities.acceptDrag returns this result directly, so the writable BeanContext
     * fallback is never consulted for objects that have a Manipulator.
     */
    public boolean acceptDrag(DropTargetDragEvent dtde);
    public void drop(EditContext context,
	             int action,
	             DropTargetDropEvent dtde,
	             AtomTransferable data,
	             Object receiver,
	             DropListener listener)
		                                throws Exception;

    public boolean isDeepOverride();
    public boolean allowAbsoluteReference();

    @Deprecated
    public boolean isRefactorable();

    public boolean isRefactorActionSupported(RefactorActions actionType);

    public boolean canCut();
    public boolean canCopy();
    public boolean canDelete();

    public boolean isAccessibleFrom(PropertyDescriptor pd,
                                    Object obj);
    public String getDesignDescription(int icon);

    public boolean hasUniqueUrl();

    Action getEditAction(EditContext context);

    GrAtom getObjectForEditor();

    public GrAtom override();
}
