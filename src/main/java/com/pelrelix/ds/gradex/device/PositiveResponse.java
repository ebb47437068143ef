package com.pelrelix.ds.gradex.device;

/**
 * A response by which the device carried out the request.
 */
public interface PositiveResponse extends ResponseMessage
{
}
