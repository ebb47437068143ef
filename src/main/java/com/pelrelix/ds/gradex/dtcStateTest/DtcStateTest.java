package com.pelrelix.ds.gradex.dtcStateTest;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * One DTC of a DTC state test: a reference to the DTC atom and the status bits (of DtcResultStatus)
 * it is tested for; 0 tests for any status of a logged DTC.
 */
public class DtcStateTest extends GrAtom
{
	/** The state: DTC reference and status mask. */
	public static class StateNucleus extends Nucleus
	{
		Object dtc;
		/**
		 * Status bits to test. 0 means any status, as long as the DTC is logged.
		 */
		short statusMask;

		public void writeObject(ModelOutput out, GrAtom owner) throws IOException
		{
			super.writeObject(out, owner);
			writeReference(out, owner, dtc);
			// Written as decimal text.
			out.writeAttribute("statusMask", Short.toString(statusMask));
		}

		public void readObject(ModelInput in, GrAtom owner) throws IOException
		{
			super.readObject(in, owner);
			dtc = in.readObject();
			String m = in.readAttribute("statusMask");
			// A missing attribute reads as 0 (any status). A non-numeric or out-of-range value
			// throws NumberFormatException.
			statusMask = m == null ? 0 : Short.parseShort(m);
		}
	}

	/**
	 * The result of the last evaluation. It is not part of the nucleus, so it is not written with
	 * the model.
	 */
	private volatile boolean runtimeState;

	protected Nucleus createNucleus()
	{
		return new StateNucleus();
	}

	public Object getDtc()
	{
		return ((StateNucleus) getNucleus()).dtc;
	}

	public void setDtc(Object dtc)
	{
		((StateNucleus) getNucleus()).dtc = dtc;
	}

	public short getStatusMask()
	{
		return ((StateNucleus) getNucleus()).statusMask;
	}

	public void setStatusMask(short mask)
	{
		((StateNucleus) getNucleus()).statusMask = mask;
	}

	/**
	 * Set by DtcStateTestTactic.evaluateDTCsRuntimeStates.
	 */
	void setRuntimeState(boolean state)
	{
		this.runtimeState = state;
	}
}
