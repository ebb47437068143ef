/*
 * A persistence nucleus that adds no fields: both methods only call the superclass, so the stream
 * layout is exactly the Asam3dDiagServiceSupportNucleus layout.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dIgnitionMonitorNucleus extends Asam3dDiagServiceSupportNucleus {

	public void writeObject(ModelOutput out, GrAtom atom) throws IOException {

		super.writeObject(out, atom);
	}

	public void readObject(ModelInput in, GrAtom atom) throws IOException {

		super.readObject(in, atom);
	}
}
