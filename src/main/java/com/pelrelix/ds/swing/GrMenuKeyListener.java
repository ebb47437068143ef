package com.pelrelix.ds.swing;

import javax.swing.JMenu;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public class GrMenuKeyListener implements MenuKeyListener {
	
	/**
	 * The menu refreshed on key presses; a null menu makes the listener do nothing.
	 */
	JMenu menu = null;
	
	GrMenuKeyListener(JMenu menu){
		this.menu = menu;
	}

	public void menuKeyPressed(MenuKeyEvent event) {
		//
		// Re-applies the look and feel to the menu on each key press.
		//
		if (menu != null) {
			// Every key press rebuilds the look and feel of the menu.
			menu.updateUI();
		}
	}

	public void menuKeyReleased(MenuKeyEvent event) {
	
	}

	public void menuKeyTyped(MenuKeyEvent event) {
	}

}
