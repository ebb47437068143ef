package com.pelrelix.ds.gradex.ifc.asam3d;

/**
 * A coding domain as it is coded without an ECU.
 */
public interface ICAsam3dVCOfflineDomain
{
}
