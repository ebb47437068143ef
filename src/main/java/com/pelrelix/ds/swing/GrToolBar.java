package com.pelrelix.ds.swing;

import com.pelrelix.ds.swing.toolbar.ExtendedToolBar;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * User graviton extended toolbar.  This toolbar merges components together based on the provided mergeOrder.
 */
public class GrToolBar extends ExtendedToolBar {
	
	private static final long serialVersionUID = 5974320586456667076L;
	
	private Font tooltipFont = null;
	
	/**
     * Create a toolbar with the default {@code HORIZONTAL} orientation.
     */
	public GrToolBar() {
		super();
		// The default constructor takes its share-row setting from readCanShareRowProperty; the
		// orientation constructor always disables it.
		setCanShareRow(readCanShareRowProperty());
	}
	
	public GrToolBar(int orientation){
		super();
		setOrientation(orientation);
		setCanShareRow(false);
	}

	public void setTooltipFont(Font tooltipFont) {
		this.tooltipFont = tooltipFont;
	}

	public Font getTooltipFont() {
		return tooltipFont;
	}
	
	/**
     * Appends an action to the end of the tool bar.
     * 
     * @param action
     *            the <code>Action</code> to be added
     * @return a new component mapped to, and fired by, the specified action
     */
    public Component addAction(Action action) {
        /*
         * Check if the action provided is a user action, if so create
         * the tool bar component using the method provided by the action
         */
        JComponent c = null;
    	if (action instanceof UserAction) {
            // A UserAction builds its own tool bar component; other actions get a plain JButton.
            c = ((UserAction) action).getToolBarComponent(this);
        }
        else {
            c = new JButton(action);
        }
        // Goes through add(Component), so a merge order in the component's client properties still
        // places it.
        add(c);
        return c;
    }
    
    /**
     * Add an action to the toolbar by merge order
     * 
     * @param action
     * 		The action to add
     * @param merge
     * 		The merge order
     */
    public Component addAction(Action action, int merge) {
        /*
         * Check if the action provided is a user action, if so create
         * the tool bar component using the method provided by the action
         */
        JComponent c = null;
    	if (action instanceof UserAction) {
            c = ((UserAction) action).getToolBarComponent(this);
        }
        else {
            c = new JButton(action);
        }
        merge(c, merge);
        return c;
    }
    
    /**
     * Add a custom component with a merge order
     * 
     * @param comp
     * 		The component to add
     * @param merge
     * 		The merge order
     */
    public void addComponent(Component comp, int merge) {
    	merge(comp, merge);
    }

    @Override
    public JButton add(Action action) {
    	 Component c = addAction(action);
         // Returns null when the component a UserAction supplied is not a JButton.
         return c instanceof JButton ? (JButton)c : null;
    }
    
    public JButton add(int index, Action action) {
    	/*
         * Check if the action provided is a user action, if so create
         * the tool bar component using the method provided by the action
         */
        Component c = null;
    	if (action instanceof UserAction) {
            c = ((UserAction) action).getToolBarComponent(this);
        }
        else {
            c = new JButton(action);
        }
        // Explicit index bypasses merge ordering.
        super.add(c, index);
        return c instanceof JButton ? (JButton)c : null;
    }
    
    /**
     * Remove by action
     */
    public void remove(Action action) {
    	for (Component item : super.getComponents()){
    		if (item instanceof AbstractButton) {
    			AbstractButton ab = (AbstractButton)item;
    			if (action.equals(ab.getAction())) {
    				super.remove(ab);
    				return;
    			}
    		}
    		if (item instanceof JPanel) {
    			JPanel panel = (JPanel) item;
    			for (Component panelItem : panel.getComponents()) {
    	    		if (panelItem instanceof AbstractButton) {
    	    			AbstractButton ab = (AbstractButton) panelItem;
    	    			if (action.equals(ab.getAction())) {
    	    				super.remove(panel);
    	    				return;
    	    			}
    	    		}
    	    	}
    		}
    	}
    }
    
    /**
     * Get a component by action
     */
    public Component getComponentByAction(Action action) {
		for (Component comp : getComponents()) {
    		if (comp instanceof AbstractButton &&
				action.equals(((AbstractButton) comp).getAction())) {
    			return comp;
    		}
		}
		return null;
    }

	// ************************************************
	// Toolbar key, used to choose which toolbar a component will be added to
	
	public void setToolBarKey(String key) {
		toolBarKey = key;
	}
	
	public String getToolBarKey() {
		return toolBarKey;
	}
	private String toolBarKey = "toolBar";
    
    // ************************************************
    // Tool bar merging
    
    @Override
    public Component add(Component item) {
    	/*
         * Check to see if this component fits into one of our existing
         * toolbars
         */
        Integer m = getMergeOrder(item);
        if (m != null) {
            merge(item, m);
            return item;
        }
        return super.add(item);
    }
    
    /**
     * The key from getToolBarKey takes priority over "mergeOrder"; null means the component has no
     * order.
     */
    private Integer getMergeOrder(Component item) {
    	if (item instanceof JComponent) {
    		Object o = ((JComponent) item).getClientProperty(getToolBarKey());
    		if (o instanceof Integer) {
    			return (Integer) o;
    		}
    		o = ((JComponent) item).getClientProperty("mergeOrder");
    		if (o instanceof Integer) {
    			return (Integer) o;
    		}
    	}
    	return null;
    }
    
    /**
     * Inserts before the first child with a strictly greater order; children without an order are
     * skipped. Equal orders keep insertion order.
     */
    protected void merge(Component item, int mergeOrder) {
        for (int i = 0; i < getComponentCount(); i++) {
            Component c = getComponent(i);
            Integer m = getMergeOrder(c);
            if (m != null) {
            	if (m.intValue() > mergeOrder) {
            		super.add(item, i);
                    return;
            	}
            }
        }
        super.add(item);
    }
    
    // ************************************************
    // Icon style
    
    public static final String PROPERTY_ICON_KIND = "iconKind";
    private int iconKind = 1;
    public int getIconKind() {
        return iconKind;
    }
    public void setIconKind(int kind) {
        int old = iconKind;
        iconKind = kind;
        firePropertyChange(PROPERTY_ICON_KIND, old, kind);
    }
    
    public static final String PROPERTY_ROLLOVER = "rollover";
    @Override
    public boolean isRollover() {
        Object o = getClientProperty("JToolBar.isRollover");
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return false;
    }
    @Override
    public void setRollover(boolean rollover) {
        boolean r = isRollover();
        if (r != rollover) {
            putClientProperty("JToolBar.isRollover", 
                rollover ? Boolean.TRUE : Boolean.FALSE
            );
            firePropertyChange(PROPERTY_ROLLOVER, !rollover, rollover);
        }
    }

    private boolean showText = false;
    public static final String PROPERTY_SHOW_TEXT = "showText";
    public boolean getShowText() {
        return showText;
    }
    public void setShowText(boolean showText) {
        if (showText != this.showText) {
            this.showText = showText;
            firePropertyChange(PROPERTY_SHOW_TEXT, !showText, showText);
        }
    }
    
    
   // ************************************************
   // Invert selection
    
    public static final String PROPERTY_SHOW_INVERT_SELECTION = 
        "showInvertSelection";
    private boolean invertSelection;
    public boolean getShowInvertSelection() {
        return invertSelection;
    }
    public void setShowInvertSelection(boolean invertSelection) {
        this.invertSelection = invertSelection;
        // Fired even when the value is unchanged, because the old value is always given as the
        // opposite.
        firePropertyChange(PROPERTY_SHOW_INVERT_SELECTION, !invertSelection,
            invertSelection);
    }
}
