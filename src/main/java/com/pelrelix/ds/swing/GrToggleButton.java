package com.pelrelix.ds.swing;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Graviton extended Swing toggle button
 *
 */
public class GrToggleButton extends JToggleButton {
	
	private static final long serialVersionUID = 8995496527477086225L;
	
	/**
     * Create an empty toggle button.
     */
    public GrToggleButton() {
        super();
    	installDefaults();
    }

    /**
     * Create a toggle button using the given {@code action}
     * 
     * @param action
     *            The action to use.
     */
    public GrToggleButton(Action action) {
        super(action);
        installDefaults();
    }

    /**
     * Create a toggle button with the given {@code text}.
     * 
     * @param text
     *            the text of the button
     */
    public GrToggleButton(String text) {
        super(text);
        installDefaults();
    }

    /**
     * Create a toggle button with the given {@code text}.
     * 
     * @param text
     *            the text of the button
     * @param selected
     * 			The initial on / off state of the button
     */
    public GrToggleButton(String text, boolean selected) {
        super(text, selected);
        installDefaults();
    }

    /**
     * Create an empty toggle button with an icon
     * 
     * @param icon
     *            an icon to be used from the button
     */
    public GrToggleButton(Icon icon) {
        super(icon);
        installDefaults();
    }

    /**
     * Create an empty toggle button with an icon
     * 
     * @param icon
     *            an icon to be used from the button
     * @param selected
     * 			The initial on / off state of the button
     */
    public GrToggleButton(Icon icon, boolean selected) {
        super(icon, selected);
        installDefaults();
    }

    /**
     * Create a toggle button with the given {@code text} and {@code icon}.
     * 
     * @param text
     *            the text of the button
     * @param icon
     *            an icon to be used from the button
     */
    public GrToggleButton(String text, Icon icon) {
        super(text, icon);
        installDefaults();
    }

    /**
     * Create a toggle button with the given {@code text} and {@code icon}.
     * 
     * @param text
     *            the text of the button
     * @param icon
     *            an icon to be used from the button
     * @param selected
     * 			The initial on / off state of the button
     */
    public GrToggleButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        installDefaults();
    }

    /**
     * Called by every constructor after super, so the selection colours are set whatever
     * constructor is used.
     */
    protected void installDefaults() {
    	backgroundSelectionColor = UIManager.getColor("textHighlight");
		// Fixed grey used for the selected background when the button is disabled.
		backgroundDisabledSelectionColor = new Color(128, 128, 128);
		foregroundSelectionColour = UIManager.getColor("textHighlightText");
    }
    
    /**
     * Default tool tip to use is the button's text, if a tool tip text is
     * not set
     */
    @Override
    public String getToolTipText() {
        String t = super.getToolTipText();
        if (t == null) {
            t = getText();
        }
        return t;
    }
    
    /**
     * Suppress tool tips if they are being shown through the help tool tip system
     */
    private boolean allowHelpToolTips = true;
    
    public boolean getAllowHelpToolTips() {
        return allowHelpToolTips;
    }
    public void setAllowHelpToolTips(boolean allowHelpToolTips) {
        this.allowHelpToolTips = allowHelpToolTips;
    }
    
    /**
     * Only draw borders on mouse enter
     */
    private boolean mouseInside = false;

    /**
     * Borders are painted when selected, or on mouse rollover if enabled
     */
    @Override
    public boolean isBorderPainted() {
        /*
         * If we are showing invert selection, borders won't be painted since the
         * control colours are used for the selection
         */
        if (getShowInvertSelection()) {
            return false;
        }
        if (isSelected()) {
            return true;
        }
        // With rollover enabled, borders of unselected buttons appear only while the mouse is
        // inside.
        if (isRolloverEnabled()) {
            return mouseInside;
        }
        return super.isBorderPainted();
    }
    
    /*
     * Track whether the mouse is inside the button for border painting
     */
    @Override
    protected void processMouseEvent(MouseEvent event) {
    	// The help manager sees the event first; if it consumes it, normal handling and hover
    	// tracking are skipped.
    	if (getAllowHelpToolTips()) {
            /*
             * Pass mouse events to the help manager
             */
            HelpManager.helpManager.processMouseEvent(event);
    	}
    	if (!event.isConsumed()) {
    		super.processMouseEvent(event);
    		switch (event.getID()) {
    			case MouseEvent.MOUSE_ENTERED:
    				// A disabled button never records the mouse as inside, so it gets no rollover
    				// border.
    				mouseInside = isEnabled();
    				break;
    			case MouseEvent.MOUSE_EXITED:
    				mouseInside = false;
    				break;
    			default:
    				break;
    		}
    	}
    }
    
    /*
     * Accessor methods for the invert selection property
     */
    private boolean invertSelection;
    public boolean getShowInvertSelection() {
        return invertSelection;
    }
    public void setShowInvertSelection(boolean invertSelection) {
        this.invertSelection = invertSelection;
    }

    /*
     * Background selection properties
     */
    protected Color backgroundSelectionColor;
    protected Color backgroundDisabledSelectionColor;
    protected Color foregroundSelectionColour;
    
    /**
     * Returns the background selection colour
     * 
     * @return Background selection colour
     */
    public Color getBackgroundSelectionColor() {
        return backgroundSelectionColor;
    }
    
    /**
     * Returns the disabled background selection colour
     * 
     * @return disabled background selection colour
     */
    public Color getDisabledBackgroundSelectionColor() {
        return backgroundDisabledSelectionColor;
    }
    
    public Color getTextSelectionColor() {
		return foregroundSelectionColour;
	}
    
	/**
	 * Return the background, taking into account invert selection settings
	 * 
	 * @return  The background to use
	 */
    @Override
    public Color getBackground() {
        if (getShowInvertSelection() && isSelected()) {
            return isEnabled() ? getBackgroundSelectionColor() : 
                getDisabledBackgroundSelectionColor();
        }
        return super.getBackground();
    }

	/**
	 * Return the foreground, taking into account invert selection settings
	 * 
	 * @return  The foreground colour to use
	 */
    @Override
    public Color getForeground() {
        if (getShowInvertSelection() && isSelected()) {
            return getTextSelectionColor();
        }
        return super.getForeground();
    }
    
    /*
     * This method is overridden to return true if the selected state is true
     * and showInvertSelection returns true. This provides the painting
     * with the correct opaque state to paint a non transparent background
     *
     */
    @Override
	public boolean isOpaque() {
    	if (getShowInvertSelection() && isSelected()) {
    		return true;
    	}
    	return super.isOpaque();
    }
    
    // ************************************************
    // Accessor methods

	public boolean isMouseInside() {
		return mouseInside;
	}
}
