/*
 * Places a collection of Swing actions into a menu bar and tool bar, and later removes them again.
 * addActions filters each action through ActionsExtensionPoint, adds a component for it where it
 * has a value under the menu or tool bar key, and registers help for that component. It then
 * activates ActivatableActions and records both the components and the used actions, so
 * removeAllActions can detach and deactivate them as a group. dispose deactivates the actions and
 * drops the references; after that removeAllActions does nothing, because menuItems is null.
 */
package com.pelrelix.ds.gradex.atom.customizer.action;

import com.pelrelix.ds.gradex.atom.customizer.ActivatableAction;
import com.pelrelix.ds.gradex.atom.customizer.ActivateableActionVector;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.service.help.Help;
import com.pelrelix.ds.gradex.service.help.RuntimeHelp;
import com.pelrelix.ds.swing.GrMenuBar;
import com.pelrelix.ds.swing.GrToolBar;
import com.pelrelix.gradex.actions.ActionsExtensionPoint;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;

public class ActionList {

	private Session session;
	private GrMenuBar menuBar;
	private GrToolBar toolBar;
	private Vector menuItems = new Vector();
	private Vector toolbarItems = new Vector();
	// usedActions tracks the actions added to the menu or tool bar,
	// so they can be deactivated together.
	private final ActivateableActionVector usedActions = new ActivateableActionVector();

	// Keys an action must have a value for to be added to the menu or tool bar.
	private String menuKey = "menu";
	private String toolBarKey = "toolBar"; 

	/**
	 * Constructor.
	 */
	public ActionList(Session session, GrMenuBar menuBar, GrToolBar toolBar) {
        this.session = session;
		this.menuBar = menuBar;
		this.toolBar = toolBar;
	}



	/**
	 * This method adds a collection of actions to the toolBar and menuBar.
	 * Actions that were added are activated if they are ActivatableActions.
	 * 
	 * @param actions
	 */
	public void addActions(Collection actions) {
        // The service is looked up once per call; if Help is null, help registration is skipped.
        Help help = (Help)session.getService(RuntimeHelp.serviceSelector);
		for(Iterator it = actions.iterator(); it.hasNext(); ) {
			Action a = (Action)it.next();

			Component menuItem = null;
			Component toolBarItem = null;
			// A disallowed action gets no component and is never activated or tracked.
			if(!ActionsExtensionPoint.isActionAllowed(a, true)) {
				continue;
			}
			String helpTopic = (String)a.getValue("helpTopic");
			// The action goes into the menu only when its value under the current menu key is
			// non-null; by default this is the "menu" MenuDescriptor that the action classes put.
			if (menuBar != null && a.getValue(getMenuKey()) != null) {
				menuItem = menuBar.add(a);
				if (menuItem != null) {
					if (helpTopic != null && help != null) {
						help.enableHelp(menuItem, helpTopic);
						help.enableHelpKey(menuItem, helpTopic);
						// Only menu items get this extra registration, and any non-null value
						// turns it on.
						String helpOnButton = (String)a.getValue("HELP_ON_BUTTON");
						if (helpOnButton != null)
							help.enableHelpOnButton(menuItem, helpTopic);
					}
					if (menuItems != null) {
						menuItems.add(menuItem);
					}
				}
			}
			if (toolBar != null && a.getValue(getToolBarKey()) != null) {
				toolBarItem = toolBar.addAction(a);
				if (toolBarItem != null) {
					if (helpTopic != null && help != null) {
						help.enableHelp(toolBarItem, helpTopic);
						help.enableHelpKey(toolBarItem, helpTopic);
					}
					toolbarItems.add(toolBarItem);
				}
			}
			// An action placed in both bars is activated only once, so each addActions call raises
			// its activation count by one.
			if (menuItem != null || toolBarItem != null) {
				if (a instanceof ActivatableAction) {					
					((ActivatableAction)a).activate();
				}
				usedActions.add(a);
			}
		}

		if (toolBar != null) {
			toolBar.revalidate();
		}
	}

	/**
	 * Remove and deactivate all actions from the menu and tool bar
	 */
	public void removeAllActions() {
		if(menuItems != null)  {
		
			Iterator it;
			for(it = menuItems.iterator(); it.hasNext(); ) {
				Component item = (Component) it.next();
				// Each item is removed from its actual parent rather than from menuBar, and items
				// that are already detached are skipped.
				if (item.getParent() != null) {
					item.getParent().remove(item);
				}		
			}
			menuItems.clear();
			for(it = toolbarItems.iterator(); it.hasNext(); ) {
				Component c = (Component) it.next();
				toolBar.remove(c);
			}
			toolbarItems.clear();
			if (toolBar != null) {
				toolBar.revalidate();
				toolBar.repaint();
			}
			// Deactivation runs before clear, so the tracked actions are still present to be
			// deactivated.
			usedActions.deactivate();
			usedActions.clear();
		}
	}
	
	public void dispose() {		
		usedActions.deactivate();		
		menuItems = null;
		menuBar = null;
		toolBar = null;
		toolbarItems = null;
		session = null;
	}



	public String getMenuKey() {
		return menuKey;
	}



	/**
	 * Changing a key affects only later addActions calls; items already added stay where they are.
	 */
	public void setMenuKey(String menuKey) {
		this.menuKey = menuKey;
	}



	public String getToolBarKey() {
		return toolBarKey;
	}



	public void setToolBarKey(String toolBarKey) {
		this.toolBarKey = toolBarKey;
	}
	  
	/**
	 * This counts menu components that were created, not actions passed in, so disallowed or
	 * unkeyed actions are not counted.
	 */
	public int getMenuItemCount() {
		return menuItems.size();
	}
	
	public int getToolBarItemCount() {
		return toolbarItems.size();
	}

}
