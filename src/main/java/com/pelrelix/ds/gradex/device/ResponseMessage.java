package com.pelrelix.ds.gradex.device;

/**
 * The answer of a (simulated) device to a request.
 */
public interface ResponseMessage
{
}
