package com.pelrelix.ds.gradex.presentation.swing;

/**
 * This interface should be implemented by those container objects that can change their state
 * and thus answer if input is required or not
 *
 */
public interface VariableInputRequired {
    /**
     * Implementers notify registered listeners when their input-required state flips.
     */
    public void addInputRequiredChangeListener(InputRequiredChangeListener l);
    public void removeInputRequiredChangeListener(InputRequiredChangeListener l);
}
