package com.beltefen.indiaes.service.interfaces;

import org.xml.sax.Attributes;

/**
 * A service of the integration frame. The registry (XentryServices.xml) names its interface and implementor; the
 * implementor gets the attributes of its registry entry through {@link #initialize(Attributes)}.
 */
public interface XentryService {

    void initialize(Attributes attributes);

    void start() throws XentryServiceException;

    void stop() throws XentryServiceException;

    /**
     * logout and onExit throw no checked exception, unlike start and stop.
     */
    void logout();

    void onExit();
}
