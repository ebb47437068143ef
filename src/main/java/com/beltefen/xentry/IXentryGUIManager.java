package com.beltefen.xentry;

import com.beltefen.indiaes.iframe.XentryContext;
import com.beltefen.indiaes.service.interfaces.XentryPlugin;
import com.pelrelix.ds.gradex.base.Session;

import java.awt.Window;

/**
 * Interface used to access the public functions of the Xentry GUI Manager.
 * The Xentry GUI Manager is restricted to the public functions to prevent all system level access to
 * the internals of Xentry.
 */
public interface IXentryGUIManager {

    /**
     * Gets the current plugin session identifier.
     * @return the session.
     */
    Session getSession();

    /**
     * Gets the main window.
     * @return the main window.
     */
    Window getParentWindow();
    
    /**
     * Creates a new xentry context for a given plugin. The calling plugin is delivered because a new xentry context needs to know which plugin creates a
     * xentry context.
     * @param plugin must be the plugin from which the call arises
     * @return new created xentry context for the given plugin
     */
    XentryContext getContext(XentryPlugin plugin);

    /**
     * Creates a new Xentry Context for the calling plugin. The plugin is detected within the method using a stacktrace.
     * @return new created xentry context for the calling plugin
     */
    XentryContext getContext();

    /**
     * Changes the current plugin.
     * @param plugin the plugin to be used next
     * @param data the data to be passed to the plugin
     * @param saveLastImage true if the last image of the leaving pluign shall be saved
     */
    void changePlugin(XentryPlugin plugin, Object data, boolean saveLastImage);

    /**
     * Gets the Xentry main program.
     * @return the Xentry main program.
     */
    IXentry getXentry();

}
