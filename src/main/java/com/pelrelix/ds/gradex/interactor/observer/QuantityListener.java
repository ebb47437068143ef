package com.pelrelix.ds.gradex.interactor.observer;

/**
 * Is told each quantity observation an observer makes.
 */
public interface QuantityListener {

    /**
     * The observation may carry an exception instead of a quantity.
     */
    void observation(QuantityObservation observation);
}
