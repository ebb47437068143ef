package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * The selection tree of a scan tool: grouping folders and value proxies to pick from, and the
 * tactics (e.g. user value groups) run from the tree; it may offer a search field.
 */
public class DCScantoolQuantitySelectionFolder extends ContainerAtom {

	private boolean searchEnabled;

	public String getXmlTag() {
		return "DC-SCANTOOL-QUANTITY-SELECTION-FOLDER";
	}

	public boolean isSearchEnabled() {
		return searchEnabled;
	}

	public void setSearchEnabled(boolean searchEnabled) {
		this.searchEnabled = searchEnabled;
	}

	/**
	 * The flag follows the container's data in the stream, and readObject reads it at that same
	 * point. Changing the order on one side only breaks reading of models written by the other.
	 */
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeBoolean(searchEnabled);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		searchEnabled = in.readBoolean();
	}
}
