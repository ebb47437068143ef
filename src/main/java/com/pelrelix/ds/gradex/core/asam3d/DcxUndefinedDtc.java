/*
 * Represents a diagnostic trouble code that has no definition; it always reports itself as
 * undefined and as logged in presence. setMCDResponseParameter fills the state that the
 * identifier, display code, ASAM value and status-bits getters return. The owning read-DTCs
 * service supplies the logged-DTC check, a fallback session and the service that getAsam3dService
 * returns.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dReadDtcsService;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.ResMessageWrapper;
import com.pelrelix.ds.gradex.protocol.DtcPresence;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;

import java.util.Collection;

public class DcxUndefinedDtc extends Asam3dDcxDtc
{
	private static final int	CLSID					= 4788;
	/**
	 * Localised unknown-fault message from entry 1 of this class's CLSID resources; it serves as
	 * the full name and as the prefix of the description.
	 */
	private final MessageModel unknownFaultCode        = new ResMessageWrapper(CLSID, 1, Res.get(CLSID, 1));
	private MCDResponseParameter mCDResponseParameter;
	protected String dtcDisplayTroubleCodeString;
	protected long diagnosticTroubleCodeValue;
	private Asam3dDcxReadDtcsService asam3dDcxReadDtcsService;


	public DcxUndefinedDtc(Asam3dDcxReadDtcsService asam3dDcxReadDtcsService)
	{
		this.asam3dDcxReadDtcsService = asam3dDcxReadDtcsService;
	}

	public void setMCDResponseParameter(String variant, MCDResponseParameter mCDResponseParameter, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap)
	{
		try
		{
			MCDResponseParameters dtcAttributes = mCDResponseParameter.getParameters();
			this.mCDResponseParameter = dtcAttributes.getItemByName("DTC_Status_Bits");
			dtcDisplayTroubleCodeString = Asam3dSupport.getStringValue(dtcAttributes.getItemByName("DTC_Display_Trouble_Code").getValue());
			diagnosticTroubleCodeValue = dtcAttributes.getItemByName("Diagnostic_Trouble_Code").getValue().getUint32();
		}
		catch (MCDException e)
		{
			// If any MCD lookup fails, the exception text becomes the identifier and display code.
			// The numeric code keeps its previous value, which is zero if it was never set.
			dtcDisplayTroubleCodeString = e.toString();
		}
	}


	public MCDResponseParameter getMCDResponseParameter()
	{
		return mCDResponseParameter;
	}
	
	public boolean getStatus(DtcStatus dtcStatus)
	{
		return super.getStatus(dtcStatus);
	}
	
	@Override
	public DtcPresence getPresence()
	{
		return DtcPresence.logged;
	}
	
	@Override
	public long getAsamDTCValue() throws Asam3dApplicationException
	{
		return diagnosticTroubleCodeValue;
	}
	
	@Override
	public String getDescriptionAsString()
	{
		// For example, a display code of P0100 gives the localised unknown-fault text, a space,
		// then P0100.
		return unknownFaultCode.getLocalisedString() + " " + getIdentifier();
	}
	
	@Override
	public MessageModel getFullName()
	{
		return unknownFaultCode;
	}
	
	@Override
	public String getIdentifier()
	{
		return dtcDisplayTroubleCodeString;
	}
	
	@Override
	public String getDisplayTroubleCode()
	{
		return dtcDisplayTroubleCodeString;
	}

	@Override
	public boolean isUndefined()
	{
		return true;
	}
	
	@Override
	public boolean isLogged()
	{
		if (asam3dDcxReadDtcsService != null)
		{
			DtcsObservation observation = ((ICAsam3dReadDtcsService)asam3dDcxReadDtcsService).getObservation();
			if (observation != null)
			{
				Collection<?> dtcs = observation.getLoggedDtcs().getDtcs();
				// Logged status means membership in the service's current logged-DTC collection,
				// so it is false when there is no service or no observation yet.
				return dtcs.contains(this);
			}
		}
		return false;
	}
	
	@Override
	public Asam3dDiagComPrimitive getAsam3dService()
	{
		return asam3dDcxReadDtcsService;
	}
	
	@Override
	public Session getSession()
	{
		Session session = super.getSession();
		// Uses the service's session only when the inherited lookup finds none.
		if (session == null && asam3dDcxReadDtcsService != null)
		{
			session = asam3dDcxReadDtcsService.getSession();
		}
		return session;
	}

}
