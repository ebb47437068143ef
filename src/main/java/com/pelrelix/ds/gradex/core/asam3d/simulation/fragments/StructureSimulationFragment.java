/*
 * Simulation fragment with no typed value accessors of its own; it adds only its XML tag and
 * reuses the structure parameter's icon.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.beans.BeanUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.StructureSimulationParameter;

import java.awt.Image;

public class StructureSimulationFragment
	extends Asam3dSimulationFragmentSupport
{

	public String getXmlTag() {
		return "ASAM-SIMULATION-FRAGMENT-STRUCTURE";
	}


 /**
	 * Get the default icon for this bean.
	 */
	protected Image getDefaultIcon(int kind) {
		return BeanUtilities.getIcon(StructureSimulationParameter.class, kind);
	}

}
