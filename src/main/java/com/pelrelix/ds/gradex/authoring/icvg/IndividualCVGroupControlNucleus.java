package com.pelrelix.ds.gradex.authoring.icvg;

import java.io.IOException;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

/**
 * Persistent state of an IndividualCVGroupControl: whether ECU short names are shown, the cache
 * time of the observers and the order of the current values.
 */
public class IndividualCVGroupControlNucleus extends ContainerNucleus {

	private boolean displayECUShortName;
	private int caesarCacheTime;
	/**
	 * A SortType ordinal, as the control reads and writes it.
	 */
	private int sortType;

	public boolean getDisplayECUShortName() {
		return displayECUShortName;
	}

	public boolean setDisplayECUShortName(boolean value) {
		boolean old = displayECUShortName;
		displayECUShortName = value;
		return old;
	}

	public int getCaesarCacheTime() {
		return caesarCacheTime;
	}

	public int setCaesarCacheTime(int value) {
		int old = caesarCacheTime;
		caesarCacheTime = value;
		return old;
	}

	public int getSortType() {
		return sortType;
	}

	public int setSortType(int value) {
		int old = sortType;
		sortType = value;
		return old;
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		out.writeBoolean(displayECUShortName);
		out.writeInteger(caesarCacheTime);
		out.writeInteger(sortType);
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		displayECUShortName = in.readBoolean();
		caesarCacheTime = in.readInteger();
		sortType = in.readInteger();
	}
}
