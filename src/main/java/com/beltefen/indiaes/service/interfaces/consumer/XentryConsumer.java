package com.beltefen.indiaes.service.interfaces.consumer;

import com.beltefen.indiaes.service.interfaces.XentryService;

/**
 * A service that takes data sent to a named recipient over the socket server.
 */
public interface XentryConsumer extends XentryService {

    /** True if this consumer takes data for the given recipient. */
    boolean isConsumable(String recipient) throws XentryConsumerException;

    /** Handles the data and returns the answer sent back to the client. */
    String consume(String data) throws XentryConsumerException;
}
