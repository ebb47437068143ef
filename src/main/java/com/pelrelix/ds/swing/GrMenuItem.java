/*
 * Menu item that always installs its own BasicMenuItemUI subclass in updateUI, whatever the look
 * and feel supplies. The mouse handler of that UI forwards a mouse exit to the shared
 * MenuSelectionManager only while a button is held, and the rest of the mouse handling is
 * inherited.
 */
package com.pelrelix.ds.swing;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class GrMenuItem extends JMenuItem {
	
	public GrMenuItem(Action action) {
		super(action);
	}

	public GrMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	public void updateUI() 
	{
		setUI(new MyMenuItemUI());	
	}
	
	//
	// A menu item ui that passes mouse exits on to the menu selection
	// manager only while a mouse button is held down.
	//
	private static class MyMenuItemUI extends BasicMenuItemUI {
		
		protected MouseInputListener createMouseInputListener(JComponent c) {
			return new MyMenuItemUI.ModifiedMouseInputHandler();
		}
		private class ModifiedMouseInputHandler extends MouseInputHandler {
			public void mouseExited(MouseEvent mouseEvent) {
				// With no button down the exit is dropped, so moving the pointer off the item is
				// not reported to the selection manager.
				if ((mouseEvent.getModifiers() & 
					    (InputEvent.BUTTON1_MASK |
					     InputEvent.BUTTON2_MASK |
					     InputEvent.BUTTON3_MASK)) != 0 ) {
					MenuSelectionManager.defaultManager().processMouseEvent(mouseEvent);
				}
			}
		}		
	}
	
	private static final long serialVersionUID = 5353770028538421796L;
}
