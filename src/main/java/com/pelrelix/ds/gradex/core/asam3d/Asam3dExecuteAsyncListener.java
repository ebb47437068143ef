package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;

/**
 * Told the outcome of an asynchronous execution of a service.
 */
public abstract class Asam3dExecuteAsyncListener implements ICAsam3dExecuteAsyncListener
{
}
