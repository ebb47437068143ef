package com.pelrelix.ds.gradex.core.asam3d.simulation;

public class Asam3dSimulationResponseParameterSupportBeanInfo extends com.pelrelix.ds.gradex.atom.ContainerAtomBeanInfo
{
}
