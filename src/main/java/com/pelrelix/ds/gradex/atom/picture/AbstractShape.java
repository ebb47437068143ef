package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.selection.Caret;
import com.pelrelix.ds.gradex.service.selection.Selection;
import com.pelrelix.ds.gradex.service.selection.SelectionUtilities;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

import javax.swing.tree.TreePath;

/**
 * Base of the shape atoms: selection and caret marks, visibility, highlight and the tool tip.
 * Selecting a shape also selects it in the session's selection service, when there is one.
 */
public abstract class AbstractShape extends GrAtom implements Shape, Caret {

	public static final String PROPERTY_SELECTION = "selection";
	public static final String PROPERTY_HIGHLIGHTED = "highlighted";
	public static final String PROPERTY_TOOL_TIP = "toolTip";

	/**
	 * Selection, caret, visibility and highlight are transient and not written by writeObject;
	 * only the tool tip is persisted.
	 */
	private transient int selection;
	private transient int secondSelection;
	private transient int caretMask;
	private transient boolean visible = true;
	private transient boolean highlighted;
	private String toolTip;

	@Override
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeAttribute("toolTip", toolTip);
	}

	@Override
	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		toolTip = in.readAttribute("toolTip");
	}

	@Override
	public int getSelection() {
		return selection;
	}

	@Override
	public void setSelection(int mask) {
		int old = selection;
		selection = mask;
		// The selection service is told only when the shape turns selected or unselected; a change
		// between two non-zero masks just fires the property event.
		if ((old == 0) != (mask == 0)) {
			updateSelectionService(mask != 0);
		}
		firePropertyChange(PROPERTY_SELECTION, old, mask);
	}

	private void updateSelectionService(boolean selected) {
		Session session = getSession();
		// With no session, or no selection service in it, the service step is skipped.
		Selection s = session == null ? null : (Selection) session.getService(Selection.serviceSelector);
		if (s != null) {
			TreePath path = SelectionUtilities.getPath(this);
			if (selected) {
				s.addSelectionPath(path);
			} else {
				s.removeSelectionPath(path);
			}
		}
	}

	@Override
	public int getSecondSelection() {
		return secondSelection;
	}

	@Override
	public void setSecondSelected(int mask) {
		// Unlike setSelection, this fires no property change and does not touch the selection
		// service.
		secondSelection = mask;
	}

	@Override
	public boolean isSelected() {
		return selection != 0;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		boolean old = this.visible;
		this.visible = visible;
		firePropertyChange("visible", old, visible);
	}

	@Override
	public boolean isContainer() {
		return false;
	}

	@Override
	public boolean isCaret() {
		return caretMask != 0;
	}

	@Override
	public void setCaretMask(int mask) {
		int old = caretMask;
		caretMask = mask;
		firePropertyChange("caretMask", old, mask);
	}

	public int getCaretMask() {
		return caretMask;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		boolean old = this.highlighted;
		this.highlighted = highlighted;
		firePropertyChange(PROPERTY_HIGHLIGHTED, old, highlighted);
	}

	@Override
	public String getAuthoredToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		String old = this.toolTip;
		this.toolTip = toolTip;
		firePropertyChange(PROPERTY_TOOL_TIP, old, toolTip);
	}

	@Override
	public String getToolTip() {
		// The design name is shown when no tool tip was authored; getAuthoredToolTip still returns
		// null then.
		return toolTip != null ? toolTip : getDesignName();
	}
}
