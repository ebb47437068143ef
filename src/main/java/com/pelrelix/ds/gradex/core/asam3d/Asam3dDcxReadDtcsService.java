/*
 * Reads DTCs for this link type along fixed short-name paths, takes each DTC short name straight
 * from the response value, and adds a DTC count child to its root children. Three object-valued
 * flags held in the nucleus control whether the service counts on DTC reading, whether I/O error
 * codes are ignored, and whether I/O ignoration is forced for the MIL status. An unknown DTC is
 * resolved through the id mapper against authored and non-authored children before falling back to
 * the inherited handling.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.gradex.asam3d.DtcCountChild;
import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.atom.ToolTipExtension;
import com.pelrelix.ds.gradex.beans.BooleanObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.index.EnvDataIndexAtom;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.protocol.Dtc;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.ArrayUtils;

import java.util.List;

public class Asam3dDcxReadDtcsService extends Asam3dReadDtcsService implements ICAsam3dDcxReadDtcsService
{
	private static ApplicationLogger logger = ApplicationLogger.getLogger(Asam3dDcxReadDtcsService.class);
	/**
	 * Property name shared with the bean descriptor and used in the change events.
	 */
	public static final String PROPERTY_CONSIDER_ON_DTC_READING = "considerOnDtcReading";
	
	public static final String XML_TAG = "ASAM3D-DCX-DTC-READER";
	public String getMyXmlTag() {return XML_TAG;}

	protected String getDtcResponsesPath()
	{
		return "SN:DtcResponseMux;SN:ReportDTCs;SN:DTC_Record";
	}

	
	protected String getDtcInResponsesPath()
	{
		return "SN:DTC_Short_Name";
	}
	
	public static String getMyIdentifier()
	{
		// Identifier used inside the model; it differs from the ASAM identifier returned by
		// getAsam3dIdentifier.
		return "JobDiagnosticTroubleCodesGX";
	}

	@Override
    public String getAsam3dIdentifier()
	{
		return "JobDiagnosticTroubleCodes";
	}

	@Override
    protected String getDbDtcStatusPath()
	{
		return "SN:DtcResponseMux;SN:ReportDTCs;SN:DTC_Record;SN:Structure_of_DTC;SN:DTC_Status_Bits";
	}
    
    @Override
	protected String getMCDDbDiagTroubleCodeShortName(MCDResponseParameter dtcInResponse) throws MCDException
	{
		// The response value itself is the short name, converted to a string.
		return Asam3dSupport.getStringValue(dtcInResponse.getValue());
	}

    @Override
    public String getIdentifier()
    {
    	return getMyIdentifier();
    }
    
    @Override
    public boolean isAutoNamed()
    {
    	return true;
    }
    
	@Override
    public String[] getRootChildIdentifiers()
	{
		// Appends the DTC count child's identifier after the inherited ones.
		return ArrayUtils.concat(super.getRootChildIdentifiers(), new String[] {DtcCountChild.getMyIdentifier()});
	}

	@Override
    protected Object loadRootChild(String identifier)
	{
		if (DtcCountChild.getMyIdentifier().compareTo(identifier)==0)
		{
			// The count child is built fresh, named with its fixed identifier and added to this
			// service before it is returned.
			DtcCountChild dtcCountChild = new DtcCountChild();
			dtcCountChild.simpleSetIdentifier(DtcCountChild.getMyIdentifier());
			add(dtcCountChild);
			return dtcCountChild;
		}
		else if ("dtc template".compareTo(identifier) == 0)
		{
			// The dtc template child gets an environment data index atom after the inherited
			// loading.
			Object dtc = super.loadRootChild(identifier);
			EnvDataIndexAtom.createInstanceIn(dtc);
			return dtc;
		}
		return super.loadRootChild(identifier);
	}
	
	public Object getConsiderOnDtcReading()
	{
		return getNucleus().getConsiderOnDtcReading();
	}
	
	public boolean isConsiderOnDtcReading()
	{
		// An unset value defaults to true; only a set value is read through the boolean
		// descriptor.
		if (getConsiderOnDtcReading() == null)
		{
			return true;
		}
		return BooleanObjectPropertyDescriptor.get_boolean(this, PROPERTY_CONSIDER_ON_DTC_READING);
	}
	
	public void setConsiderOnDtcReading(Object aValue)
	{
		// The nucleus setter returns the previous value, which becomes the old value of the change
		// event.
		firePropertyChange(PROPERTY_CONSIDER_ON_DTC_READING, getNucleus().setConsiderOnDtcReading(aValue), aValue);
	}
	
	@Override
	protected Nucleus createNucleus()
	{
		return new Asam3dDcxReadDtcsServiceNucleus();
	}
	
	public Asam3dDcxReadDtcsServiceNucleus getNucleus()
	{
		return (Asam3dDcxReadDtcsServiceNucleus)super.getNucleus();
	}
	
	public static final String PROPERTY_ENABLE_IO_IGNORATION = "enableIoIgnoration";

	public Object getEnableIoIgnoration()
	{
		return getNucleus().getEnableIoIgnoration();
	}

	public void setEnableIoIgnoration(Object aValue)
	{
		Object old = getNucleus().setEnableIoIgnoration(aValue);
		firePropertyChange(PROPERTY_ENABLE_IO_IGNORATION, old, aValue);
	}
	
	public boolean hasEnableIoErrorCodesIgnotationEnabled(boolean defaultBehaviour) 
	{
		// A null value means the flag is unset, and the caller's default then decides.
		Boolean enableIoIgnoration = BooleanObjectPropertyDescriptor.getBoolean(this, PROPERTY_ENABLE_IO_IGNORATION);
		return enableIoIgnoration != null ? enableIoIgnoration : defaultBehaviour;
	}

	public static final String PROPERTY_FORCE_IO_IGNORATION_FOR_MIL = "forceIOErrorForMIL";
	
	public Object getForceIOErrorForMIL()
	{
		return getNucleus().getForceIOErrorForMIL();
	}

	public void setForceIOErrorForMIL(Object aValue)
	{
		Object old = getNucleus().setForceIOErrorForMIL(aValue);
		firePropertyChange(PROPERTY_FORCE_IO_IGNORATION_FOR_MIL, old, aValue);
	}
	
	public boolean forceIOErrorIgnorationCheckForMILStatus()
	{
		return BooleanObjectPropertyDescriptor.get_boolean(this, PROPERTY_FORCE_IO_IGNORATION_FOR_MIL);
	}
	
	@Override
	public ToolTipExtension[] getToolTipExtensions()
	{
		return super.getToolTipExtensions();
	}


	@Override
    protected MCDDbDataPrimitive getEnvDataMCDDbDataPrimitive()
	{
		//Environment data on DTCs is not supported here.
		return null;
	}

	
	/**
	 * The display trouble code is mapped to a short name for the selected runtime variant. An
	 * enabled authored DTC takes the record and is returned. A disabled authored DTC, or an ignored
	 * non-authored one, gets its response parameters stored and is added to dtcsToHide, and null
	 * is returned. A non-ignored non-authored child is returned as is. Anything else, including a
	 * lookup failure, goes to the inherited handling.
	 */
	@Override
	protected Dtc handleUnknownDtc(MCDResponseParameter dtcAttributes, List<Dtc> dtcsToHide) throws MCDException
	{
		MCDResponseParameters responseParameters = dtcAttributes.getParameters();
		MCDResponseParameter displayTroubleCode = responseParameters.getItemByName("DTC_Display_Trouble_Code");
		
		String id = Asam3dSupport.getStringValue(displayTroubleCode.getValue());
		String asam3DLinkVariantName = getIAsam3dLink().getSelectedRuntimeVariant();
		IAsam3dIdMapper iAsam3dIdMapper = getIAsam3dIdMapper();
		
		id = iAsam3dIdMapper.getShortName(asam3DLinkVariantName, id);
		AuthoredDcxDtc authoredDtc = null;
		try
		{
			// Looks up an enabled authored child under the mapped id; when found, the record is
			// stored on it and it stands for this DTC.
			authoredDtc = getEnabledContentItem(id, AuthoredDcxDtc.class, false);
			if (authoredDtc != null)
			{
				storeDtcResponseParameters(authoredDtc, asam3DLinkVariantName, dtcAttributes, null);
				return authoredDtc;
			}

			// If no enabled authored child exists, any child under the same id is looked up.
			GrAtom disabledDtc = findChild(id, false);
			
			if (disabledDtc != null)
			{
				//Handle DTCs that exist as children but are not enabled
				if (disabledDtc instanceof AuthoredDcxDtc)
				{
					//The DTC has been authored but is not enabled. Hide this.
					AuthoredDcxDtc disabledAuthored = (AuthoredDcxDtc) disabledDtc;
					String selectedRuntimeVariant = asam3DLinkVariantName;
					storeDtcResponseParameters(disabledAuthored,selectedRuntimeVariant, dtcAttributes,
							null);
					// The DTC goes into the caller's hide list, and null is returned for this
					// record.
					dtcsToHide.add(disabledAuthored);
					return null;
				}
				//Non-authored DTC child
				Asam3dDcxDtc disabledNonAuthored = cast(disabledDtc, Asam3dDcxDtc.class);
				// A child of another type gives null here and then goes to the inherited handling.
				if (disabledNonAuthored != null)
				{
					if (!disabledNonAuthored.isIgnored())
					{
						return disabledNonAuthored;
					}
					//The DTC should be ignored. Hide.
					storeDtcResponseParameters(disabledNonAuthored, asam3DLinkVariantName, dtcAttributes,
							null);
					dtcsToHide.add(disabledNonAuthored);
					return null;
				}			
			}
		}
		catch(AtomException e)
		{
			// A lookup failure is only logged at debug level, and the record then goes to the
			// inherited handling.
			logger.debug("Authored Dtc with ID " + id + " cannot be found", e);
		}
		
		//In any other case, use the default behaviour
		return super.handleUnknownDtc(dtcAttributes, dtcsToHide);
	}

	protected Dtc createUndefinedDtc(MCDResponseParameters dtcAttributes) throws MCDException
	{
    	// The response attributes are not used; the undefined DTC is tied only to this service.
    	return new DcxUndefinedDtc(this);
	}
}
