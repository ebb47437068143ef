package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * A variant-coding domain of an ECU.
 */
public interface ICAsam3dVarCodingDomain extends ICAsam3dObject
{
	byte[] getReadValue();

	void valueWritten();
}
