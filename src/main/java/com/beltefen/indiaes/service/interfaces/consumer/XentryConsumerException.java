package com.beltefen.indiaes.service.interfaces.consumer;

import com.beltefen.indiaes.service.interfaces.XentryServiceException;

/**
 * Error of a consumer or of finding one; its message is the answer sent back to a socket client.
 */
public class XentryConsumerException extends XentryServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * The short message is what a socket client gets back, so write it for that client.
     */
    public XentryConsumerException(String id, String shortMessage) {
        super(id, shortMessage);
    }

    public XentryConsumerException(String id, String shortMessage, Throwable cause) {
        super(id, shortMessage, cause);
    }
}
