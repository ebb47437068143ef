package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dReadDtcsService;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.protocol.Dtc;
import com.pelrelix.ds.gradex.protocol.DtcsObservation;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that reads the DTCs of an ECU. Each record of the response (getDtcResponsesPath) names a
 * trouble code of the database (getDtcInResponsesPath); the DTC atom of that code (a child created on
 * demand) takes the record. Records without such an atom go to handleUnknownDtc. The DTCs reported and
 * those hidden make the observation.
 */
public class Asam3dReadDtcsService extends Asam3dDataPrimitiveSupport implements ICAsam3dReadDtcsService
{
	public static final String XML_TAG = "ASAM3D-DTC-READER";
	public static final String PROPERTY_OBSERVATION = "observation";

	/**
	 * Volatile and replaced as a whole, so a reader on another thread sees the latest complete
	 * observation.
	 */
	private volatile DtcsObservation observation;

	public String getMyXmlTag()
	{
		return XML_TAG;
	}

	protected com.pelrelix.ds.gradex.atom.Nucleus createNucleus()
	{
		return new Asam3dReadDtcsServiceNucleus();
	}

	/** Path from the response to each DTC record (its last step repeats). */
	protected String getDtcResponsesPath()
	{
		// Steps are separated by ";". An "SN:" prefix is stripped before the step is matched
		// against short names.
		return "SN:DTC_Record";
	}

	/** Path from a record to the parameter naming its trouble code. */
	protected String getDtcInResponsesPath()
	{
		return "SN:DTC_Short_Name";
	}

	/** Path of the status bits in the response, as the database describes it. */
	protected String getDbDtcStatusPath()
	{
		return "SN:DTC_Record;SN:DTC_Status_Bits";
	}

	protected String getMCDDbDiagTroubleCodeShortName(MCDResponseParameter dtcInResponse) throws MCDException
	{
		return Asam3dSupport.getStringValue(dtcInResponse.getValue());
	}

	/** The data primitive that reads the environment data of a DTC; none by default. */
	protected MCDDbDataPrimitive getEnvDataMCDDbDataPrimitive()
	{
		return null;
	}

	public DtcsObservation getObservation()
	{
		return observation;
	}

	// ---- children: one DTC atom per trouble code of the variant ------------------------------------

	protected String[] getRootChildIdentifiers()
	{
		List<String> ids = new ArrayList<>();
		// The template is always the first child, even without a link or trouble codes.
		ids.add(Asam3dDtc.DTC_TEMPLATE);
		IAsam3dLink link = getIAsam3dLink();
		MCDDbLocation location = link == null ? null : link.getMCDDbLocation();
		if (location != null)
		{
			try
			{
				String variant = link.getSelectedRuntimeVariant();
				for (String name : location.getDbDiagTroubleCodes().getNames())
				{
					// Identifiers come from the mapper for the selected variant, not the raw
					// database names.
					ids.add(getIAsam3dIdMapper().getId(variant, name));
				}
			}
			catch (MCDException e)
			{
				// no trouble codes
			}
		}
		return ids.toArray(new String[0]);
	}

	/** A DTC is based on the DTC template (a copy of it and its authored contents) where there is one. */
	protected Object loadRootChild(String identifier)
	{
		// The template itself is never based on itself. Other DTCs copy the template when there is
		// one, and fall back to a plain registered DTC if copying fails.
		GrAtom template = Asam3dDtc.DTC_TEMPLATE.equals(identifier) ? null : findChild(Asam3dDtc.DTC_TEMPLATE);
		Object dtc;
		try
		{
			dtc = template != null ? template.createBasedObject() : Asam3dMCDContainerSupport.getObjectForTag(Asam3dDtc.XML_TAG);
		}
		catch (AtomException e)
		{
			dtc = Asam3dMCDContainerSupport.getObjectForTag(Asam3dDtc.XML_TAG);
		}
		Asam3dMCDContainerSupport.add(this, dtc, identifier);
		return dtc;
	}

	// ---- reading -------------------------------------------------------------------------------

	/** Reads the DTCs and answers the observation. */
	public DtcsObservation readDtcs(ObserverAttributes attributes)
			throws Asam3dApplicationException, ControlFlowException, DisabledTargetException
	{
		// Answers whatever observation the field holds after the execution, which is the previous
		// one if nothing replaced it.
		executeSync(attributes);
		return observation;
	}

	protected void setMCDResult(String variant, MCDResult result, ObserverAttributes attributes) throws MCDException
	{
		RowForTableMap rows = new RowForTableMap();
		// Every DTC child first gets a null record; only DTCs found in this result get a record
		// afterwards.
		for (Asam3dResponseParameter dtc : getChildren(Asam3dResponseParameter.class))
		{
			dtc.setMCDResponseParameter(variant, null, attributes, rows);
		}
		List<Dtc> logged = new ArrayList<>();
		List<Dtc> hidden = new ArrayList<>();
		// Only the first response is read; a result without responses gives an empty observation.
		if (result.getResponses().getCount() > 0)
		{
			MCDResponseParameters parameters = result.getResponses().getItemByIndex(0).getResponseParameters();
			IAsam3dIdMapper mapper = getIAsam3dIdMapper();
			for (MCDResponseParameter record : getRecords(parameters, getDtcResponsesPath()))
			{
				MCDResponseParameter name = Asam3dDataPathParser.getMCDParameterForPath(record, getDtcInResponsesPath());
				String shortName = name == null ? null : getMCDDbDiagTroubleCodeShortName(name);
				Dtc dtc = null;
				// The short name must be a trouble code of the current database location, or the
				// record goes to handleUnknownDtc.
				if (shortName != null && isDbTroubleCode(shortName))
				{
					GrAtom atom = findChild(mapper.getId(variant, shortName));
					// A disabled atom, or one that is not a Dtc, counts as unknown. An enabled Dtc
					// must also be an Asam3dResponseParameter for the cast below.
					if (atom instanceof Dtc && Base.isEnabled(atom))
					{
						dtc = (Dtc) atom;
						storeDtcResponseParameters((Asam3dResponseParameter) atom, variant, record, attributes);
					}
				}
				if (dtc == null)
				{
					dtc = handleUnknownDtc(record, hidden);
				}
				// A DTC named by several records is listed once.
				if (dtc != null && !logged.contains(dtc))
				{
					logged.add(dtc);
				}
			}
		}
		DtcsObservation old = observation;
		// The observation is replaced as a whole, and the event carries the old and new
		// observations.
		observation = new DtcsObservation(attributes, logged, hidden);
		firePropertyChange(PROPERTY_OBSERVATION, old, observation);
	}

	private boolean isDbTroubleCode(String shortName) throws MCDException
	{
		// Precondition: the service has a link.
		MCDDbLocation location = getIAsam3dLink().getMCDDbLocation();
		if (location == null)
		{
			return false;
		}
		for (String n : location.getDbDiagTroubleCodes().getNames())
		{
			if (n.equals(shortName))
			{
				return true;
			}
		}
		return false;
	}

	/** All parameters at the path; its last step may match several siblings. */
	private static List<MCDResponseParameter> getRecords(MCDResponseParameters parameters, String path)
			throws MCDException
	{
		// Inner steps follow only their first match; every match of the last step is returned. An
		// inner step without a match gives an empty list.
		String[] steps = path.split(";");
		List<MCDResponseParameter> current = new ArrayList<>();
		MCDResponseParameters level = parameters;
		for (int i = 0; i < steps.length; i++)
		{
			String name = steps[i].startsWith("SN:") ? steps[i].substring(3) : steps[i];
			current = new ArrayList<>();
			for (long j = 0; j < level.getCount(); j++)
			{
				MCDResponseParameter p = level.getItemByIndex(j);
				if (name.equals(p.getShortName()))
				{
					current.add(p);
				}
			}
			if (i < steps.length - 1)
			{
				if (current.isEmpty())
				{
					return current;
				}
				level = current.get(0).getParameters();
			}
		}
		return current;
	}

	/** Gives the record to the DTC. */
	protected void storeDtcResponseParameters(Asam3dResponseParameter dtc, String variant, MCDResponseParameter record,
			ObserverAttributes attributes)
	{
		// Each record gets its own fresh table map.
		dtc.setMCDResponseParameter(variant, record, attributes, new RowForTableMap());
	}

	/** A record whose trouble code has no enabled DTC atom: an undefined DTC that takes the record. */
	protected Dtc handleUnknownDtc(MCDResponseParameter record, List<Dtc> dtcsToHide) throws MCDException
	{
		// dtcsToHide is the hidden list of the observation; the base adds nothing to it.
		Dtc dtc = createUndefinedDtc(record.getParameters());
		if (dtc instanceof Asam3dResponseParameter)
		{
			IAsam3dLink link = getIAsam3dLink();
			// Stored with null attributes; needs a link.
			storeDtcResponseParameters((Asam3dResponseParameter) dtc, link.getSelectedRuntimeVariant(), record, null);
		}
		return dtc;
	}

	/** The DTC for an unknown record; none by default (the record is dropped). */
	protected Dtc createUndefinedDtc(MCDResponseParameters dtcAttributes) throws MCDException
	{
		return null;
	}
}
