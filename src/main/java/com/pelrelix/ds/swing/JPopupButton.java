/*
 * Toggle button that opens a popup menu below it or to its right when clicked and closes it on the
 * next click. An action listener on the button model shows or hides the menu, and a popup-menu
 * listener on the current menu clears the selection whenever the menu hides or is cancelled,
 * keeping the toggle state in step with menu visibility. A null menu is replaced by a shared
 * placeholder menu holding one disabled item.
 */
package com.pelrelix.ds.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class JPopupButton extends JToggleButton
{
///////////////////////////////////////
//
// Constructors
//

	private static final long serialVersionUID = -8121803704149218686L;

	private void initButtonModelListener()
	{
		// The daemon fields are already set here because field initializers run before the
		// constructor body.
		model.addActionListener(mButtonDaemon);
		setPopup(EMPTY_MENU);
	}

	public JPopupButton()
	{
		initButtonModelListener();
	}

	public
	JPopupButton(String title)
	{
		super(title);
		initButtonModelListener();
	}


	public
	JPopupButton(String title, Icon pic)
	{
		super(title, pic);
		initButtonModelListener();
	}

	public
	JPopupButton(String title, Icon pic, JPopupMenu menu)
	{
		super(title, pic);
		initButtonModelListener();
		setPopup(menu);
	}

///////////////////////////////////////
//
// Main Functions
//

	public void setPopup(JPopupMenu m)
	{
		// Takes the listener off the previous menu so a replaced menu can no longer deselect this
		// button; on the first call mMenu is still null.
		if ( mMenu != null)
		{
			mMenu.removePopupMenuListener(mMenuDaemon);
		}

		if ( m == null)
		{
			mMenu = EMPTY_MENU;
		}
		else
		{
			mMenu = m;
		}

		mMenu.addPopupMenuListener(mMenuDaemon);
	}

	public JPopupMenu getPopup()
	{
		return mMenu;
	}

	public void setPopSide( int side)
		throws IllegalArgumentException
	{
		if ((side != JPopupButton.POP_OUT_BASE) &&
			 (side != JPopupButton.POP_OUT_SIDE))
		{
			throw new IllegalArgumentException(
				"The value " + side +
				" is not permitted for the property 'PopSide' - please use constants defined in JPopUpButton.");

		}
		else
		{
			mPopSide = side;
		}
	}

	public int getPopSide()
	{
		return mPopSide;
	}

///////////////////////////////////////
//
// Button Daemon
//

	private class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if ( !mMenu.isVisible())
			{
				doPop();
			}
			else
			{
				mMenu.setVisible(false);
			}
		}
	};

	public void doPop()
	{
		int x;
		int y;

		// Coordinates are relative to the button: base pops at (0, height), under the left edge;
		// side pops at (width, 0), beside the top edge.
		if (mPopSide == POP_OUT_BASE)
		{
			x = 0;
			y = getHeight();
		}
		else
		{
			x = getWidth();
			y = 0;
		}

		// Keeps the toggle pressed while the menu shows; the menu listener releases it when the
		// menu hides.
		if (!isSelected())
		{
			model.setSelected(true);
		}

		mMenu.show(this, x, y);
	}

	private final ButtonListener mButtonDaemon = new ButtonListener();

///////////////////////////////////////
//
// Menu Daemon
//

	private class MenuListener implements PopupMenuListener
	{
		public void popupMenuWillBecomeVisible(PopupMenuEvent e)
		{
		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
		{
			deselectButton();
		}

		public void popupMenuCanceled(PopupMenuEvent e)
		{
			deselectButton();
		}

		protected void deselectButton()
		{
			setSelected(false);
		}
	};

	private final MenuListener mMenuDaemon = new MenuListener();

///////////////////////////////////////
//
// Member variables
//

	private JPopupMenu mMenu;
	private int mPopSide = POP_OUT_SIDE;

///////////////////////////////////////
//
// Class Constants
//

	private static final JPopupMenu EMPTY_MENU = new JPopupMenu("Default");
	/**
	 * EMPTY_MENU is shared by every button left without a menu, so each such button adds its own
	 * listener to it until setPopup replaces it.
	 */
	static
	{
		JMenuItem ec = new JMenuItem("(Empty)");
		ec.setEnabled(false);

		EMPTY_MENU.add(ec);
	}

	public static final int POP_OUT_SIDE = 128;
	public static final int POP_OUT_BASE = 256;
}
