package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxDtc;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxDtcStatus;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;

/**
 * The status of a DTC as the DTC reader shows it, kept as bits of a short. A combined status (of an
 * ECU, a group, a function) is the merge (or) of the statuses of its DTCs. The display filters mask
 * these bits: PRESENT|STORED (6) are the faults, EVENT (32) the events.
 */
public class DtcResultStatus
{
	/**
	 * Each constant is a single bit, from 1 to 512, all below the sign bit of the short. Merging
	 * ors them, e.g. PRESENT|STORED gives 6.
	 */
	public static final short PASSED = 1;
	public static final short STORED = 2;
	public static final short PRESENT = 4;
	public static final short LOGGED = 8;
	public static final short PENDING = 16;
	public static final short EVENT = 32;
	public static final short ERROR = 64;
	public static final short MIL = 128;
	public static final short UNDEFINED = 256;
	public static final short TIPS_DOCUMENT = 512;

	private short status;

	public DtcResultStatus()
	{
	}

	public DtcResultStatus(short status)
	{
		this.status = status;
	}

	/** The status of a DTC atom after its ECU was read. */
	public static DtcResultStatus createDtcResultStatus(ICAsam3dDcxDtc dtc)
	{
		DtcResultStatus s = new DtcResultStatus();
		if (dtc == null)
		{
			return s;
		}
		// Only atoms with status bits give PRESENT, STORED, MIL and PENDING; for other atoms these
		// bits stay cleared. The atom's ACTIVE bit becomes PRESENT here.
		if (dtc instanceof Asam3dDcxDtcStatus)
		{
			Asam3dDcxDtcStatus bits = (Asam3dDcxDtcStatus) dtc;
			s.set(PRESENT, bits.getStatus(Asam3dDcxDtc.DtcStatus.ACTIVE));
			s.set(STORED, bits.getStatus(Asam3dDcxDtc.DtcStatus.STORED));
			s.set(MIL, bits.getStatus(Asam3dDcxDtc.DtcStatus.MIL));
			s.set(PENDING, bits.getStatus(Asam3dDcxDtc.DtcStatus.PENDING));
		}
		s.set(EVENT, dtc.getIsEvent());
		s.set(LOGGED, dtc.isLogged());
		s.set(UNDEFINED, dtc.isUndefined());
		return s;
	}

	private void set(short bit, boolean on)
	{
		// For a status of 6, set(STORED, false) gives 4 and set(EVENT, true) gives 38.
		status = (short) (on ? status | bit : status & ~bit);
	}

	private boolean is(short bit)
	{
		return (status & bit) != 0;
	}

	public short getStatusAsShort()
	{
		return status;
	}

	/** Adds the bits of another status to this one (the combined status of several DTCs). */
	public void mergeStatus(DtcResultStatus other)
	{
		// A null status adds nothing.
		if (other != null)
		{
			status = (short) (status | other.status);
		}
	}

	public void mergeStatus(short other)
	{
		status = (short) (status | other);
	}

	public boolean isPresent()
	{
		return is(PRESENT);
	}

	public boolean isStored()
	{
		return is(STORED);
	}

	public boolean isActiveAndStored()
	{
		return isPresent() && isStored();
	}

	public boolean isEvent()
	{
		return is(EVENT);
	}

	public boolean isMIL()
	{
		return is(MIL);
	}

	public boolean isPending()
	{
		return is(PENDING);
	}

	public boolean isLogged()
	{
		return is(LOGGED);
	}

	public boolean isUndefined()
	{
		return is(UNDEFINED);
	}

	public boolean isError()
	{
		return is(ERROR);
	}

	public void setError(boolean error)
	{
		set(ERROR, error);
	}

	public boolean isHasDtcTipsDocument()
	{
		return is(TIPS_DOCUMENT);
	}

	public void setHasDtcTipsDocument(boolean has)
	{
		set(TIPS_DOCUMENT, has);
	}

	public String toString()
	{
		// The mask prints a negative short as 16 bits instead of 32; a status of 6 prints as
		// DtcResultStatus[110].
		return "DtcResultStatus[" + Integer.toBinaryString(status & 0xffff) + "]";
	}
}
