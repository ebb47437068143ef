package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The nucleus for {@link Asam3dDcxEnvironmentalDataFolder}.
 */
public class Asam3dDcxEnvironmentalDataFolderNucleus extends Asam3dEnvironmentalDataFolderNucleus {
	
	// variables
	private Object envDataMultiplexer;
	private Object envDataSnapshotMultiplexer;
	
	/**
	 * Sets the multiplexer for the snapshot data.
	 * @param newEnvDataMultiplexer to set
	 * @return The old env data multiplexer object
	 */
	public Object setEnvDataSnapshotMultiplexer(Object newEnvDataMultiplexer) {
		// Returns the previous value so the caller can fire a property change with old and new
		// values.
		Object oldEnvDataMultiplexer = this.envDataSnapshotMultiplexer;
		this.envDataSnapshotMultiplexer = newEnvDataMultiplexer;
		return oldEnvDataMultiplexer;
	}

	/**
	 * @return the envDataSnapshotMultiplexer
	 */
	public Object getEnvDataSnapshotMultiplexer() {
		return envDataSnapshotMultiplexer;
	}
	
	/**
	 * Sets the envDataMultiplexer property value.
	 * @param newEnvDataMultiplexer to set
	 * @return The old env data multiplexer object
	 */
	public Object setEnvDataMultiplexer(Object newEnvDataMultiplexer) {
		Object oldEnvDataMultiplexer = this.envDataMultiplexer;
		this.envDataMultiplexer = newEnvDataMultiplexer;
		return oldEnvDataMultiplexer;
	}

	/**
	 * @return the envDataMultiplexer
	 */
	public Object getEnvDataMultiplexer() {
		return envDataMultiplexer;
	}
	
	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		// The write order must match readObject: env-data multiplexer first, then snapshot
		// multiplexer.
		writeReference(out, owner, envDataMultiplexer);
		writeReference(out, owner, envDataSnapshotMultiplexer);
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		// Reads references in the order writeReference stored them; changing this breaks existing
		// saved models.
		envDataMultiplexer = in.readObject();
		envDataSnapshotMultiplexer = in.readObject();
	}
}
