/*
 * Presentation pane that shows each added component in its own tab of a JTabbedPane filling the
 * pane, and selects the newest tab. Tabs sit at the bottom by default. createTabbedPane can be
 * overridden to change how the tab pane is set up.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

public class TabbedPresentationPane extends PresentationPane
{

	private static final long serialVersionUID = 4668177492860646942L;

	protected JTabbedPane tabPane;

	public TabbedPresentationPane()
	{
		this( JTabbedPane.BOTTOM );
	}

	public TabbedPresentationPane( int boxOrientation )
	{
		super();
		setLayout( new BorderLayout() );
		tabPane = createTabbedPane( boxOrientation );
		add( tabPane, BorderLayout.CENTER );
	}

	protected JTabbedPane createTabbedPane( int boxOrientation )
	{
		JTabbedPane tabPane = new JTabbedPane( boxOrientation );
		tabPane.setBorder( BorderFactory.createEtchedBorder() );
		tabPane.setFont( SwingDeliveryUI.getStandardFont() );
		return tabPane;
	}

	public JTabbedPane getTabbedPane()
	{
		return tabPane;
	}
	
	@Override
	public void addContent( String name, Image icon, Component comp, int index )
	{
		// The index argument is ignored, so tabs are always appended; a null Image gives a tab
		// without an icon.
		tabPane.addTab( name, icon == null ? null : new ImageIcon( icon ), comp );
		tabPane.setSelectedComponent( comp );
	}

	@Override
	public void removeContent( Component content )
	{
		tabPane.remove( content );
	}
	
	@Override
	public void dispose()
	{
	}
}
