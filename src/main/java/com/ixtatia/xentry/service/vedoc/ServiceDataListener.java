package com.ixtatia.xentry.service.vedoc;

/**
 * Receives the answer of an asynchronous service request: the response or the error.
 *
 * @param <R> the response type
 * @param <E> the error type
 */
public interface ServiceDataListener<R, E extends Exception> {

    /**
     * Called with the answer of a successful request.
     */
    void responseAvailable(R response);

    void errorOccurred(E error);
}
