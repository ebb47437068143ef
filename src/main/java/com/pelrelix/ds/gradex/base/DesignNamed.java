package com.pelrelix.ds.gradex.base;

import java.awt.Image;

/**
 * An object with a name, description, path and icon for the authoring environment.
 */
public interface DesignNamed {

	/**
	 * The name shown for the object in the authoring environment.
	 */
	String getDesignName();

	String getDesignDescription(int descriptionType);

	String getDesignPath();

	Image getDesignIcon(int kind);
}
