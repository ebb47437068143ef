/*
 * Holds a single static IAtomTransfer for the whole process; getAtomTransferable reads it when a
 * transferable offers the SWT flavor.
 */
package com.pelrelix.ds.gradex.atom;

public final class AtomTransferFactory
{
    private static IAtomTransfer transfer;

    private AtomTransferFactory()
    {
    }

    public static IAtomTransfer getTransfer()
    {
        return transfer;
    }

    public static void setTransfer(IAtomTransfer transfer)
    {
        AtomTransferFactory.transfer = transfer;
    }

}
