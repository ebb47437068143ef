package com.pelrelix.ds.gradex.core.asam3d;

/**
 * Status bit interface for Asam3dDcxDtc
 *
 */
public interface Asam3dDcxDtcStatus
{
   /**
    * Reports whether the given status bit is set for the DTC.
    */
   public boolean getStatus(Asam3dDcxDtc.DtcStatus status);
}
