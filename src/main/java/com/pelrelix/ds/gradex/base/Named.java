package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.message.MessageModel;

import java.awt.Image;

/**
 * An object with a display name, a description and an icon (kinds as in java.beans.BeanInfo.ICON_*).
 */
public interface Named
{
	/**
	 * Name and description are message models, not plain strings.
	 */
	MessageModel getName();

	MessageModel getDescription();

	Image getIcon(int kind);
}
