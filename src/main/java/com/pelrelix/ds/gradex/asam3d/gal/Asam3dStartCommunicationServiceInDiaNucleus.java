/*
 * Stores the protocol-parameters service reference for the InDia start-communication service and
 * saves it after the superclass's fields. writeObject and readObject both handle it last, so they
 * must keep the same order for a saved model to load back.
 */
package com.pelrelix.ds.gradex.asam3d.gal;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dStartCommunicationServiceNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dStartCommunicationServiceInDiaNucleus extends Asam3dStartCommunicationServiceNucleus {

	private Object protocolService;

	public Object getProtocolParametersService() {
		return this.protocolService;
	}

	/**
	 * Returns the previous value so the caller can fire a property change with old and new values.
	 */
	public Object setProtocolParametersService(Object protocolService) {
		Object oldValue = this.protocolService;
		this.protocolService = protocolService;
		return oldValue;
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		writeReference(out, owner, protocolService);
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		// Read right after the superclass's fields, matching the writeReference call in
		// writeObject.
		protocolService = in.readObject();
	}

}
