/*
 * Menu that places children by an Integer mergeOrder client property. JComponents passed to
 * add(Component) go through merge, including items built from actions and submenus created by
 * getSubMenu. Merge inserts each one before the first existing child with a larger order. Children
 * without the property are appended and skipped during the search. Submenus are found again by
 * their text, so repeated descriptors with one name share a menu, and each added JMenu gets a
 * GrMenuKeyListener.
 */
package com.pelrelix.ds.swing;

import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class GrMenu extends JMenu {

	private static final long serialVersionUID = 2109798618275875153L;

    public GrMenu() {
        super();
    }

    public GrMenu(String name) {
        super(name);
    }
    
    public GrMenu(String name, int mnemonic) {
        super(name);
        setMnemonic(mnemonic);
    }

    public GrMenu(MenuDescriptor md) {
        super(md.getName());
        setIcon(md.getIcon(1));
        putClientProperty("mergeOrder", md.getValue("mergeOrder"));
        int m = md.getMnemonic();
        if (m != 0) {
        	setMnemonic(md.getMnemonic());
        }
    }    

    public JComponent addAction(Action action) {
        JComponent item = null;
        // UserActions supply their own menu component; any other action gets a JMenuItem from
        // createActionComponent that is bound to the action here.
        if (action instanceof UserAction) {
            item = ((UserAction) action).getMenuComponent();
        } else {
            item = createActionComponent(action);
            ((JMenuItem) item).setAction(action);
        }
        add(item);
        return item;
    }
    
    /**
     * Overridden to route the action through {@link #addAction(Action)}.
     */
    public JMenuItem add(Action action) {
        JComponent item = addAction(action);
        // If a UserAction's component is not a JMenuItem, it is still added but null is returned.
        return (item instanceof JMenuItem) ? (JMenuItem) item : null;
    }
    
    /**
     * Overridden to route the item through the merging add.
     */
    public JMenuItem add(JMenuItem item) {
    	// The cast selects the add(Component) overload, so the item is placed by merge order
    	// instead of being appended by JMenu's own add(JMenuItem).
    	add((Component)item);
    	return item;
    }
    
    /**
     * Returns the first direct GrMenu child whose text equals the descriptor's name; otherwise it
     * creates a menu from the descriptor and adds it by its merge order.
     */
    public GrMenu getSubMenu(MenuDescriptor md) {
        for (int i = 0; i < getMenuComponentCount(); i++) {
            Component c = getMenuComponent(i);
            if (c instanceof GrMenu) {
                if (((GrMenu)c).getText().equals(md.getName())) {
                    return (GrMenu)c;
                }
            }
        }
        GrMenu m = new GrMenu(md);
        add(m);
        return m;
    }
   
    /**
     * Overridden to insert items according to their merge order.
     */
    public Component add(Component item) {
    	// A new key listener is attached on every add, so adding the same menu twice gives it two
    	// listeners.
    	if (item instanceof JMenu) {
    		JMenu menu = (JMenu) item;
    		menu.addMenuKeyListener(new GrMenuKeyListener(menu));
    	}
        if (item instanceof JComponent) {
            return merge((JComponent)item);
        } else {
        	return super.add(item);
        }
    }    
    
    private Component merge(JComponent item) {
        Object m = item.getClientProperty("mergeOrder");
        if (m instanceof Integer) {
            merge(item, ((Integer)m).intValue());
        	return item;
        } else {
        	return super.add(item);
        }
    }
    
    /**
     * Example: children with orders 10, none and 30, and a new item with order 20. The order 10 is
     * not larger, the unordered child is skipped, and 30 is larger, so the item is inserted at
     * index 2. Equal orders land after existing ones, and with no larger order the item is
     * appended.
     */
    private void merge(Component item, int mergeOrder) {
        for (int i = 0; i < getMenuComponentCount(); i++) {
            Component c = getMenuComponent(i);
            if (c instanceof JComponent) {
                JComponent jc = (JComponent)c;
                Integer m = (Integer) jc.getClientProperty("mergeOrder");
                if (m == null) {
                    continue;
                }
                if (m.intValue() > mergeOrder) {
                    add(item,i);
                    return;
                }
            }
        }
        super.add(item);
    }
    
    //
    // Keeps the new item's enabled state in line with the action.
    //
    protected JMenuItem createActionComponent(Action a) {
    	JMenuItem mi = super.createActionComponent(a);
    	mi.setEnabled(a.isEnabled());
    	ApplicationLogger.getLogger(this.getClass()).debug("GrMenu>createActionComponent>");
    	return mi;
    }
}
