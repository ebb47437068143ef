package com.pelrelix.ds.gradex.device;

/**
 * A response by which the device refused the request.
 */
public interface NegativeResponse extends ResponseMessage
{
}
