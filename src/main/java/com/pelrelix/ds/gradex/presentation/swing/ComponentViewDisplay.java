package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

import java.net.URL;

/**
 * Controls the display of a component view in the component view pane.
 * 
 */
public interface ComponentViewDisplay {

    /** The service selector for the view display */
    static final ServiceSelector serviceSelector = new SimpleServiceSelector(ComponentViewDisplay.class);

	/**
     * Returns the URL of the view being displayed in the component view pane
	 * 
	 * @return URL of viewer displayed
	 */
	URL getViewUrl();

    /** Sets the component to be displayed in the component view pane.
     *
     *@param newUrl The URL of the component to display
	 *@exception Exception Unspecified exception
	 */
    void setViewUrl(URL newUrl) throws Exception;
}
