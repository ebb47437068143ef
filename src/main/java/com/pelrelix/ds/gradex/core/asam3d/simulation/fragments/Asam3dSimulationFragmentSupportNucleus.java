/*
 * Container nucleus that also holds the fragment's simulation value and serializes it after the
 * inherited container state.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation.fragments;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dSimulationFragmentSupportNucleus extends ContainerNucleus {

	private Object simulationValueObject;

	public Object getSimulationValueObject() {
		return simulationValueObject;
	}

	public Object setSimulationValueObject(Object simulationValueObject) {
		// Returns the replaced value so callers can report it as the old value of a property
		// change.
		Object oldObject = this.simulationValueObject;
		this.simulationValueObject = simulationValueObject;
		return oldObject;
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		// Reads in the same order writeObject writes: inherited state first, then the value.
		this.simulationValueObject = in.readObject();
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		out.writeObject(this.simulationValueObject);
	}


}
