package com.ixtatia.xentry.ui.icons;

import java.awt.Image;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * Gives the images of the user interface by key. The image of key "a.b" is the class-path resource
 * com/ixtatia/xentry/ui/icons/a.b.png (or .gif); a key without an image gives null.
 */
public final class XentryIconsProvider {

	private static final XentryIconsProvider INSTANCE = new XentryIconsProvider();

	private static final String[] SUFFIXES = { ".png", ".gif" };

	/** Edge length of the icon of an InDia button. */
	private static final int INDIA_BUTTON_ICON_SIZE = 32;

	/**
	 * A ConcurrentHashMap lets threads share the cache. Two threads may load the same key at once,
	 * and the later put is kept.
	 */
	private final Map<String, ImageIcon> cache = new ConcurrentHashMap<>();

	private XentryIconsProvider() {
	}

	public static XentryIconsProvider getInstance() {
		return INSTANCE;
	}

	public ImageIcon getIcon(String key) {
		if (key == null) {
			return null;
		}
		ImageIcon icon = cache.get(key);
		// A key with no image is not cached, so each call for it searches the class path again.
		if (icon == null) {
			// .png is tried before .gif. Only the first one found is loaded and cached.
			for (String suffix : SUFFIXES) {
				// A relative name resolves against this class's package.
				URL url = XentryIconsProvider.class.getResource(key + suffix);
				if (url != null) {
					icon = new ImageIcon(url);
					cache.put(key, icon);
					break;
				}
			}
		}
		return icon;
	}

	public Image getImage(String key) {
		ImageIcon icon = getIcon(key);
		return icon == null ? null : icon.getImage();
	}

	public Image getScaledImage(String key, int width, int height) {
		Image image = getImage(key);
		// A new scaled image is made on every call. Only the unscaled icon is cached.
		return image == null ? null : image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}

	public Image getImageForInDiaButton(String key) {
		return getScaledImage(key, INDIA_BUTTON_ICON_SIZE, INDIA_BUTTON_ICON_SIZE);
	}
}
