package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/** The state of a DtcItem: the references to its ECU's logical link and its navigation target. */
public class DtcItemNucleus extends Nucleus
{
	Object asam3dLink;
	Object navigationTarget;
	/** Of a DtcGroupItem: all DTCs of the ECU are shown (null: true). */
	String displayAll;

	public String getDisplayAll()
	{
		return displayAll;
	}

	public void setDisplayAll(String displayAll)
	{
		this.displayAll = displayAll;
	}

	public void writeObject(ModelOutput out, GrAtom owner) throws IOException
	{
		super.writeObject(out, owner);
		// readObject reads these back in the same order: link, target, then displayAll. Keep both
		// methods in step.
		writeReference(out, owner, asam3dLink);
		writeReference(out, owner, navigationTarget);
		out.writeAttribute("displayAll", displayAll);
	}

	public void readObject(ModelInput in, GrAtom owner) throws IOException
	{
		super.readObject(in, owner);
		// The stored references are resolved only when used, in getAsam3dLinkBean and
		// getNavigateComponent.
		asam3dLink = in.readObject();
		navigationTarget = in.readObject();
		displayAll = in.readAttribute("displayAll");
	}
}
