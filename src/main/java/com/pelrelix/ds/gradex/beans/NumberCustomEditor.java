/*
 * A text property view for numbers with a right-click popup of toggle actions that switch the
 * displayed radix. Each mouse release on the text field first updates the editor and then builds
 * the popup from getActions(). Choosing an action sets the radix on an INumberPropertyEditor and
 * redisplays the value. After hideActions() removes the mouse listener, no popup appears.
 */
package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.ExtendedPropertyEditor;
import com.pelrelix.ds.beans.TextPropertyView;
import com.pelrelix.ds.gradex.service.logging.LogUtilities;
import com.pelrelix.ds.swing.AbstractToggleAction;
import com.pelrelix.ds.swing.GrPopupMenu;
import com.pelrelix.ds.swing.SimpleAction;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class NumberCustomEditor extends TextPropertyView implements CustomEditorActions
{
	private static final long serialVersionUID = 7311739063560077422L;
	/**
	 * Resource group for the action labels; entries 0, 1 and 2 name the base 2, 10 and 16 actions.
	 */
	private static int CLSID = 739;

	private transient MouseListener listener = new MyListener();

	public NumberCustomEditor(NumberPropertyEditor editor)
	{
		super(editor);
		textField.addMouseListener(listener);
	}

	public NumberCustomEditor(ExtendedPropertyEditor editor)
	{
		super(editor);
		textField.addMouseListener(listener);
	}

	/**
	 * Builds new actions on every call, each preselected when its radix equals the editor's
	 * current radix.
	 */
	public Collection getActions()
	{
		Collection actions = new Vector();
		actions.add(new RadixAction(Res.get(CLSID, 0), 2));
		actions.add(new RadixAction(Res.get(CLSID, 1), 10));
		actions.add(new RadixAction(Res.get(CLSID, 2), 16));
		return actions;
	}

	/**
	 * Once the listener is cleared, further calls do nothing.
	 */
	public void hideActions()
	{
		if (listener != null)
		{
			textField.removeMouseListener(listener);
			listener = null;
		}
	}

	private class MyListener extends MouseAdapter
	{
		public void mouseReleased(MouseEvent event)
		{
			// Runs on every release, before the popup check.
			updateEditor();
			// popup with the radix choices on a plain right click
			if (event.getModifiers() == InputEvent.BUTTON3_MASK)
			{
				JPopupMenu popup = new GrPopupMenu();
				Iterator it = getActions().iterator();
				while (it.hasNext())
				{
					SimpleAction action = (SimpleAction) it.next();
					popup.add(action.getMenuComponent());
				}
				popup.show(NumberCustomEditor.this, event.getX(), event.getY());

			}
		}
	};

	private class RadixAction extends AbstractToggleAction
	{
		private static final long serialVersionUID = 6775879853163364191L;
		int radix;

		RadixAction(String name, int radix)
		{
			super(name);
			this.radix = radix;
			if (editor instanceof INumberPropertyEditor)
			{
				setSelected(radix == ((INumberPropertyEditor) editor).getRadix());
			}
		}

		/**
		 * Acts only when the toggle turns on: the radix is set, a checkpoint is logged under the
		 * action name, and the value is redisplayed; an editor that is not an
		 * INumberPropertyEditor is only redisplayed.
		 */
		public void stateChanged(boolean state)
		{
			if (state)
			{
				if (editor instanceof INumberPropertyEditor)
				{
					((INumberPropertyEditor) editor).setRadix(radix);
				}
				LogUtilities.newCheckpoint(getName());
				doDisplayValue();
			}
		}
	}
}
