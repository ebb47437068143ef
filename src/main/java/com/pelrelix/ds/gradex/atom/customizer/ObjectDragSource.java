package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public class ObjectDragSource implements DragSourceListener {

	//
	// java.awt.dnd.DragSourceListener
	//

	@Override
	public void dragDropEnd(DragSourceDropEvent e) {
		// Cleanup runs whether or not the drop succeeded, clearing the drag image and transfer
		// data shared across drags.
		VisualDropTarget.clearDragDetails();
		SelectionUtilities.resetSelectionIfNeeded();
		AtomTransferable.clearAwtTransferData();
	}

	@Override
	public void dragEnter(DragSourceDragEvent e) {
		evaluateModifiers(e);
	}

	@Override
	public void dragOver(DragSourceDragEvent e) {
		evaluateModifiers(e);
	}

	@Override
	public void dragExit(DragSourceEvent e) {
		DragSourceContext context = e.getDragSourceContext();
		context.setCursor(DragSource.DefaultCopyNoDrop);
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent e) {
		evaluateModifiers(e);
	}

	/**
	 * Process the modifier keys from the drag event, record the resulting
	 * action on the transferable and update the cursor accordingly
	 * 
	 * @see DNDActionResolver
	 * 
	 * @param e
	 *            -
	 *            the DragSourceEvent object
	 */
	private void evaluateModifiers(DragSourceDragEvent e) {
		DragSourceContext context = e.getDragSourceContext();
		AtomTransferable t = (AtomTransferable) context.getTransferable();

		// A negative result means the modifier keys select no action; the system drop action is
		// then used and the stored override is cleared with -1.
		int action = DNDActionResolver.getModifiedAction(e.getGestureModifiersEx());

		if (action >= 0) {
			t.setModifiedDnDAction(action);
		} else {
			t.setModifiedDnDAction(-1);
			action = e.getDropAction();
		}

		setCursor(e, action);

	}

	/**
	 * Set the cursor (icon)
	 * 
	 * @param e
	 *            -
	 *            the DragSourceEvent object
	 * @param dropAction
	 *            -
	 *            the action modifier
	 */
	private void setCursor(DragSourceDragEvent e, int dropAction) {
		int action = dropAction;
		DragSourceContext context = e.getDragSourceContext();

		// Here we force the cursor to "Link" when no action is chosen
		// (DnDConstants.ACTION_NONE) and the target accepts links
		if (action == DnDConstants.ACTION_NONE && (e.getTargetActions() & DnDConstants.ACTION_LINK) != 0) {
			action = DnDConstants.ACTION_LINK;
		}

		// --- Set the drop cursor --------------------------------------------
		Cursor c = null;

		switch (action) {
		case DnDConstants.ACTION_COPY:
			c = DragSource.DefaultCopyDrop;
			break;
		case DnDConstants.ACTION_MOVE:
		// Values 4 and 8 are matched as literals alongside the named constants; 4 shares the move
		// cursor and 8 shows a hand cursor.
		case 4:
			c = DragSource.DefaultMoveDrop;
			break;
		case 8:
			c = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			break;
		case DnDConstants.ACTION_LINK:
			c = DragSource.DefaultLinkDrop;
			break;
		default:
			// Any other value, including ACTION_NONE when the target refuses links, shows the
			// no-drop cursor.
			c = DragSource.DefaultCopyNoDrop;
			break;
		}
		context.setCursor(c);
	}
}
