package com.beltefen.indiaes.service.interfaces;

import com.beltefen.indiaes.iframe.XentryContext;

import java.util.Locale;

/**
 * A service the main window can switch to (a "plugin"): started with a context and an argument.
 */
public interface XentryPlugin extends XentryService {

    /**
     * Unlike XentryService.start(), which takes no arguments, starting as a plugin passes in the
     * context and the argument.
     */
    void start(XentryContext context, Object argument) throws XentryServiceException;

    String getName(Locale locale);

    boolean supportCallbacks();

    String getPluginId();
}
