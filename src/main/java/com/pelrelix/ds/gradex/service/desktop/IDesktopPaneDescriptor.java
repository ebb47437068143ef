package com.pelrelix.ds.gradex.service.desktop;

import com.pelrelix.ds.gradex.base.customizers.DisplayComponent;

/**
 * Describes a pane that the desktop service can open. The view ID tells panes apart even when
 * several of them use the same customizer.
 */
public interface IDesktopPaneDescriptor {
	
	/**
	 * Every desktop pane has a viewID, even if 
	 * he is added at whatever location manually.
	 * This is to be able to have and combine several
	 * solution panes, which are all using the same
	 * customizer.
	 * 
	 * @return a string viewID
	 */
	public String getViewID();
	
	
	/**
	 * create a new instance of the desktop
	 * to be displayed in the desktop's pane.
	 * 
	 * @return a desktop pane
	 */
	public DisplayComponent createPane();
}
