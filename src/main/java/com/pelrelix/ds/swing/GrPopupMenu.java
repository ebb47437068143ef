/*
 * Popup menu that orders added items by an integer merge order read from client properties. Items
 * carrying a "menu" descriptor are routed into a submenu, which is found by name or created and
 * merged in. The overridden add methods all funnel through add(Component), which hands JComponents
 * to merge.
 */
package com.pelrelix.ds.swing;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Extends the Swing class, to allow merging.
 *
 */
public class GrPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 5835089537318401208L;
	
	public GrPopupMenu() {
		super();
	}

	@Override
    public JMenuItem add(Action action) {
    	JComponent item = null;
        if (action instanceof UserAction) {
            // A UserAction supplies its own menu component, which need not be a JMenuItem.
            item = ((UserAction) action).getMenuComponent();
        }
        else {
            JMenuItem mi = createActionComponent(action);
            mi.setAction(action);
            item = mi;
        }
        add(item);
        // The item is added either way, but this returns null when the component is not a
        // JMenuItem.
        return item instanceof JMenuItem ? (JMenuItem)item : null;
    }

	@Override
    public JMenuItem add(JMenuItem item) {
        add((Component)item);
        return item;
    }
	
	/**
	 * Reuses the first GrMenu whose text equals the descriptor name, so items with the same
	 * descriptor share one submenu. Otherwise a new GrMenu is built and placed by its merge order.
	 */
	private GrMenu getSubMenu(MenuDescriptor md) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof GrMenu &&
				((GrMenu) c).getText().equals(md.getName())) {
				return (GrMenu) c;
			}
		}
		GrMenu subMenu = new GrMenu(md);
		merge(subMenu);
		return subMenu;
	}

	@Override
    public Component add(Component item) {
		if (item instanceof JMenu) {
			JMenu menu = (JMenu) item;
			// Every JMenu added here gets its own GrMenuKeyListener.
			menu.addMenuKeyListener(new GrMenuKeyListener(menu));
		}
		if (item instanceof JComponent) {
			/*
			 * Check for a menu descriptor
			 */
			GrMenu subMenu = null;
			// Any non-null "menu" property that is not a MenuDescriptor fails this cast.
			MenuDescriptor md = (MenuDescriptor) ((JComponent) item).getClientProperty("menu");
			if (md != null && md.getValue("menu") != null) {
				subMenu = getSubMenu(md);
			}
			if (subMenu != null) {
				// The item goes into the submenu instead of this popup.
				return subMenu.add(item);
			}
			return merge((JComponent) item);
		} else {
	        return super.add(item);
		}
    }
	
	/**
	 * "contextMenu" takes precedence over "mergeOrder"; for example, contextMenu 3 with mergeOrder
	 * 1 gives 3. A missing or non-Integer value gives -1.
	 */
	private int getMergeOrder(JComponent item) {
		Object m = item.getClientProperty("contextMenu");
		if (!(m instanceof Integer)) {
			m = item.getClientProperty("mergeOrder");
		}
		if (m instanceof Integer) {
			return ((Integer) m).intValue();
		} else {
			return -1;
		}
	}
	
	private Component merge(JComponent item) {
		int merge = getMergeOrder(item);
		// Negative orders, including the -1 default, are simply appended.
		if (merge >= 0) {
			merge(item, merge);
			return item;
		} else {
			return super.add(item);
		}
	}

	/**
	 * Inserts before the first component with a strictly greater order, so equal orders keep
	 * arrival order. With orders 1, 5, -1, 9, inserting 5 lands at index 3.
	 */
	private void merge(Component item, int mergeOrder) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof JComponent) {
				int m = getMergeOrder((JComponent) c);
				if (m > mergeOrder) {
					insert(item, i);
					return;
				}
			}
		}
		// super.add bypasses the override, avoiding recursion.
		super.add(item);
	}
	
}
