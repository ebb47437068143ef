/*
 * Receives from DropJob the final drop action, or the exception raised while pasting.
 */
package com.pelrelix.ds.gradex.atom;

public interface DropListener
{
    void dropException(Throwable t);

    void dropComplete(int actions);
}
