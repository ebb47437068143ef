package com.beltefen.indiaes.service.interfaces.consumer;

/**
 * A consumer of socket server requests of type SEND.
 */
public interface XentryConsumerSend extends XentryConsumer {
}
