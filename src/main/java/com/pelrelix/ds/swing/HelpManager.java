/*
 * Provides a context-help mode for Swing components. While help mode is on, pressing the mouse on
 * a component, or activating a hyperlink whose source is a component, shows that component's
 * tooltip text in a lightweight panel popup instead of the normal reaction. Every press,
 * activation or mode change first hides the current popup, so at most one is open at a time. The
 * inner panel is sized with pack, then show places it in the nearest root pane's layered pane or
 * window, kept on screen.
 */
package com.pelrelix.ds.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

public class HelpManager
{
	/**
	 * Shared instance whose popup field holds the help popup currently shown, if any.
	 */
	public static final HelpManager helpManager = new HelpManager();

	private boolean helpMode = false;

	private JPanelPopup popup;

	public void setHelpMode(boolean helpMode)
	{
		this.helpMode = helpMode;
		hidePopup();
	}

	private void hidePopup()
	{
		if (popup != null)
		{
			popup.hidePopup();
			popup = null;
		}
	}

	/**
	 * The tip comes from the component's own createToolTip, so it is whatever tooltip type that
	 * component builds; with null or empty text nothing is shown and popup stays null.
	 */
	private void showPopup(JComponent c, Point p)
	{
		JToolTip tip = c.createToolTip();
		String s = c.getToolTipText();

		if (s != null && s.length() > 0)
		{
			tip.setTipText(s);
			popup = new JPanelPopup(tip);
			popup.pack();
			popup.show(c, p);
		}
	}

	public void processMouseEvent(MouseEvent event)
	{
		switch (event.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			handleMousePressed(event);
			break;
		case MouseEvent.MOUSE_RELEASED:
			// Swallows the release that follows a help press while its popup is open, so the
			// component does not react to that click.
			if (popup != null)
			{
				event.consume();
			}
			break;
		}
	}

	private void handleMousePressed(MouseEvent event)
	{
		hidePopup();

		if (helpMode && (event.getSource() instanceof JComponent))
		{
			showPopup((JComponent) event.getSource(), event.getPoint());
			event.consume();
		}
	}

	/**
	 * Returns true only for an ACTIVATED event that was not turned into a help popup, telling the
	 * caller to go on with the link; all other event types return false.
	 */
	public boolean processHyperlinkEvent(HyperlinkEvent event)
	{
		HyperlinkEvent.EventType type = event.getEventType();
		boolean cont = type == HyperlinkEvent.EventType.ACTIVATED;

		if (cont)
		{
			hidePopup();

			if (helpMode && (event.getSource() instanceof JComponent))
			{
				JComponent c = (JComponent) event.getSource();
				showPopup(c, c.getLocation());
				cont = false;
			}
		}

		return cont;
	}

	//////////////////////////////////////////////////////////////////////
	//
	// JPanelPopup - a JPanel that can be used as a pop-up (similar to a
	//               JPopUpMenu)
	//
	//////////////////////////////////////////////////////////////////////

	protected class JPanelPopup extends JPanel
	{
		private static final long serialVersionUID = 8882014401672228566L;

		public JPanelPopup(Component comp)
		{
			super(new BorderLayout());
			setDoubleBuffered(true);
			setOpaque(true);
			add(comp, BorderLayout.CENTER);
		}

		/**
		 * The panel is positioned with setLocation, so pack must run before show to give it a
		 * size.
		 */
		public void pack()
		{
			setSize(getPreferredSize());
		}

		public void show(Component invoker, Point loc)
		{
			if (invoker == null) // In case invoker value is null
			{
				return;
			}

			// Walks up to the first root pane not owned by an internal frame (using its layered
			// pane) or the first window; if neither is found, the invoker's own parent is used.
			Container parent = invoker.getParent();
			for (Container p = parent; p != null; p = p.getParent())
			{
				if (p instanceof JRootPane)
				{
					if (!(p.getParent() instanceof JInternalFrame))
					{
						parent = ((JRootPane) p).getLayeredPane();
						break;
					}
				}
				else if (p instanceof Window)
				{
					parent = p;
					break;
				}
			}

			Point s = invoker.getLocationOnScreen();
			Dimension d = getPreferredSize();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			int x = s.x + loc.x;
			// Clamps the right and bottom edges to the screen; e.g. screen width 1280, popup width
			// 300 and x 1100 gives x 980.
			if ((x + d.width) > screen.width)
			{
				x = screen.width - d.width;
			}
			int y = s.y + loc.y;
			if ((y + d.height) > screen.height)
			{
				y = screen.height - d.height;
			}

			Point pt = new Point(x, y);
			// setLocation is relative to the parent, so the screen point is converted into the
			// chosen parent's coordinates first.
			SwingUtilities.convertPointFromScreen(pt, parent);
			setLocation(pt);

			if (parent instanceof JLayeredPane)
			{
				((JLayeredPane) parent).add(this, JLayeredPane.POPUP_LAYER, 0);
			}
			else
			{
				parent.add(this);
			}
		}

		public void hidePopup()
		{
			Container parent = getParent();
			// Bounds are read before removal so the vacated area can be repainted, clearing the
			// popup from the parent.
			Rectangle r = getBounds();
			if (parent != null)
			{
				parent.remove(this);
				parent.repaint(r.x, r.y, r.width, r.height);
			}
		}
	}
}
