/*
 * Combines the Swing presenter, event recorder and property source contracts for a component
 * browser, and adds a preferred desktop location and the navigation handler the presenter works
 * in.
 */
package com.pelrelix.ds.gradex.base;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.service.eventRecording.EventRecorder;
import com.pelrelix.ds.gradex.service.navigation.NavigationHandler;
import com.pelrelix.ds.properties.PropertySource;

public interface ComponentBrowserSwingPresenter extends SwingPresenter, EventRecorder, PropertySource {
	public int getPreferredLocationOnDesktop();
	public NavigationHandler getNavigationContext();
}
