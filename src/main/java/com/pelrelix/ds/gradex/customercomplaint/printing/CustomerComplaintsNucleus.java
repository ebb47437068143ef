/*
 * Stores the heading text for CustomerComplaints and persists it after the superclass's own data.
 */
package com.pelrelix.ds.gradex.customercomplaint.printing;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.GrXmlObjectNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class CustomerComplaintsNucleus extends GrXmlObjectNucleus {

	private Object headingText;

	public Object getHeadingText() {
		return headingText;
	}

	public Object setHeadingText(final Object newVal) {
		Object oldVal = headingText;
		headingText = newVal;
		return oldVal;
	}

	@Override
	public void readObject(ModelInput in, GrAtom owner) throws IOException {
		// readObject must read in the same order that writeObject writes: superclass data first,
		// then the heading. Changing one order without the other would misread every stored
		// stream.
		super.readObject(in, owner);
		headingText = in.readObject();
	}

	@Override
	public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
		super.writeObject(out, owner);
		writeReference(out, owner, headingText);
	}

}
