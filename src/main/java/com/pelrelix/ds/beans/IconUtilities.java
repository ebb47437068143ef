package com.pelrelix.ds.beans;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanInfo;
import java.net.URL;

import com.pelrelix.ds.util.ApplicationLogger;

/**
 * Loads icon images from the class path.
 */
public final class IconUtilities {

	private IconUtilities() {
	}

	/** The image at the URL; null for a null URL. */
	public static Image loadIcon(URL url) {
		if (url == null) {
			return null;
		}
		// Each call makes a new Image outside the toolkit's shared image cache. Its pixels load on
		// first use, so a bad file raises no error here.
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	/** The image resource of the given name beside the class; null (logged) where there is none. */
	public static Image loadIcon(Class<?> c, String name) {
		URL url = c.getResource(name);
		if (url == null) {
			// A missing resource is logged and gives null rather than an exception.
			ApplicationLogger.getLogger(IconUtilities.class).warn("Icon not found: " + name + " of " + c.getName());
		}
		return loadIcon(url);
	}

	/**
	 * The bean icon of the class in the kind of java.beans.BeanInfo (ICON_COLOR_16x16 ...): the
	 * resource "&lt;SimpleName&gt;Color16.gif", "...Color32.gif", "...Mono16.gif" or "...Mono32.gif" beside it.
	 */
	public static Image getIcon(Class<?> c, int kind) {
		String suffix;
		switch (kind) {
		case BeanInfo.ICON_COLOR_16x16:
			suffix = "Color16.gif";
			break;
		case BeanInfo.ICON_COLOR_32x32:
			suffix = "Color32.gif";
			break;
		case BeanInfo.ICON_MONO_16x16:
			suffix = "Mono16.gif";
			break;
		case BeanInfo.ICON_MONO_32x32:
			suffix = "Mono32.gif";
			break;
		default:
			return null;
		}
		// For a class Gauge and ICON_MONO_32x32, this looks up "GaugeMono32.gif" in Gauge's
		// package.
		return loadIcon(c, c.getSimpleName() + suffix);
	}
}
