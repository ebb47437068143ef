/*
 * Describes a menu as a SimpleAction: the name or menu path goes in Action.NAME, the merge order
 * under the key "mergeOrder", the ID under MENU_ID, with an optional mnemonic and small icon.
 * Every constructor chains down to the two-argument form, so each descriptor carries a name and
 * merge order. getMenuComponent builds a GrMenu from it, while invoking it as an action or asking
 * for a toolbar component throws UnsupportedOperationException.
 */
package com.pelrelix.ds.swing;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class MenuDescriptor extends SimpleAction
{
	public static final String MENU_ID = "menuID";
	
	private static final long serialVersionUID = 4607711449608370589L;
	
	@Deprecated
	public
	MenuDescriptor(String name, int mergeOrder)
	{
		this.putValue(Action.NAME, name);
		// The int merge order is stored autoboxed as an Integer.
		this.putValue("mergeOrder", mergeOrder);
	}
	
	@Deprecated
	public
	MenuDescriptor(String name, int mnemonic, int mergeOrder)
	{
		this(name,mergeOrder);
		this.setMnemonic(mnemonic);
	}
	
	@Deprecated
	public
	MenuDescriptor(String name, int mergeOrder, Icon icon)
	{
		this(name, mergeOrder);
		this.putValue(Action.SMALL_ICON, icon);
	}
	
	@Deprecated
	public
	MenuDescriptor(String name, int mnemonic, int mergeOrder, Icon icon)
	{
		this(name, mergeOrder, icon);
		this.setMnemonic(mnemonic);
	}
	
	public
	MenuDescriptor(String ID, String menuPath, int mergeOrder)
	{
		// The menu path is stored as the action name, the same slot the older constructors use for
		// a plain name.
		this(menuPath, mergeOrder);
		putValue(MENU_ID, ID);
	}
	
	public
	MenuDescriptor(String ID, String menuPath, int mnemonic, int mergeOrder)
	{
		this(ID, menuPath, mergeOrder);
		setMnemonic(mnemonic);
	}

	public
	MenuDescriptor(String ID, String menuPath, int mergeOrder, Icon icon)
	{
		this(ID, menuPath, mergeOrder);
		this.putValue(Action.SMALL_ICON, icon);
	}
	
	public
	MenuDescriptor(String ID, String menuPath, int mnemonic, int mergeOrder, Icon icon)
	{
		this(ID, menuPath, mergeOrder, icon);
		this.setMnemonic(mnemonic);
	}

	public void actionPerformed(ActionEvent event)
	{
		throw new UnsupportedOperationException();
	}

	public JComponent getMenuComponent()
	{
		return new GrMenu(this);
	}

	public JComponent getToolBarComponent(JToolBar toolBar)
	{
		throw new UnsupportedOperationException();
	}

} // end of class MenuDescriptor
