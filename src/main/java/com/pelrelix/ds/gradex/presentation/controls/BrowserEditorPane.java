package com.pelrelix.ds.gradex.presentation.controls;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 * Abstract base class for browser editor panes. The URL constructors load content straight away
 * and throw IOException if the page cannot be read. That exception has to be handled by whoever
 * calls the factory.
 */
public abstract class BrowserEditorPane extends JEditorPane
	{

	private static final long serialVersionUID = 2609491756641774018L;


	/**
	 * Creates a new BrowserEditorPane.
	 */
	public BrowserEditorPane()
	{
		super();
	}


	/**
	 * Creates a BrowserEditorPane initialised to the given text.
	 * @param type			The mime type of the given text.
	 * @param text			The content to initialise with.
	 */
	public BrowserEditorPane(String type, String text)
	{
		super(type, text);
	}


	/**
	 * Creates a BrowserEditorPane showing the page at the given URL.
	 * @param url			The URL, as a string, that specifies the new page
 	 * to display in this editor pane.
	 */
	public BrowserEditorPane(String url) throws IOException
	{
		super(url);
	}


	/**
	 * Creates a BrowserEditorPane showing the given initial page.
	 * @param initialPage	The URL an initial page to display in this editor
	 * pane.
	 */
	public BrowserEditorPane(URL initialPage) throws IOException
	{
		super(initialPage);
	}
}
