package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.ModelChildrenAdded;
import com.pelrelix.ds.gradex.base.ModelEvent;
import com.pelrelix.ds.gradex.base.ModelListener;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.DcxTextTableParameter;

/***
 * Special ClearDtcsService for DCX. Besides the ECU specific clear
 * DTC groups from Asam3dClearDtcsService the DCX platform introduces the DCX specific 'SingleDTCClearingService'
 * which clears a SINGLE DTC instead of a group of DTCs.
 *
 */
public class Asam3dDcxClearDtcsService extends Asam3dClearDtcsService
{
	/**
	 * Identifier used when no identifier has been set, so a fresh service acts as a group clearer
	 * and getClearDtcType() returns "dtcGroup".
	 */
	final static String ID_ECUCLEARER = "ClearDTCsGX";
	final static String ID_SINGLEDTCCLEARER = "ClearSingleDTCGX";
	
	/**
	 * Looked up by exact identifier in the request parameter folder; a renamed parameter no longer
	 * gets the single DTC default.
	 */
	private final static String PARAMETER_CLEARERTYPE = "Group_Of_DTC";
	private final static String VALUE_CLEARERTYPE_SINGLEDTC = "Single DTC";
	private final static String PARAMETER_SINGLEDTCNUMBER = "DTC_Number";
	
	/**
	 * Model event listener on children of folder of request parameters. If param
	 * Group_Of_DTC is added it sets its implicit default value to 'Single DTC'
	 * (see notifyChildrenAdded(), notifyChildrenRemoved()).
	 */
	private final static RequestParameterFolderListener REQUEST_PARAM_FOLDER_LISTENER =
					new RequestParameterFolderListener();
	
    @Override
    public String getMyXmlTag()
    {
        return "ASAM3D-DCX-DTC-CLEARER";
    }

    @Override
    public String getIdentifier()
    {
    	// return the specific ID of this service - either 'ClearDTCsGX' for ECU clearing or
    	// 'ClearSingleDTCGX' for single DTC clearing
    	return super.getIdentifier() != null ? super.getIdentifier() : ID_ECUCLEARER;
    }

    @Override
    public boolean isAutoNamed()
    {
        return true;
    }
    
	/**
	 * Returns the DTC clear type, i.e. which kind of DTCs are cleared
	 *
	 * @return String with the kind of DTCs to clear
	 * @see Asam3dClearDtcsService#getClearDtcType()
	 */
	public String getClearDtcType()
	{
		// Any identifier other than the two known IDs yields null, so callers comparing against
		// "singleDtc" must not assume a non-null value.
		if (ID_ECUCLEARER.equals(getIdentifier()))
		{
			return "dtcGroup";
		}
		else if (ID_SINGLEDTCCLEARER.equals(getIdentifier()))
		{
			return "singleDtc";
		}
		return null;
	}
    
	/**
	 * Returns the parameter 'DTC_Number'
	 * 
	 * @see Asam3dClearDtcsService#getSingleDtcNumberParameter()
	 */
    @Override
    public Asam3dParameter getSingleDtcNumberParameter()
    {
    	// Returns the first parameter whose identifier matches exactly; null if none is present.
    	// An identifier of null would throw here.
    	for (Asam3dParameter parameter : getRequestParameters())
    	{
    		if (parameter.getIdentifier().equals(PARAMETER_SINGLEDTCNUMBER))
    		{
    			return parameter;
    		}
    	}
    	
    	return null;
    }
    
	/**
	 * Returns the 'ASAM3D identifier', i.e. the ASAM3D job to execute.
	 *
	 * @return String with name of job to execute
	 */
    public String getAsam3dIdentifier()
    {
    	return "JobClearDTC";
    }
	
	/**
	 * Registers model listeners on the folder of request parameters. This is needed
	 * for singles DTC clearing services: If the parameter Group_Of_DTC is added expliziely
	 * to the service its value should be set 'Single DTC' by default.
	 * 
	 * @see Asam3dClearDtcsService#notifyChildrenAdded(java.lang.Object, int) 
	 */
	@Override
	protected void notifyChildrenAdded(Object group, final int index)
	{
		super.notifyChildrenAdded(group, index);

		// The listener is only attached for single DTC services; group clearers keep the
		// parameter's own default.
		if (group instanceof Asam3dRequestParameterFolder &&
						"singleDtc".equals(getClearDtcType()))
		{
			Asam3dRequestParameterFolder requestParameterFolder = (Asam3dRequestParameterFolder) group;

			// Covers a parameter already present when the folder is added; the listener below only
			// sees children added afterwards.
			GrAtom atom = requestParameterFolder.findChild(PARAMETER_CLEARERTYPE);
			if (atom instanceof DcxTextTableParameter)
			{
				DcxTextTableParameter catalogSelectParam = (DcxTextTableParameter) atom;
				catalogSelectParam.setImplicitDefaultValue(VALUE_CLEARERTYPE_SINGLEDTC);
			}
			
			// Added on every matching notification, so repeated additions of the folder may
			// register the shared listener more than once.
			requestParameterFolder.addEventListener(REQUEST_PARAM_FOLDER_LISTENER);			
		}
	}
	
	/**
	 * Removes model listeners form the folder of request parameters. This is needed
	 * for singles DTC clearing services: If the parameter Group_Of_DTC is added expliziely
	 * to the service its value should be set 'Single DTC' by default.
	 * 
	 * @see Asam3dClearDtcsService#notifyChildrenRemoved(java.lang.Object, int)
	 */
	@Override
	protected void notifyChildrenRemoved(Object group, final int index)
	{
		super.notifyChildrenRemoved(group, index);
		
		// Removed regardless of the clear type, which is harmless when the listener was never
		// attached.
		if (group instanceof Asam3dRequestParameterFolder)
		{
			Asam3dRequestParameterFolder requestParameterFolder = 
								(Asam3dRequestParameterFolder) group;
			requestParameterFolder.removeEventListener(REQUEST_PARAM_FOLDER_LISTENER);			
		}
	}
	
	
	private static class RequestParameterFolderListener implements ModelListener
	{
		@Override
		public void eventOccurred(ModelEvent event)
		{
			// Only additions matter; removing Group_Of_DTC needs no handling because the default
			// lives on the removed parameter.
			if (event instanceof ModelChildrenAdded)
			{
				ModelChildrenAdded childrenAddedEvent = (ModelChildrenAdded) event;
				
				// An event may carry several children at once, so each is checked.
				for (Object child : childrenAddedEvent.toArray())
				{
					if (child instanceof DcxTextTableParameter)
					{
						DcxTextTableParameter param = (DcxTextTableParameter) child;
						if (PARAMETER_CLEARERTYPE.equals(param.getIdentifier()))
						{
							param.setImplicitDefaultValue(VALUE_CLEARERTYPE_SINGLEDTC);
						}
					}
				}
			}			
		}
	}

}
