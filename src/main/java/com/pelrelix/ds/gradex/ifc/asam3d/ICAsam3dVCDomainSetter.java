package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * Writes a whole coding domain.
 */
public interface ICAsam3dVCDomainSetter extends ICAsam3dVCSetter
{
}
