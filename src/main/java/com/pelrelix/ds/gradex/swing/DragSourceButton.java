package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.atom.AtomTransferable;
import com.pelrelix.ds.gradex.atom.customizer.DragDetails;
import com.pelrelix.ds.gradex.atom.customizer.VisualDragGestureListener;
import com.pelrelix.ds.gradex.atom.customizer.VisualDropTarget;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.beans.BeanInfo;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Button which provides visual drag-and-drop feedback.
 */
public class DragSourceButton extends JButton {

	private static final long serialVersionUID = 7948276733226956724L;

	/*
	 * True if the button was disabled from outside
	 */
	private boolean forcedDisabled = false;

	/*
	 * Reference to session
	 */
	private final Session session;

	/* 
	 * Icon for the object
	 */
	private final Image image;

	/*
	 * Drag object
	 */
	private final Object dragObject;

	/**
	 * @param session session
	 * @param dragObject object to drag
	 */
	public DragSourceButton(Session session, Object dragObject) {
		this(session, dragObject, true);
	}

	/**
	 * Overridden for internal handling of ENABLED state.
	 * 
	 * @see JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean b) {
		// External calls set the forced flag, which internal re-enabling respects.
		forcedDisabled = !b;
		super.setEnabled(b);
	}

	private void setInternalEnabled(boolean enabled) {
		// Internal re-enable is ignored while an external caller has disabled the button.
		if (enabled && forcedDisabled) {
			return;
		}
		super.setEnabled(enabled);
	}

	/**
	 * @param session session
	 * @param dragObject object to drag
	 * @param drawMargin if true a margin is drawn
	 */
	public DragSourceButton(Session session, Object dragObject,
			boolean drawMargin) {
		super();

		this.session = session;
		this.dragObject = dragObject;

		// Uses the 16 by 16 colour icon when there is one, else the design name as the label.
		image = Base.getIcon(dragObject, BeanInfo.ICON_COLOR_16x16);

		String text = Base.getDesignName(dragObject);

		// image or text
		if (image != null) {
			setIcon(new ImageIcon(image));
		} else {
			setText(text);
		}

		// tooltip
		setToolTipText(text);

		// display margins
		if (drawMargin) {
			setMargin(new Insets(1, 1, 1, 1));
		}

		// enable DnD
		DragSource dragSource = DragSource.getDefaultDragSource();
		DragSourceListener dsListener = new ObjectDragSourceListener();
		// Only copy gestures are recognised for this button.
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY, new ButtonDragGestureListener(
						dsListener));
	}

	public Object getDragObject() {
		return dragObject;
	}

	protected class ObjectDragSourceListener implements DragSourceListener {

		public ObjectDragSourceListener() {
			super();
		}

		/**
		 * Toggles the internal enabled state off and on again, unless the
		 * button was disabled from outside, and clears the drag details.
		 * 
		 * @see DragSourceListener#dragDropEnd(DragSourceDropEvent)
		 */
		public void dragDropEnd(DragSourceDropEvent e) {
			// Cycling the enabled state resets the button's pressed look after a drag; it stays
			// disabled if forced off.
			setInternalEnabled(false);
			setInternalEnabled(true);
			// Drag details are cleared on every drop end, success or not.
			VisualDropTarget.clearDragDetails();
		}

		public void dragEnter(DragSourceDragEvent e) {
			setCursor(e);
		}

		public void dragOver(DragSourceDragEvent e) {
			setCursor(e);
		}

		public void dragExit(DragSourceEvent e) {
			DragSourceContext context = e.getDragSourceContext();
			context.setCursor(DragSource.DefaultCopyNoDrop);
		}

		public void dropActionChanged(DragSourceDragEvent e) {
			setCursor(e);
		}

		// set mouse cursor for action under mouse-over
		private void setCursor(DragSourceDragEvent e) {
			DragSourceContext context = e.getDragSourceContext();
			// Copy, move and link get their drop cursors; any other action shows no-drop.
			switch (e.getDropAction()) {
			case DnDConstants.ACTION_COPY:
				context.setCursor(DragSource.DefaultCopyDrop);
				break;
			case DnDConstants.ACTION_MOVE:
				context.setCursor(DragSource.DefaultMoveDrop);
				break;
			case DnDConstants.ACTION_LINK:
				context.setCursor(DragSource.DefaultLinkDrop);
				break;
			default:
				context.setCursor(DragSource.DefaultCopyNoDrop);
				break;
			}
		}
	}

	protected class ButtonDragGestureListener extends VisualDragGestureListener {

		public ButtonDragGestureListener(DragSourceListener listener) {
			super(listener);
		}

		public void dragGestureRecognized(DragGestureEvent e) {
			// If component is disabled no DnD action is allowed
			if (!DragSourceButton.this.isEnabled()) {
				return;
			}

			try {
				AtomTransferable at = DragSourceButton.this.createTransferable();
				at.copy(DragSourceButton.this.dragObject);
				DragDetails details = null;
				if (DragSourceButton.this.image != null) {
					// The hotspot 16,16 sets where the cursor sits on the drag image; with no icon
					// no image is shown.
					details = new DragDetails(DragSourceButton.this.image, new Point(16, 16));
				}
		
				super.startDrag(e, at, details);
			} catch (Exception ex) {
				ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0124", ex, ex);
			}
		}
	}

	/**
	 * Subclasses can override this to supply their own transferable.
	 */
	protected AtomTransferable createTransferable() {
		return new AtomTransferable(session);
	}
}
