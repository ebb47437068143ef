package com.pelrelix.ds.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JToolBar;

/**
 * This class implements a drop down button for use by
 * <code>AbstractDropDownToggleAction</code>. Pressing the arrow part of the
 * button invokes the action's drop down handling.
 * 
 * This class is <b>NOT</b> intended for general use by clients.
 */
public class GrDropDownActionToggleButton extends GrActionToggleButton {

	public GrDropDownActionToggleButton(AbstractDropDownToggleAction action,
			JToolBar toolbar) {
		super(action,toolbar);
		//
		// Keep the padding text visible so there is room for the arrow.
		putClientProperty(PROPERTY_HIDE_TEXT,null);
		setText("   ");
	}

	// Overridden
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// Bounds are moved to the origin so they match the component-relative mouse point.
			Rectangle bounds = getBounds();
			bounds.setLocation(0, 0);
			// The arrow part.
			Rectangle dropBounds = new Rectangle(bounds);
			// Everything right of a height-sized square counts as the arrow. Example: a 60x20
			// button treats x from 20 upward as arrow.
			dropBounds.x += dropBounds.height;
			if (dropBounds.contains(e.getPoint())) {
				showMenu();
				// The press is consumed so the button does not also toggle.
				e.consume();
				return;
			}
		}
		super.processMouseEvent(e);
	}

	// Overridden
	public void paint(Graphics g) {
		super.paint(g);
		Rectangle bounds = getBounds();
		// The arrow is centred in the region right of the square. Example: 60x20 gives centre (40,
		// 10).
		Point c = new Point(bounds.height + (bounds.width-bounds.height)/2, bounds.height/2);
		g.setColor(Color.black);
		g.fillPolygon(new int[] {c.x-3, c.x+2, c.x-1},
				      new int[] {c.y-1, c.y-1, c.y+2},
				      3);
		if (isSelected()) {
			g.setColor(new Color(130, 150, 166));
			// A divider between the icon square and the arrow is drawn only when selected, hovered
			// or focused.
			g.drawLine(bounds.height, 0, bounds.height, bounds.height);
		} else if (isMouseInside() || hasFocus()) {
			g.setColor(new Color(206, 206, 195));
			g.drawLine(bounds.height, 0, bounds.height, bounds.height);
		}
	}

	private void showMenu() {
		AbstractDropDownToggleAction action = (AbstractDropDownToggleAction)getAction();
		action.dropDownActionPerformed(this);
	}
}
