/*
 * Supplies the objects of an SWT-flavored transfer, which getAtomTransferable wraps in a new
 * AtomTransferable.
 */
package com.pelrelix.ds.gradex.atom;

import java.util.Collection;

public interface IAtomTransfer
{
    Collection<Object> getTransferables();
}
