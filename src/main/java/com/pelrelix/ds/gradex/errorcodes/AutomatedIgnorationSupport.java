package com.pelrelix.ds.gradex.errorcodes;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResultStatus;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxDtc;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dReadDtcsService;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The automated ignoration of DTCs (I/O error codes): a DTC that its reader hid on its last read
 * (the reader's ignoration) is not shown, unless the DTC opts out of the ignoration. A DTC with the MIL
 * on is shown when its reader forces the check for the MIL status.
 */
public class AutomatedIgnorationSupport
{
	/**
	 * Weak keys, so a session that is no longer referenced can be collected together with its
	 * support.
	 */
	private static final Map<Session, AutomatedIgnorationSupport> INSTANCES = new WeakHashMap<>();

	/** The support of the session (null without a session). */
	public static synchronized AutomatedIgnorationSupport getAISupport(Session session)
	{
		if (session == null)
		{
			return null;
		}
		// One support per session, created on the first request.
		return INSTANCES.computeIfAbsent(session, s -> new AutomatedIgnorationSupport());
	}

	/** The DTC, or null when it is ignored. */
	public ICAsam3dDcxDtc filterIgnoreDtc(ICAsam3dDcxDtc dtc, DtcResultStatus status)
	{
		// A DTC that opts out, or is not an atom, is always kept.
		if (dtc == null || dtc.getIgnoreIoErrorsIgnoration() || !(dtc instanceof GrAtom))
		{
			return dtc;
		}
		Object reader = ((GrAtom) dtc).getParent();
		if (!(reader instanceof ICAsam3dReadDtcsService))
		{
			return dtc;
		}
		DtcsObservation observation = ((ICAsam3dReadDtcsService) reader).getObservation();
		// Only a DTC hidden by the reader's last observation can be ignored. Without an
		// observation, nothing is.
		if (observation == null || !observation.getHiddenDtcs().getDtcs().contains(dtc))
		{
			return dtc;
		}
		// A hidden DTC is still kept when its status has the MIL on and its reader forces the MIL
		// check.
		if (status != null && status.isMIL() && reader instanceof com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService
				&& ((com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxReadDtcsService) reader).forceIOErrorIgnorationCheckForMILStatus())
		{
			return dtc;
		}
		// Null tells the caller to leave the DTC out.
		return null;
	}
}
