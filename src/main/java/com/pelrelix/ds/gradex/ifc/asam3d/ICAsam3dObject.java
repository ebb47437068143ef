package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * An object of the ASAM MCD-3D model (server, link, service, parameter, DTC).
 */
public interface ICAsam3dObject extends ICAsam3d
{
	/**
	 * Fragments use this as their property name; see ICAsam3dVCFragment.
	 */
	String getIdentifier();
}
