package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.features.DragDropUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceListener;
import java.beans.beancontext.BeanContext;

public class ObjectDragGestureListener extends VisualDragGestureListener {
	private final Session session;

	protected Object owner;

	public ObjectDragGestureListener(Session session, Object owner, DragSourceListener listener) {
		super(listener);
		this.session = session;
		this.owner = owner;
	}

	public Session getSession() {
		return session;
	}

	/** {@inheritDoc} */
	@Override
	public void dragGestureRecognized(DragGestureEvent event) {
		try {
			// Drags start only when the owner is a BeanContext; other owners ignore the gesture.
			if (owner instanceof BeanContext) {
				final AtomTransferable at = new AtomTransferable(session);

				// Mark all the atoms in this data flavor for deferred copying
				at.copyDeferred();

				startDrag(event, at, null);
			}
		} catch (Exception ex) {
			// Failures are logged and the gesture is dropped instead of propagating into AWT drag
			// handling.
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0022", ex, ex);
		}
	}

	/**
	 * Starts dragging an event. Determines the actions that can be carried out on the given
	 * transferable used for the drag event.
	 * 
	 * @param event
	 *            the event that starts the dragging.
	 * @param at
	 *            the objects to be dragged.
	 * @param details
	 *            the drag details, may be {@code null}.
	 */
	protected void startDrag(DragGestureEvent event, AtomTransferable at, DragDetails details) {
		if (at.hasData()) {
			// Keep only the actions that every dragged object supports
			int actions = DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK;
			for (Object obj: at.getObjects()) {
				actions &= DragDropUtilities.getDragActions(session, obj);
			}

			// No drag starts when the objects share no common action.
			if (actions != DnDConstants.ACTION_NONE) {
				at.setSourceActions(actions);
				ApplicationLogger.getLogger(getClass()).info("GRADEX.SWGDLYBASE.0023", 
				     "DC-RW35 : ObjectDragGestureListener::startDrag()");
				super.startDrag(event, at, details);
			}
		}
	}
}
