/*
 * Handles AWT drag-and-drop onto a Swing component by finding the object under the pointer and
 * handing the drop to that object's Manipulator customizer. During a drag, dragEnter, dragOver and
 * dropActionChanged each rerun acceptDrag, which rejects drops onto one of the dragged objects and
 * sets or clears caret feedback. drop stores the event and a new edit context in fields, narrows
 * the drop action, and passes itself to the manipulator as DropListener, so that dropComplete and
 * dropException can later answer the stored event. getObjectForLocation returns null here, so no
 * drag is accepted and doDrop does nothing unless a subclass overrides it.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.DropListener;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.DragDropUtilities;
import com.pelrelix.ds.gradex.base.features.EditContext;
import com.pelrelix.ds.gradex.base.features.SimpleEditContext;
import com.pelrelix.ds.gradex.service.logging.LogUtilities;
import com.pelrelix.ds.gradex.service.reporting.ReportingUtilities;
import com.pelrelix.ds.gradex.service.selection.Caret;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Point;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;

public class ObjectDropTarget extends VisualDropTarget implements DropListener {

    /**
     * Key passed to Res.get to look up this class's message strings.
     */
    private final static int CLSID = 1909;

    protected Object owner;
    protected Session session;
    /**
     * Built fresh by each drop call; dropComplete and dropException read its session, so they need
     * drop to have run first.
     */
    private EditContext context;
    /**
     * Event from the latest drop call; dropComplete and dropException reply to it, so they only
     * work after drop has set it.
     */
    protected DropTargetDropEvent event;

    public ObjectDropTarget(Session session, JComponent component, Object owner) {
        super(component);
        this.session = session;
        this.owner = owner;
    }

    public ObjectDropTarget(Session session, JComponent component) {
        super(component);
        this.session = session;
    }

    public Object getOwner() {
        return owner;
    }

    /**
     * A drag is accepted only when there is an object under the pointer, the transferable yields
     * atoms, and that object is not one of the dragged ones; DragDropUtilities.acceptDrag then
     * makes the final decision. An IOException while reading the transferable is logged at debug
     * level and leaves atomTransferable null, which rejects the drag.
     */
    protected boolean acceptDrag(DropTargetDragEvent event) {
        Object dropObject = getObjectForLocation(event.getLocation());

        boolean accepted = false;
        AtomTransferable atomTransferable = null;   // do not use 'at', which is set only once the drop has happened
        try {
            atomTransferable = AtomTransferable.getAtomTransferable(event.getTransferable());
        } catch (IOException e) {
            ApplicationLogger.getLogger(getClass()).debug(e.getMessage(), e);
        }

        if (dropObject != null && atomTransferable != null && !isSameLocation(atomTransferable.getObjects(), dropObject)) {
            accepted = DragDropUtilities.acceptDrag(session, dropObject, event);
        }
       
        // An accepted Caret target gets mask -1 as feedback; every other outcome clears the
        // session caret, so feedback left from an earlier pointer position goes away.
        if (accepted && dropObject instanceof Caret) {
            ((Caret)dropObject).setCaretMask(-1);
        } else {
            Selection s = (Selection) session.getService(Selection.serviceSelector);
            s.clearCaret();
        }

        return accepted;
    }

    /**
     * Compares with equals, so an object equal to a dragged one also counts as the same location;
     * a null collection never matches.
     */
    private boolean isSameLocation(Collection<?> objectsToPaste, Object dropObject) {

        // do not allow dropping onto one of the dragged objects
        if (objectsToPaste != null) {
            for (Object o : objectsToPaste) {
                if (dropObject.equals(o)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts the decision into the event reply, keeping the user's current drop action when
     * accepting.
     */
    protected void doAcceptDrag(DropTargetDragEvent event) {
        boolean accept = acceptDrag(event);
        if (accept) {
            event.acceptDrag(event.getDropAction());
        } else {
            event.rejectDrag();
        }
    }

    public void dragEnter(DropTargetDragEvent event) {
        doAcceptDrag(event);
    }

    public void dragOver(DropTargetDragEvent event) {

        // Autoscroll is attempted only when the component implements Autoscroll and has
        // autoscrolls turned on; this happens before the accept check on every dragOver.
        if (component instanceof Autoscroll && component.getAutoscrolls()) {
        	Autoscroll a = ((Autoscroll)component);
        	a.autoscroll(event.getLocation());
        }
        doAcceptDrag(event);
        drawDragImage(event);
    }

    public void dropActionChanged(DropTargetDragEvent event) {
        doAcceptDrag(event);
    }

    public void dragExit(DropTargetEvent event) {

        ApplicationLogger.getLogger(getClass()).info("GRADEX.SWGDLYBASE.0028", "DC-RW35 : ObjectDropTarget::dragExit()");
        clearDragImage();
    }

    /**
     * Hook for subclasses giving the object to insert before; null here, and the value is passed
     * unchanged to Manipulator.drop.
     */
    protected Object getPasteBefore(Point location) {
        return null;
    }

    protected void doDrop(
            EditContext context,
            int dropAction,
            DropTargetDropEvent event,
            AtomTransferable at,
            DropListener dropListener)
            throws Exception {

        // When no object is under the drop point, nothing happens here and neither dropComplete
        // nor dropException is called from this method.
        Object dropObject = getObjectForLocation(event.getLocation());
        if (dropObject != null) {
            Object before = getPasteBefore(event.getLocation());
            Manipulator m = (Manipulator)session.getCustomizer(dropObject, Manipulator.class);
            // This target is passed as dropListener so that the manipulator can report back
            // through dropComplete or dropException.
            m.drop(context, dropAction, event, at, before, dropListener);
        }
    }

    /**
     * Atoms of the current drop; reset to null at the start of every drop and set once the
     * transferable has been read.
     */
    protected AtomTransferable at = null;

    /**
     * ACTION_NONE counts as failure: an exception carrying the Res.get(CLSID, 2) message is thrown
     * and caught right here, so dropException shows it and rejects the drop. Any other action
     * confirms success, records a checkpoint and clears the caret.
     */
    public void dropComplete(int action) {
        try {
            if (action != DnDConstants.ACTION_NONE) {
                event.dropComplete(true);
                LogUtilities.newCheckpoint(Res.get(CLSID, 3));

                Selection s = (Selection)context.getSession().getService(Selection.serviceSelector);
                s.clearCaret();
            } else {
                throw new Exception(Res.get(CLSID, 2));
            }
        } catch (Throwable t) {
            dropException(t);
            SelectionUtilities.enableSelectionNotification();
        }
    }

    /**
     * A UserCancelException skips the error dialog but still aborts the checkpoint and rejects the
     * drop. If rejectDrop throws InvalidDnDOperationException, the code falls back to
     * dropComplete(false), and selection notification is turned back on in every path.
     */
    public void dropException(Throwable t) {
        if (!(t instanceof UserCancelException)) {
            ReportingUtilities.showError(context.getSession(), Res.get(CLSID, 1), t);
        }
        try {
            LogUtilities.abortCheckpoint();
            event.rejectDrop();
        } catch (InvalidDnDOperationException e) {
            event.dropComplete(false);
        } finally {
            SelectionUtilities.enableSelectionNotification();
        }
    }

    /**
     * get all the actions supported by both the dragged and dropped objects.
     *
     * @return int DropAction
     */
    protected int getDefaultDropActions(DropTargetDropEvent event, AtomTransferable at) {
        // A null transferable gives ACTION_NONE, which drop then reports as a failure through
        // dropComplete.
        int dropAction = DnDConstants.ACTION_NONE;
        if (at == null) {
            // no need to check any further
        } else {

            dropAction = event.getDropAction();

            int targetActions = event.getDropTargetContext().getDropTarget().getDefaultActions();
            // The AND keeps only actions allowed by both sides: target COPY_OR_MOVE (3) and source
            // COPY (1) give 1.
            targetActions &= at.getSourceActions();

            dropAction = DragDropUtilities.getSupportedDropAction(dropAction, targetActions);
        }

        return dropAction;
    }

    protected int getSupportedDropAction(DropTargetDropEvent event, AtomTransferable at) {
        int dropAction = getDefaultDropActions(event, at);
        return getAllTransformationsAction(dropAction);
    }

    /**
     * Only the three single actions are remapped (COPY to 16, MOVE to 32, LINK to 64); NONE and
     * combined values such as COPY_OR_MOVE (3) pass through unchanged.
     */
    protected int getAllTransformationsAction(int dropActions) {
        switch (dropActions) {
            case DnDConstants.ACTION_COPY: {
                dropActions = 16;
                break;
            }
            case DnDConstants.ACTION_MOVE: {
                dropActions = 32;
                break;
            }
            case DnDConstants.ACTION_LINK: {
                dropActions = 64;
                break;
            }
            default: {
                break;
            }
        }

        return dropActions;
    }

    /**
     * The context carries the session, the target component and the drop point, so the manipulator
     * knows where the drop landed.
     */
    protected EditContext createEditContext(Session session, DropTargetDropEvent event) {
        return new SimpleEditContext(
                session,
                event.getDropTargetContext().getComponent(),
                event.getLocation());
    }

    /**
     * The order matters: feedback is cleared, at is reset, and the event and context are stored
     * before anything can call dropComplete or dropException. The drop is accepted before its
     * transferable is read, as AWT requires.
     */
    public void drop(DropTargetDropEvent event) {
        clearDragImage();
        VisualDropTarget.clearDragDetails();
        at = null;
        this.event = event;
        context = createEditContext(session, event);

        try {
            event.acceptDrop(event.getDropAction());

            at = AtomTransferable.getAtomTransferable(event.getTransferable());
            int dropAction = getSupportedDropAction(event, at);
            // When no action survives, dropComplete(ACTION_NONE) reports the failure; any
            // throwable, including one from doDrop, goes to dropException.
            if (dropAction != DnDConstants.ACTION_NONE) {
                doDrop(context, dropAction, event, at, this);
            } else {
                dropComplete(dropAction);
            }

        } catch (Throwable t) {
            dropException(t);
        }
    }

    /**
     * Subclasses map a point to the object under it; a null result rejects drags and turns drops
     * into no-ops.
     */
    protected Object getObjectForLocation(Point p) {
        return null;
    }

}
