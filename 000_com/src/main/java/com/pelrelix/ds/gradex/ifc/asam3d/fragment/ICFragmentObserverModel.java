package com.pelrelix.ds.gradex.ifc.asam3d.fragment;

/**
 * Observer model reading a coding fragment.
 */
public interface ICFragmentObserverModel
{
}
