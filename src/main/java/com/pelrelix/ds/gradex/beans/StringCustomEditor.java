package com.pelrelix.ds.gradex.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.TextPropertyView;
import com.pelrelix.ds.swing.GrPopupMenu;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Custom editor for String properties.
 * <p>
 * Contains specific copy/paste handling when selected PropertyEditor is being used.
 * 
 * 
 */
public class StringCustomEditor extends TextPropertyView implements
		CustomEditorActions {
	private static final long serialVersionUID = 3457696006147460475L;

	private static int CLSID = 2410;

	// Listener used for copy/paste
	private transient MouseListener listener = new MyListener();

	/**
	 * Create a StringCustomEditor which will edit this editor and register
	 * listeners for copy/paste
	 */
	public StringCustomEditor(PropertyEditor editor) {
		super(editor);

		textField.addMouseListener(listener);
	}

	/**
	 * Get the actions required for an editor.
	 */
	public Collection getActions() {
		Collection actions = new Vector();

		// The actions are rebuilt on every call, so the enabled state of Copy and whether Clear is
		// offered reflect the current value and bean.
		actions.add(new CopyAction(Res.get(CLSID, 0)));
		actions.add(new PasteAction(Res.get(CLSID, 1)));

		// Add a simple action for clearing the value if these are not mandatory
		PropertyDescriptor pd = ((StringPropertyEditor) editor)
				.getPropertyDescriptor();
		if (pd instanceof AbstractPropertyDescriptor) {
			if (!((AbstractPropertyDescriptor) pd).isMandatory(getBean())) {
				actions.add(new ClearAction(Res.get(CLSID, 2)));
			}
		}
		return actions;
	}

	/**
	 * Hides the copy/paste actions related to the editor
	 */
	public void hideActions() {
		// Setting the listener to null makes repeated calls harmless; once removed, the popup menu
		// cannot be restored.
		if (listener != null) {
			textField.removeMouseListener(listener);
			listener = null;
		}
	}

	// --------------------------------------------------------------------------
	// Listener for mouse event on text field. Open popup menu with editor
	// actions
	// --------------------------------------------------------------------------
	private class MyListener extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			// The modifiers must be exactly BUTTON3_MASK, so a right click with Shift or Ctrl held
			// does not open the menu.
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
				JPopupMenu popup = new GrPopupMenu();

				Iterator iterator = getActions().iterator();
				while (iterator.hasNext()) {
					SimpleAction action = (SimpleAction) iterator.next();
					popup.add(action.getMenuComponent());
				}
				popup.show(StringCustomEditor.this, e.getX(), e.getY());
			}
		}
	}

	// --------------------------------------------------------------------------
	// Action used by StringCustomEditor to perform a copy on current selection.
	// --------------------------------------------------------------------------
	private class CopyAction extends SimpleAction {
        private static final long serialVersionUID = -2281673892446842608L;

		CopyAction(String text) {
			super(text);
			// The enabled state is fixed when the action is created, which happens each time the
			// popup opens.
			setEnabled(editor.getAsText() != null);
		}

		public void actionPerformed(ActionEvent e) {
			StringSelection ss = new StringSelection(getSelectedString());

			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,
					null);
		}
	}

	// --------------------------------------------------------------------------
	// Action used by StringCustomEditor to perform a paste onto current
	// selection.
	// --------------------------------------------------------------------------
	private class PasteAction extends SimpleAction {
        private static final long serialVersionUID = -7088009359632897516L;

        PasteAction(String text) {
			super(text);
		}

		public void actionPerformed(ActionEvent e) {
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
					.getContents(null);

			// Clipboard access or reading the data can fail, for example when the clipboard is
			// unavailable or its contents change; such failures are logged at debug level and the
			// paste is silently dropped.
			try {
				if (t != null
						&& t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					putStringToSelection((String) t
							.getTransferData(DataFlavor.stringFlavor));
				}
			} catch (Exception ex) {
				ApplicationLogger.getLogger(getClass()).debug(ex);
			}
		}
	}

	// --------------------------------------------------------------------------
	// Action used by StringCustomEditor to remove the value of string property
	// --------------------------------------------------------------------------
	private class ClearAction extends SimpleAction {
        private static final long serialVersionUID = 3104802291647138721L;

        ClearAction(String text) {
			super(text);
		}

		public void actionPerformed(ActionEvent e) {
			editor.setValue(null);
		}
	}

	
	/**
	 * Create a key listener to listen for enter (or other key presses) and do
	 * the right thing with them.
	 */
	@Override
	protected KeyListener createKeyListener() {
		return new StringKeyListener();
	}

	/**
	 * Key listener that clicks the default button when Enter is typed.
	 */
	private class StringKeyListener extends MyKeyListener {

		private StringKeyListener() {
		}
		
		public void keyTyped(KeyEvent keyEvent) {
			// Check for Enter key.
			if (keyEvent.getKeyChar() == (char) 10) {
				// Implements auto-clicking of the default button (e.g. OK).

	            // Look for a root pane (the property view may not exist in a display)
	            Component parent = SwingUtilities.getAncestorOfClass(JRootPane.class, StringCustomEditor.this);
	            
	            if (parent != null) {
					
					JButton button = ((JRootPane) parent).getDefaultButton();

					if (button != null) {
						// Simulate the firing of the default button.
						button.doClick();
					}
				}
			}
		}
	}
}
