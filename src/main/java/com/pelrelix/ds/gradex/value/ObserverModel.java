package com.pelrelix.ds.gradex.value;

/**
 * Something a value can be observed from (a device parameter, a coding fragment).
 */
public interface ObserverModel
{
}
