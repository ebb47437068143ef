package com.pelrelix.ds.gradex.base;

/**
 * Attributes of the device a tactic runs against (a session service).
 */
public interface DeviceAttributes {
}
