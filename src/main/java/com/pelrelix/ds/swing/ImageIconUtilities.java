/*
 * Loads an ImageIcon from a resource found relative to the given class, or returns null if absent.
 */
package com.pelrelix.ds.swing;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImageIconUtilities
{
	private ImageIconUtilities()
	{
	}

	public static ImageIcon loadImageIcon(Class cl, String filename)
	{
		URL url = cl.getResource(filename);
		if (url != null)
		{
			return new ImageIcon(url);
		}

		return null;
	}
}
