package com.ixtatia.activeschematic.viewer;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * A link of a model item (e.g. a current value) to a page of the active schematics: the address
 * of the page.
 */
public class ActiveSchematicViewerLink extends GrAtom {

	private String navigationTarget;

	public String getXmlTag() {
		return "ACTIVE-SCHEMATIC-VIEWER-LINK";
	}

	/** The address of the schematic page. */
	public String getNavigationTarget() {
		return navigationTarget;
	}

	/**
	 * The address is not checked. With a null target, ActiveSchematicService returns null.
	 */
	public void setNavigationTarget(String navigationTarget) {
		this.navigationTarget = navigationTarget;
	}

	/**
	 * readObject must read in the same order: the atom's own data first, then the target.
	 */
	public void writeObject(ModelOutput out) throws IOException {
		super.writeObject(out);
		out.writeString(navigationTarget);
	}

	public void readObject(ModelInput in) throws IOException {
		super.readObject(in);
		navigationTarget = in.readString();
	}
}
