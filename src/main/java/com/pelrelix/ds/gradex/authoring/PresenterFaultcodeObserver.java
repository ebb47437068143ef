package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * An item of a presenter tactic's page that shows one DTC (a reference to a DTC atom) as a row of a
 * fault code table: its status icon, "id 'name'" and status text.
 */
public class PresenterFaultcodeObserver extends GrAtom implements PresenterTacticChild
{
	/** The state: the reference to the DTC. */
	public static class ObserverNucleus extends Nucleus
	{
		Object dtc;

		/**
		 * The reference is written after the superclass's state, and readObject reads it back in
		 * this order.
		 */
		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			super.writeObject(out, owner);
			writeReference(out, owner, dtc);
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			// Read back as whatever writeReference stored; getDtcAsAsam3dDcxDtc resolves it when
			// needed.
			dtc = in.readObject();
		}
	}

	protected Nucleus createNucleus()
	{
		return new ObserverNucleus();
	}

	public Object getDtc()
	{
		return ((ObserverNucleus) getNucleus()).dtc;
	}

	public void setDtc(Object dtc)
	{
		((ObserverNucleus) getNucleus()).dtc = dtc;
	}

	/** The DTC shown, or null. */
	public ICAsam3dDcxDtc getDtcAsAsam3dDcxDtc()
	{
		// A value that already is a DTC is returned as it is; anything else is resolved as a
		// reference.
		Object ref = getDtc();
		return ref instanceof ICAsam3dDcxDtc ? (ICAsam3dDcxDtc) ref : getRefObject(ref, ICAsam3dDcxDtc.class);
	}
}
