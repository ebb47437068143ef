package com.bosch.gradex.component;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.service.Service;
import com.pelrelix.ds.gradex.service.ServiceSelector;
import com.pelrelix.ds.gradex.service.SimpleServiceSelector;

/**
 * ComponentBrowser.
 * <p/>
 * This interface refers a visual component browser.
 * <p/>
 * It is used to configure the ComponentSwingPresenter
 * to use alternate visual component browsers.
 * <p/>
 *
 * @see Service
 * @see ComponentSwingPresenter
 */

public interface ComponentBrowser extends Service {
    /**
     * Shared selector used to look up the session's ComponentBrowser service;
     * ComponentSwingPresenter and StructureComponentViewer both resolve the browser through it.
     */
    ServiceSelector SERVICE_SELECTOR = new SimpleServiceSelector(ComponentBrowser.class);

    /**
     * category identifier.
     */
    int CLSID = 856;

    /**
     * The category for component browser services. Such services return a valid value for
     * {@link #getComponentBrowserClass()}.
     */
    String CATEGORY_BROWSER = Res.get(CLSID, 26);

    /**
     * Property name for {@link #getInitialiseBeforeView()}.
     */
    String PROPERTY_INITIALISE_BEFORE_VIEW = "initialiseBeforeView";

    /**
     * Property name for {@link #getLaunchInSeparateFrame()}.
     */
    String PROPERTY_LAUNCH_IN_SEPARATE_FRAME = "launchInSeparateFrame";

    /**
     * Returns whether the browser should be initialised before it is viewed.
     *
     * @return true to initialise before viewing, otherwise false
     */
    boolean getInitialiseBeforeView();

    /**
     * Returns whether the browser should be launched in a separate frame.
     *
     * @return true to launch in a separate frame, otherwise false
     */
    boolean getLaunchInSeparateFrame();

    /**
     * Provides the default component browser class.
     *
     * @return the class to be instantiated when opening the component browser.
     * Must be an instance of SwingPresenter.
     */
    Class getComponentBrowserClass();
}
