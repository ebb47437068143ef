package com.ixtatia.xentry.bdd;

import com.ixtatia.xentry.bdd.service.BddStatusHolder;
import com.ixtatia.xentry.ui.icons.XentryIconsProvider;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Gives the icon of a BDD state (icon keys bdd.status.*).
 */
public final class BddStatusImageLoader
{
	private static final BddStatusImageLoader INSTANCE = new BddStatusImageLoader();

	public static BddStatusImageLoader getInstance()
	{
		return INSTANCE;
	}

	public ImageIcon loadIcon(BddStatusHolder status)
	{
		String key;
		// The order matters: not-available wins over error, and error over processing. A null
		// status counts as not available.
		if (status == null || status.isNotAvailable())
		{
			key = "bdd.status.notavailable";
		}
		else if (status.isError())
		{
			key = "bdd.status.error";
		}
		else if (status.isProcessing())
		{
			key = "bdd.status.processing";
		}
		else
		{
			key = "bdd.status.available";
		}
		Image image = XentryIconsProvider.getInstance().getImage(key);
		// Null when the icon provider has no image for the key.
		return image == null ? null : new ImageIcon(image);
	}
}
