package com.beltefen.indiaes.iframe;

/**
 * The context a plugin is started in (see XentryContextGrdx for the diagnosis runtime's one).
 */
public interface XentryContext {
}
