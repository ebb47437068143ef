package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.ContainerAtomManipulator;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.picture.PictureModel;
import com.pelrelix.ds.gradex.service.selection.Caret;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

/**
 * A picture: a container atom of shapes, drawn in order (the last on top), with a background colour.
 */
public class AbstractPicture extends ContainerAtom implements PictureModel {
	public static final String XML_TAG = "PICTURE";

	@Override
	public String getXmlTag() {
		return XML_TAG;
	}


	public static final String PROPERTY_BACKGROUND = "background";

	private Color background;
	/**
	 * Not written by writeObject; locks are counted, so every lock needs a matching unlock before
	 * isLocked turns false again.
	 */
	private transient int lockCount;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		if (background != null) {
			// getRGB includes alpha and is written as unsigned hex, so opaque red becomes
			// "ffff0000".
			out.writeAttribute("background", Integer.toHexString(background.getRGB()));
		}
		super.writeObject(out);
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		String bg = in.readAttribute("background");
		// Parsed as a long because "ffff0000" (4294901760) is beyond int range; the cast gives
		// back -65536, and true keeps the alpha. A missing attribute means no background.
		background = bg == null ? null : new Color((int) Long.parseLong(bg, 16), true);
		super.readObject(in);
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		Color old = this.background;
		this.background = background;
		firePropertyChange(PROPERTY_BACKGROUND, old, background);
	}

	@Override
	public synchronized void lock() {
		lockCount++;
	}

	@Override
	public synchronized void unlock() {
		// An unlock with no lock held is ignored, so the count never goes below zero.
		if (lockCount > 0) {
			lockCount--;
		}
	}

	@Override
	public synchronized boolean isLocked() {
		return lockCount > 0;
	}

	/** The shapes with a selection. */
	public List<Shape> getSelectedShapes() {
		List<Shape> selected = new ArrayList<>();
		for (Shape s : getContents(Shape.class)) {
			if (s.isSelected()) {
				selected.add(s);
			}
		}
		return selected;
	}

	public int getNumChildrenSelected() {
		return getSelectedShapes().size();
	}

	/** The one selected shape, or null when none or several are selected. */
	public Shape getSingleShapeSelection() {
		List<Shape> selected = getSelectedShapes();
		return selected.size() == 1 ? selected.get(0) : null;
	}

	/** The one selected child (a shape), or null. */
	public Object getSingleSelection() {
		return getSingleShapeSelection();
	}

	/** The shape being edited: the single selected one. */
	public Object getEditShape() {
		return getSingleShapeSelection();
	}

	/** Selects (or unselects) the picture itself in the session's selection. */
	public void setSelected(boolean selected) {
		if (selected) {
			SelectionUtilities.addSelectedObject(this);
		} else if (SelectionUtilities.getSelection() != null) {
			// Without a selection there is nothing to remove from, so unselecting does nothing.
			SelectionUtilities.getSelection().removeSelectionPath(SelectionUtilities.getPath(this));
		}
	}

	/** The first shape carrying the caret, or null. */
	public Caret findCaret() {
		for (Object o : getChildren()) {
			if (o instanceof Caret && ((Caret) o).isCaret()) {
				return (Caret) o;
			}
		}
		return null;
	}

	/** Marks the shapes as no longer attached to a live view. */
	public void clearAttached() {
		for (Object o : getChildren()) {
			if (o instanceof GrAtom) {
				((GrAtom) o).setAttached(false);
			}
		}
	}

	public boolean canAlign() {
		return true;
	}

	public boolean canOrder() {
		return true;
	}

	/** Whether zoom areas (boxes the runtime view can zoom to) can be drawn in the picture. */
	public boolean supportsZoomArea() {
		return false;
	}

	/**
	 * The classes of the drawing tools offered for this picture: the shape classes the program knows (its tag table), those
	 * that are a PictureTool or whose manipulator is one (as ToolAction takes them).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<Class<Action>> getTools() {
		// Falls back to the development environment's session when this picture has none.
		Session session = getSession() != null ? getSession() : Base.getDevelopmentEnvironment();
		Collection<Class<Action>> tools = new ArrayList<>();
		for (Class<?> c : ContainerAtomManipulator.getAtomClasses()) {
			try {
				// Only Shape classes are instantiated, through their no-argument constructor; a
				// class without one throws and is skipped.
				Object o = Shape.class.isAssignableFrom(c) ? c.getDeclaredConstructor().newInstance() : null;
				// With no session at all, only classes that implement PictureTool themselves are
				// listed.
				if (o instanceof PictureTool || (o != null && session != null && session.createCustomizer(o, Manipulator.class) instanceof PictureTool)) {
					tools.add((Class) c);
				}
			} catch (ReflectiveOperationException e) {
				// not a tool
			}
		}
		return tools;
	}
}
