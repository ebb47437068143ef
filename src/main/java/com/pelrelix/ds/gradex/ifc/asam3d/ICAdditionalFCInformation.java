package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * Additional fault-code information an authored DTC refers to.
 */
public interface ICAdditionalFCInformation
{
}
