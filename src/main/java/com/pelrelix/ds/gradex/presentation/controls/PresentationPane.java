package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.util.Disposable;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * PresentationPane contains content components.
 */
public abstract class PresentationPane extends JPanel implements Disposable {
	private static final long serialVersionUID = -1725117058716140519L;

	public PresentationPane() {
		super();
	}

	/**
	 * Add content to the pane.
	 * 
	 * @param name
	 *            The name of the content element.
	 * @param icon
	 *            An icon for the content element.
	 * @param content
	 *            The content property.
	 * @param mask
	 *            The content mask.
	 * 
	 */
	public abstract void addContent(String name, Image icon, Component content,
			int mask);

	/**
	 * Remove content from the pane.
	 * 
	 * @param content
	 *            The content property to remove.
	 * 
	 */
	public abstract void removeContent(Component content);
}
