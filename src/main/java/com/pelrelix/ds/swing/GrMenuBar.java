/*
 * Menu bar that builds menus from actions. add(Action) reads the action's MenuDescriptor and
 * resolves it to a GrMenu by following the descriptor's parent chain from the top level down,
 * creating missing menus by name, then adds the action there. Top-level menus are ordered by
 * mergeOrder, and removeEmptyMenus prunes menus left without entries, deepest first.
 */
package com.pelrelix.ds.swing;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class GrMenuBar extends JMenuBar {

	private static final long serialVersionUID = -8364323333213597672L;

	public GrMenuBar() {
    	
    }
    
     /**
     * Implemented to handle merged JMenu's.
     * @param newMenu
     * @return The newMenu that was just added.
     */
    public JMenu add(JMenu newMenu) {
        Object o = newMenu.getClientProperty("mergeOrder");
        if (o instanceof Integer) {
            int mergeOrder = ((Integer)o).intValue();
            for (int i = 0; i < getMenuCount(); i++) {
                JMenu menu = getMenu(i);
                Integer m = (Integer) menu.getClientProperty("mergeOrder");
                // Found the first menu with a larger order. It and every menu after it are removed
                // and re-added after the new menu, because super.add only appends; for example,
                // orders 10, 30 and 40 plus a new 20 become 10, 20, 30, 40.
                if (m != null && m.intValue() > mergeOrder) {
                    Vector menus = new Vector();
                    menus.add(newMenu);
                    // i stays fixed because each removal shifts the next menu down to index i.
                    while (i < getMenuCount()) {
                        JMenu oldMenu = getMenu(i);
                        remove(oldMenu);
                        menus.add(oldMenu);
                    }
                    for (int j = 0; j < menus.size(); j++) {
                        JMenu nm = (JMenu) menus.get(j);
                        super.add(nm);
                    }
                    revalidate();
                    return newMenu;
                }
            }
        }
        return super.add(newMenu);
    }
    
    private GrMenu getMenu(MenuDescriptor md) {
    	// A descriptor's menu value names its parent; with none, the menu is top level and is
    	// matched by text or created.
    	MenuDescriptor d = (MenuDescriptor) md.getValue("menu");
    	if (d == null) {
    		for (int i = 0; i < getComponentCount(); i++) {
    			Component c = getComponent(i);
    			if (c instanceof GrMenu) {
    				GrMenu m = (GrMenu) c;
    				if (m.getText().equals(md.getName())) {
    					return m;
    				}
    			}
    		}
    		GrMenu topLevelMenu = new GrMenu(md);
    		add(topLevelMenu);
    		return topLevelMenu;
    	} else {
    		GrMenu m = getMenu(d);
    		return m.getSubMenu(md);
    	}
    }
    
    /**
     * Actions without a menu descriptor are not added, and null is returned.
     */
    public Component add(Action action) {
    	MenuDescriptor md = (MenuDescriptor) action.getValue("menu");
    	Component item = null;
    	if (md != null) {
    		GrMenu menu = getMenu(md);
    		item = menu.addAction(action);
    	} 
    	return item; 
    }

    private void removeEmptySubmenus(JMenu menu) {
    	int i = 0;
    	while (i < menu.getMenuComponentCount()) {
    		Component c = menu.getMenuComponent(i++);
    		if (c instanceof JMenu) {
    			JMenu m = (JMenu) c;
    			// Pruning children first lets a menu that held only empty submenus become empty
    			// and be removed in the same pass.
    			removeEmptySubmenus(m);
    			if (m.getMenuComponentCount() == 0) {
					menu.remove(m);
					// i was already advanced, so stepping back revisits the index the removal
					// shifted the next child into.
					i--;
    			}
    		}
    	}
    }
    
    public void removeEmptyMenus() {
    	int i = 0;
    	while (i < getComponentCount()) {
    		Component c = getComponent(i++);
    		if (c instanceof JMenu) {
    			JMenu m = (JMenu) c;
    			removeEmptySubmenus(m);
    			if (m.getMenuComponentCount() == 0) {
    				remove(m);
    				i--;
    			}
    		}
    	}
    }
}
