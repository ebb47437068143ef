/*
 * Holds the index data of an EnvDataIndexAtom: folder maps keyed by folder identifier, plus the
 * include-text-table flag. The atom delegates its getters and setters here. writeObject and
 * readObject persist both values after the inherited state.
 */
package com.pelrelix.ds.gradex.core.asam3d.index;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EnvDataIndexAtomNucleus extends Nucleus {
	/**
	 * Created on the first setFolderMap call, so it is null until then.
	 */
	private Map<String/*folder*/,Map<String/*response*/, Map<Integer/*group order*/, String/*group*/>>> mappings;

	private boolean includeTextTableElements;

	public void setFolderMap(String folderId,
			Map<String, Map<Integer, String>> folderMap) {
		if (mappings == null) {
			mappings = new HashMap<String, Map<String, Map<Integer, String>>>();
		}
		// A later map for the same folder identifier replaces the earlier one.
		mappings.put(folderId, folderMap);
	}

	public Map<String, Map<Integer, String>> getFolderMap(String folderId) {
		if (mappings == null) {
			// Returns null before any map has been set, as it does for an unknown folder.
			return null;
		}
		return mappings.get(folderId);
	}

	public boolean getIncludeTextTableElements() {
		return includeTextTableElements;
	}

	/**
	 * Returns the previous value so the caller can fire a property change.
	 */
	public boolean setIncludeTextTableElements(boolean includeTextTableElements) {
		boolean old = this.includeTextTableElements;
		this.includeTextTableElements = includeTextTableElements;
		return old;
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		// The write order (inherited state, index, then flag) must match the read order in
		// readObject, or the stream is misread.
		EnvDataIndexAtomStorageHandler.writeIndex(mappings, out);
		out.writeBoolean(includeTextTableElements);
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		super.readObject(in, owner);
		mappings = EnvDataIndexAtomStorageHandler.readIndex(in);
		includeTextTableElements = in.readBoolean();
	}
}
