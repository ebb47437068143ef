package com.beltefen.xentry;

import com.beltefen.indiaes.service.interfaces.XentryPlugin;

/**
 * Interface class for the Xentry main program.
 */
public interface IXentry {

    /**
     * Changes the current plugin.
     * @param xentryPlugin the plugin that shall be started.
     * @param data the data object that shall be passed to the plugin.
     * @param saveOldPluginState true, if the state of the old plugin shall be saved.
     */
    void changePlugin(XentryPlugin xentryPlugin, Object data,
            boolean saveOldPluginState);

    /**
     * Leaves Xentry by closing all open plugins.
     * After calling this method, it is ensured that the Xentry-internal event queue is empty
     * and any further request will be ignored. The call is blocking until
     * <ul>
     * <li> all plugins have terminated (barring the current one).</li> The plugin that is being left will be terminate too, although its onLeave() method will
     * not be called.
     * </ul>
     */
    void terminateXentry();
}
