package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbLocation;
import asam.d.MCDDbParameter;
import asam.d.MCDDbResponseParameters;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.protocol.Dtc;
import com.pelrelix.ds.gradex.protocol.DtcPresence;
import com.pelrelix.ds.gradex.value.BooleanValue;
import com.pelrelix.ds.gradex.value.ValueObservation;
import com.pelrelix.ds.util.ApplicationLogger;

/**
 * A DTC atom: it stands for a trouble code of the diagnostic database (its identifier is the code's
 * short name) and holds what the last DTC reading said about it: the status bits parameter of its
 * record (null while the ECU does not report it). The DTC template ("dtc template") stands for all
 * codes of the ECU.
 */
public class Asam3dDtc extends Asam3dMCDContainerAtom implements Dtc, Asam3dResponseParameter
{
	public static final String XML_TAG = "ASAM3D-DTC";
	public static final String DTC_TEMPLATE = "dtc template";
	public static final String PROPERTY_BOOLEAN_VALUE = "booleanValue";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dDtc.class);

	private MCDResponseParameter mcdResponseParameter;
	/**
	 * Recording is on by default. Callers switch it off around embedding database values.
	 */
	private boolean loggingEnabled = true;

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	protected Nucleus createNucleus()
	{
		return new Asam3dDtcNucleus();
	}

	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.DTC;
	}

	public boolean isDtcTemplate()
	{
		// The template is recognized only by an exact match of its identifier.
		return DTC_TEMPLATE.equals(getIdentifier());
	}

	/** Whether property changes are recorded as user edits (off while database values are embedded). */
	public void setLoggingEnabled(boolean enabled)
	{
		loggingEnabled = enabled;
	}

	public boolean isLoggingEnabled()
	{
		return loggingEnabled;
	}

	public boolean isUndefined()
	{
		return false;
	}

	/** A DTC the reader reports as hidden; none by default. */
	public boolean isIgnored()
	{
		return false;
	}

	public Asam3dLink getAsam3dLink()
	{
		IAsam3dLink link = getIAsam3dLink();
		return link == null ? null : link.getAsam3dLink();
	}

	public Asam3dDiagComPrimitive getAsam3dService()
	{
		return getParent(Asam3dDiagComPrimitive.class);
	}

	// ---- database --------------------------------------------------------------------------------

	/** The trouble code in the variant's database location, or null. */
	public MCDDbDiagTroubleCode getMCDDbDiagTroubleCode(String variant) throws MCDException
	{
		IAsam3dLink link = getIAsam3dLink();
		MCDDbLocation location = link == null || variant == null ? null : link.getMCDDbLocationForVariant(variant);
		// The template stands for all codes, so it never maps to one database trouble code. A null
		// variant also gives null.
		if (location == null || isDtcTemplate())
		{
			return null;
		}
		String shortName = getIAsam3dIdMapper().getShortName(variant, getIdentifier());
		for (String name : location.getDbDiagTroubleCodes().getNames())
		{
			if (name.equals(shortName))
			{
				return location.getDbDiagTroubleCodes().getItemByName(name);
			}
		}
		return null;
	}

	/** The trouble code in the selected runtime variant, or null. */
	public MCDDbDiagTroubleCode findMCDDbDiagTroubleCode() throws MCDException
	{
		IAsam3dLink link = getIAsam3dLink();
		return link == null ? null : getMCDDbDiagTroubleCode(link.getSelectedRuntimeVariant());
	}

	/** The environment data the database defines for this trouble code in the variant, or null. */
	public MCDDbResponseParameters getDbEnvData(String variant)
	{
		try
		{
			MCDDbDiagTroubleCode code = getMCDDbDiagTroubleCode(variant);
			MCDDbLocation location = getIAsam3dLink().getMCDDbLocationForVariant(variant);
			// Environment data is looked up by the code's trouble code, not by its short name.
			return code == null || location == null ? null : location.getDbEnvDataByTroubleCode(code.getTroubleCode());
		}
		catch (MCDException e)
		{
			// A database error means no environment data. It is logged at debug level only.
			LOGGER.debug("No environment data for " + getIdentifier(), e);
			return null;
		}
	}

	/** The environment data folder is the implicit child of a DTC that has environment data. */
	protected String[] getRootChildIdentifiers()
	{
		IAsam3dLink link = getIAsam3dLink();
		MCDDbResponseParameters envData = link == null ? null : getDbEnvData(link.getSelectedRuntimeVariant());
		try
		{
			// The folder is offered only when there is at least one environment data parameter. A
			// database error gives no children.
			return envData != null && envData.getCount() > 0
					? new String[] { Asam3dEnvironmentalDataFolder.getMyIdentifier() } : new String[0];
		}
		catch (MCDException e)
		{
			return new String[0];
		}
	}

	protected Object loadRootChild(String identifier)
	{
		if (Asam3dEnvironmentalDataFolder.getMyIdentifier().equals(identifier))
		{
			Object folder = Asam3dMCDContainerSupport.getObjectForTag(Asam3dEnvironmentalDataFolder.XML_TAG);
			Asam3dMCDContainerSupport.add(this, folder, identifier);
			return folder;
		}
		return super.loadRootChild(identifier);
	}

	// ---- the reading -----------------------------------------------------------------------------

	/** The path of the status bits parameter below the DTC's record. */
	protected String getStatusInResponsePath()
	{
		// Asam3dDataPathParser resolves this path against the DTC's record. Subclasses may point
		// elsewhere.
		return "SN:DTC_Status_Bits";
	}

	/** Takes the DTC's record of a reading (null: the ECU does not report the DTC). */
	public void setMCDResponseParameter(String variant, MCDResponseParameter record, ObserverAttributes attributes,
			RowForTableMap rowForTableMap)
	{
		// The old value is read before the field changes, so the event carries both states.
		Boolean old = getBooleanValue();
		MCDResponseParameter status = null;
		if (record != null)
		{
			try
			{
				status = Asam3dDataPathParser.getMCDParameterForPath(record, getStatusInResponsePath());
			}
			catch (MCDException e)
			{
				LOGGER.debug("No status for " + getIdentifier(), e);
			}
			// When the record has no status bits parameter, the record itself is kept, so the DTC
			// still counts as reported.
			if (status == null)
			{
				status = record;
			}
		}
		mcdResponseParameter = status;
		if (record != null)
		{
			// Environment data is passed on only for a real record. A null record skips it.
			setMCDResponseParameterEnvData(variant, record, attributes, rowForTableMap);
		}
		// This fires after the field is set, so listeners already see the new state.
		firePropertyChange(PROPERTY_BOOLEAN_VALUE, old, getBooleanValue());
	}

	/** Hands the DTC's record to its environment data; nothing by default. */
	protected void setMCDResponseParameterEnvData(String variant, MCDResponseParameter record,
			ObserverAttributes attributes, RowForTableMap rowForTableMap)
	{
	}

	public MCDResponseParameter getMCDResponseParameter()
	{
		return mcdResponseParameter;
	}

	public void propagateException(ObserverAttributes attributes, Exception exception)
	{
		// A failed reading clears the record, so the DTC then reads false with presence delete.
		mcdResponseParameter = null;
	}

	public void resetInternal()
	{
		mcdResponseParameter = null;
		super.resetInternal();
	}

	// ---- Dtc -------------------------------------------------------------------------------------

	public Boolean getBooleanValue()
	{
		// The value is true exactly while a record is held. It is never null.
		return mcdResponseParameter != null;
	}

	public Object getValue()
	{
		return getBooleanValue();
	}

	public void setValue(Object value)
	{
		// This always throws, because the value changes only through readings.
		throw new UnsupportedOperationException("A DTC's value is read from the ECU");
	}

	public DtcPresence getPresence()
	{
		// The presence follows the record alone: logged while one is held, delete otherwise.
		return mcdResponseParameter != null ? DtcPresence.logged : DtcPresence.delete;
	}

	@Deprecated
	public boolean getHide()
	{
		return false;
	}

	@Deprecated
	public Object getHideValue()
	{
		return null;
	}

	@Deprecated
	public BooleanValue getHideObject()
	{
		return null;
	}

	public Object getInformationValue()
	{
		return getDescriptionAsString();
	}

	/** The DTC's name with its code, for lists. */
	public MessageModel getFullName()
	{
		return getName();
	}

	// ---- Asam3dResponseParameter -------------------------------------------------------------------

	public int getDataType()
	{
		return 0;
	}

	public int getRuntimeDataType()
	{
		return getDataType();
	}

	public MCDDbParameter getMCDDbParameter(String variant)
	{
		return null;
	}

	public MCDDbParameter findMCDDbResponseParameter()
	{
		return null;
	}

	public Object getDefaultValueObject()
	{
		return null;
	}

	public ValueObservation getValueObservation()
	{
		// A new observation is made on each call, with no old value.
		return new ValueObservation<Boolean>(null, getBooleanValue());
	}

	public String getDiagComIdPath()
	{
		return getIdentifier();
	}

	public RowForTableMap getRowForTableMap()
	{
		return null;
	}

	public boolean hasConstrainsSet()
	{
		return false;
	}

	public boolean isServerChild()
	{
		// Atoms that are not persistent count as server children.
		return !isPersistent();
	}
}
