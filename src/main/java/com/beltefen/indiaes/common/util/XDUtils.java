package com.beltefen.indiaes.common.util;

import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Utility class/produce for different helper functions for XentryDriver
 */
public final class XDUtils
{
	/**
	 * No public constructor
	 */
	private XDUtils()
	{
		// Hide constructor
	}

	/**
	 * Avoiding Null Pointer Exception when you come to list iterating.
	 *
	 * @param list
	 *            original list which can be null.
	 * @return provided list or empty list if list was null
	 */
	public static <T> List<T> getSafeList(List<T> list)
	{
		if (list == null)
		{
			// The empty list is immutable; callers may only read it.
			return Collections.emptyList();
		}
		else
		{
			return list;
		}
	}

	/**
	 * returns the scaled image with the defined width keeping the aspect ratio
	 *
	 * @param img
	 *            the input image
	 * @param width
	 *            the wanted width of the scaled image
	 * @return the scaled image
	 */
	public static ImageIcon getScaledImageByWidth(ImageIcon img, int width)
	{
		int nw = img.getIconWidth();
		int nh = img.getIconHeight();
		if (nw != width)
		{
			nw = width;
			// Integer division truncates; for example 300x200 to width 150 gives height 100, and
			// 3x2 to width 1 gives height 0.
			nh = (nw * nh) / img.getIconWidth();
			return new ImageIcon(img.getImage().getScaledInstance(nw, nh, java.awt.Image.SCALE_SMOOTH));
		}
		else
		{
			return img;
		}
	}

	/**
	 * returns the scaled image with the defined height keeping the aspect ratio
	 *
	 * @param img
	 *            the input image
	 * @param height
	 *            the wanted height of the scaled image
	 * @return the scaled image
	 */
	public static ImageIcon getScaledImageByHeight(ImageIcon img, int height)
	{
		int nw = img.getIconWidth();
		int nh = img.getIconHeight();
		if (nh != height)
		{
			nh = height;
			// A zero-height icon divides by zero here when a different height is requested.
			nw = (nw * nh) / img.getIconHeight();
			return new ImageIcon(img.getImage().getScaledInstance(nw, nh, java.awt.Image.SCALE_SMOOTH));
		}
		else
		{
			return img;
		}
	}

	/**
	 * returns the scaled image whose longer side has the defined size, keeping the aspect ratio
	 *
	 * @param img
	 *            the input image
	 * @param size
	 *            the wanted size of the scaled image
	 * @return the scaled image
	 */
	public static ImageIcon getScaledImageBySize(ImageIcon img, int size)
	{
		int nw = img.getIconWidth();
		int nh = img.getIconHeight();
		// Square images take the height branch; either way the longer side ends up equal to size.
		if (nw > nh)
		{
			return XDUtils.getScaledImageByWidth(img, size);
		}
		else
		{
			return XDUtils.getScaledImageByHeight(img, size);
		}
	}
}
