/*
 * Static helpers that decide drag-and-drop behaviour for an object within a session. Each public
 * query first asks the session for the object's Manipulator and defers to it; only when there is
 * none does it fall back to rules based on read-only state, BeanContext membership and URLs.
 * getSupportedDropAction narrows a requested action to one the target allows, and dragActionNames
 * formats a mask as text.
 */
package com.pelrelix.ds.gradex.base.features;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;

public class DragDropUtilities
{
	/**
	 * private constructor so that this class cannot be instantiated
	 */
    private DragDropUtilities()
    {
    }

    public static boolean acceptDrag(Session session,
				     Object object,
                                     DropTargetDragEvent dtde)
    {
	Manipulator m = (Manipulator)session.getCustomizer(object, Manipulator.class);
	
	if (m != null)
	    return m.acceptDrag(dtde);
	
	// Without a Manipulator, only a writable BeanContext accepts a drag.
	if (!Base.isReadOnly(object) && object instanceof BeanContext)
	    return true;

	return false;
    }
    
    /**
     * Example: ACTION_COPY_OR_MOVE gives "(move,copy)" and zero gives "()"; bits other than move,
     * copy and link are ignored.
     */
    public static String dragActionNames(int action)
    {
	StringBuilder s = new StringBuilder("(");
	String sep = "";
	
	if ((action & DnDConstants.ACTION_MOVE) != 0)
	{
	    s.append(sep).append("move");
	    sep = ",";
	}
	if ((action & DnDConstants.ACTION_COPY) != 0)
	{
	    s.append(sep).append("copy");
	    sep = ",";
	}
	if ((action & DnDConstants.ACTION_LINK) != 0)
	    s.append(sep).append("link");

	return s.append(')').toString();
    }

    private static boolean isActionSupported(int action, int allowedActions)
    {
	if ((allowedActions & action) != 0)
	    return true;
	return false;
    }    

    /**
     * Steps the action down from move to copy to link to none until it overlaps the allowed mask.
     * Example: MOVE with only LINK allowed tries MOVE, then COPY, then LINK and returns LINK; with
     * nothing allowed it ends at NONE. A combined action is returned unchanged if any of its bits
     * is allowed, and otherwise drops straight to NONE because it equals neither MOVE nor COPY.
     */
    public static int getSupportedDropAction(int action, int allowedActions)
    {
	int dropAction = action;

	while (dropAction != DnDConstants.ACTION_NONE &&
	       !isActionSupported(dropAction, allowedActions))
	{
	    if (dropAction == DnDConstants.ACTION_MOVE)
		dropAction = DnDConstants.ACTION_COPY;
	    else if (dropAction == DnDConstants.ACTION_COPY)
		dropAction = DnDConstants.ACTION_LINK;
	    else
		dropAction = DnDConstants.ACTION_NONE;
	}
	
	return dropAction;
    }

    public static int getDragActions(Session session, Object object)
    {
	Manipulator m = (Manipulator)session.getCustomizer(object, Manipulator.class);
	int actions;
	
	if (m != null)
	    actions = m.getDragActions();
	else
	    actions = evaluateActions(object);

	return actions;
    }

    /**
     * Copy is always offered; link is added for an object with a non-null URL, and move when the
     * object's bean context exists and is writable. Example: a HasUrl child of a writable context
     * yields COPY|LINK|MOVE.
     */
    private static int evaluateActions(Object object)
    {
	int actions = DnDConstants.ACTION_COPY;

	if (object instanceof HasUrl &&
	    ((HasUrl)object).getUrl() != null)
	    actions = actions | DnDConstants.ACTION_LINK;
	
	if (object instanceof BeanContextChild)
	{	
	    BeanContext bc = ((BeanContextChild)object).getBeanContext();
	    
	    if (bc != null && !Base.isReadOnly(bc))
		actions = actions | DnDConstants.ACTION_MOVE;
	}

	return actions;
    }
}
