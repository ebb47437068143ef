/*
 * Reads and writes an ECU's variant coding through an MCD configuration record that is built from
 * the database configuration record, or through a simulation channel when the device context does
 * not require a device. The record and its link collection are created lazily and shared by the
 * read and write methods until readDomain or finishedCoding detaches them. Writing happens in two
 * phases. First, writeDomains and writeFragments put data or option item values into the record
 * and set a pending flag. Then postWriteDomainsAndFragments executes the record's write primitives
 * once and clears the flag. If a fragment has no matching option item, the superclass
 * writeFragments runs between two passes over the values.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDConfigurationRecord;
import asam.d.MCDConfigurationRecords;
import asam.d.MCDDbConfigurationRecord;
import asam.d.MCDDbDataRecord;
import asam.d.MCDDbDataRecords;
import asam.d.MCDDbItemValue;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDOptionItem;
import asam.d.MCDOptionItems;
import asam.d.MCDParameterizationException;
import asam.d.MCDReadDiagComPrimitives;
import asam.d.MCDValue;
import asam.d.MCDWriteDiagComPrimitives;

import com.pelrelix.ds.beans.DynamicPropertyField;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.DeviceContext;
import com.pelrelix.ds.gradex.core.asam3d.exception.Asam3dApplicationException;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameterSupport;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Asam3dChannel;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Asam3dChannelProvider;
import com.pelrelix.ds.gradex.core.asam3d.simulation.Asam3dSimulationVarCodingFragmentsReadResponse;
import com.pelrelix.ds.gradex.core.asam3d.simulation.BlockingAsam3dChannel;
import com.pelrelix.ds.gradex.core.asam3d.simulation.fragments.Asam3dSimulationFragmentSupport;
import com.pelrelix.ds.gradex.core.asam3d.simulation.fragments.StructureSimulationFragment;
import com.pelrelix.ds.gradex.core.simulation.VarCodingSimulationRequest;
import com.pelrelix.ds.gradex.dataCollection.LogMessageSupport;
import com.pelrelix.ds.gradex.device.ResponseMessage;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.DisabledTargetException;
import com.pelrelix.ds.gradex.ifc.asam3d.customlog.ICAsam3dCustomLogger;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.interactor.InteractorAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.ByteArrayValue;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The coder for an ASAM3D-DCX variant coding domain that uses single server element records (SMREs).
 * The writing is performed by the option items of a configuration record that is created from the
 * database configuration record. Fragments that are not available as option items are written by the
 * surrounding class hierarchy.
 *
 */
public class Asam3dDcxVCCoderSMRE extends Asam3dDcxVCCoder
{
	/**
	 * Maps each staged fragment short name to its nearest ancestor that is a direct child of the
	 * server element. It stays null until the first putValueForWrite call, and doWriteFragments
	 * uses it to convert and log values.
	 */
	private Map<String, Asam3dParameter> shortName2Param = null;
	private MCDDbConfigurationRecord dbConfigurationRecord;
	/**
	 * Set together with codingrec by prepareMCDConfigurationRecord and cleared together with it.
	 * Null means no record is currently attached to the logical link.
	 */
	private MCDConfigurationRecords records;
	private MCDConfigurationRecord codingrec;
	/**
	 * Set once a domain or at least one option item has been written into codingrec.
	 * executeWriteServices runs the write primitives only while this is true, and finishedCoding
	 * resets it.
	 */
	private boolean executeSMREWriteServices = false;
	/**
	 * An MCDException carrying this error code is logged and swallowed by setConfigurationRecord
	 * instead of being rethrown.
	 */
	private static final int MCD_DB_DATA_RECORD_INVALID_ERROR_CODE = 53420;

	public Asam3dDcxVCCoderSMRE(Asam3dDcxVarCodingDomain asam3dDcxVarCodingDomain,
	                            MCDDbConfigurationRecord dbConfigurationRecord)
	{
		super(asam3dDcxVarCodingDomain);
		this.dbConfigurationRecord = dbConfigurationRecord;
	}

	

	@Override
	protected void writeDomains(ObserverAttributes attributes) throws Asam3dApplicationException,
	                                                                  ControlFlowException
	{
		if (domainValue == null)
		{
			return;  //if no Domain-Values were Set --> no reason for logging
		}
		try
		{
			// The simulation path sends the domain bytes over the simulation channel and returns
			// without creating the MCD record or setting the pending-write flag.
			if (isSimulation(attributes))
			{
				simulateWriteDomain(attributes);
				return;
			}
			// The record must exist before its data can be set. The flag defers execution of the
			// write primitives to postWriteDomainsAndFragments.
			prepareMCDConfigurationRecord();
			setConfigurationRecord();
			executeSMREWriteServices = true;
			
			ICAsam3dCustomLogger log = getCustomLogger();
					if (log.isLoggingEnabled()) {
						log.varCodingLog(attributes.getDeviceContext().getRequester(), varCodingDomain,
								varCodingDomain.getReadValue(), domainValue,
								!attributes.getDeviceContext().requiresDevice());
					}
			
			// Clearing the value makes a later writeDomains call return early until a new domain
			// value is staged.
			domainValue = null;
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(varCodingDomain, e);
		}
	}

	/**
	 * Prefers selecting the database data record whose bytes equal domainValue; only when none
	 * matches are the raw bytes set directly. An MCDException with the ignored error code from
	 * either step is logged as a warning, and any other code propagates.
	 */
	private void setConfigurationRecord() throws MCDException
	{
		try
		{
			if (!setConfigurationrecordByDb(codingrec))
			{
				codingrec.setConfigurationRecord(domainValue);
			}
		}
		catch (MCDException e)
		{
			if (e.getError().getCode() != MCD_DB_DATA_RECORD_INVALID_ERROR_CODE)
			{
				throw e;
			}
			ApplicationLogger.getLogger(Asam3dDcxVCCoderSMRE.class).warn("XENTRY.ASAM3DGALCORE.0063",
			                                                             "Ignored exception");
		}
	}

	private void simulateWriteDomain(ObserverAttributes attributes) throws Asam3dApplicationException,
	                                                                       MCDException
	{
		VarCodingSimulationRequest request = prepareSimulationRequest(attributes,
		                                                              VarCodingSimulationRequest.Type.DOMAIN_WRITE);
		request.setPdu(domainValue);
		simulateCommunication(request);
	}


	/**
	 * Copies valuesToWrite into the attributes as request parameters and sends the domain's
	 * enabled DynamicPropertyField contents with a FRAGMENTS_WRITE request.
	 */
	private void simulateWriteFragments(ObserverAttributes attributes) throws Asam3dApplicationException,
	                                                                         MCDException
	{
		VarCodingSimulationRequest request = prepareSimulationRequest(attributes,
		                                                              VarCodingSimulationRequest.Type.FRAGMENTS_WRITE);
		attributes.setRequestParameters(valuesToWrite);
		List<DynamicPropertyField> requestparams = varCodingDomain
		                                                          .getEnabledContents(DynamicPropertyField.class);
		request.setRequestParameters(requestparams.toArray(new DynamicPropertyField[requestparams.size()]));
		simulateCommunication(request);
	}

	

	@Override
	protected void writeFragments(ObserverAttributes attributes) throws Asam3dApplicationException,
	                                                                    ControlFlowException
	{
		if (valuesToWrite == null)
		{
			return;
		}
		try
		{
			if (isSimulation(attributes))
			{
				simulateWriteFragments(attributes);
				return;
			}

			// The first pass returns true as soon as a value has no option item; then the
			// superclass writes and a second pass sets only the entries that do have items. Items
			// set before the missing one are set again in that second pass. A false result means
			// every entry was set as an option item, so the superclass write is skipped.
			if (doWriteFragments(attributes, false))
			{
				super.writeFragments(attributes);
				doWriteFragments(attributes, true);
			}
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(varCodingDomain, e);
		}

	}

	/**
	 * Perform the writing of fragments.
	 *
	 * @param   attributes
	 *          the attributes given by the interactor framework.
	 * @param   ignoreSMRDOnlyFragments
	 *          if set to true fragment parameterizations that would cause an MCDParameterizationException
	 *          are ignored. If set to false a fragment parameterization that causes an
	 *          MCDParameterizationException will not be performed - instead the writing of domains and
	 *          fragments is performed by the surrounding class hierarchy.
	 * @return  true if SMR domain and fragments will be performed by the surrounding class hierarchy - false
	 *          if SMRE domain and fragments could be performed by this method.
	 */
	private boolean doWriteFragments(ObserverAttributes attributes, boolean ignoreSMRDOnlyFragments) throws MCDException
	{
		boolean hasSMREFragmentWritten = false;

		prepareMCDConfigurationRecord();

		// The record's read primitives run before any option item is read or changed, and are then
		// detached from the record.
		MCDReadDiagComPrimitives readingServices = codingrec.getReadDiagComPrimitives();
		executeServices(readingServices);
		codingrec.removeReadDiagComPrimitives(readingServices);

		MCDOptionItems oItems = codingrec.getOptionItems();
		ICAsam3dCustomLogger log = getCustomLogger();
		for (Map.Entry<String, Object> entry : valuesToWrite.entrySet())
		{
			MCDOptionItem item;
			try
			{
				item = oItems.getItemByName(entry.getKey());
			}
			catch (MCDParameterizationException e)
			{
				if (ignoreSMRDOnlyFragments) {
					continue;
				}
				return true;
			}

			hasSMREFragmentWritten = true;
			MCDValue newValue, oldValue;
			oldValue = item.getItemValue();
			// Database item values are set by database object and logged with their physical
			// constant value. Other Java values are converted by the parameter registered in
			// putValueForWrite, using the item's current value as the template.
			if (entry.getValue() instanceof MCDDbItemValue)
			{
				MCDDbItemValue value = (MCDDbItemValue) entry.getValue();
				item.setItemValueByDbObject(value);
				newValue = value.getPhysicalConstantValue();
			}
			else
			{
				Asam3dParameter param = shortName2Param.get(entry.getKey());
				newValue = param.getMCDValueForJavaValue(item.getItemValue(), entry.getValue());
				item.setItemValue(newValue);
			}

			// The custom logger receives the entry when either it or LogMessageSupport has logging
			// enabled.
			if (log.isLoggingEnabled() || LogMessageSupport.isLoggingEnabled())
			{
				ICAsam3dParameter param = shortName2Param.get(entry.getKey());
				log.varCodingLog(attributes.getDeviceContext().getRequester(), param,
								 null, oldValue, newValue, null,
								 !attributes.getDeviceContext().requiresDevice());
			}
		}
		// The OR keeps a flag already raised by writeDomains; this pass raises it only if at least
		// one option item was written.
		executeSMREWriteServices |= hasSMREFragmentWritten;
		return false;
	}

	

	@Override
	protected void putValueForWrite(String shortName, ICAsam3dParameter parameter, Object value)
	{
		if (shortName2Param == null)
		{
			shortName2Param = new HashMap<String, Asam3dParameter>();
		}
		
		// walk up to the parameter that is a direct child of the server element
		Asam3dParameterSupport asam3dParameter = (Asam3dParameterSupport) parameter;
		// A parameter that is itself a server child is stored unchanged. If no ancestor is a
		// server child, the loop ends at null and null is stored. The cast requires an
		// Asam3dParameterSupport instance.
		while (asam3dParameter != null && !asam3dParameter.isServerChild())
		{
			asam3dParameter = asam3dParameter.getBase(Asam3dParameterSupport.class);
		}
		shortName2Param.put(shortName, asam3dParameter);

		super.putValueForWrite(shortName, parameter, value);
	}

	private boolean isSimulation(InteractorAttributes attributes)
	{
		DeviceContext deviceContext = attributes.getDeviceContext();
		// A missing device context counts as real device communication, not simulation.
		return deviceContext != null && !deviceContext.requiresDevice();
	}

	private void prepareMCDConfigurationRecord() throws MCDException {
		// Repeated calls reuse the same record until readDomain or finishedCoding clears
		// codingrec.
		if (codingrec == null)
		{
			IAsam3dLink link = varCodingDomain.getIAsam3dLink();
			MCDLogicalLink logicalLink = link.getMCDLogicalLink();
			records = logicalLink.getConfigurationRecords();
			codingrec = records.addByDbObject(dbConfigurationRecord);

		} 

	}

	/**
	 * Executes the queued write diagcom-primitives.
	 * @throws CommunicationException
	 */
	private void executeWriteServices() throws CommunicationException
	{

		// Without a record there are no write primitives to run.
		if (codingrec == null)
		{
			return;
		}
		try
		{
			// The primitives are executed and detached at most once per raised flag; clearing the
			// flag stops a later call from repeating them.
			if (executeSMREWriteServices)
			{
				MCDWriteDiagComPrimitives writeServices = codingrec.getWriteDiagComPrimitives();
				executeServices(writeServices);
				codingrec.removeWriteDiagComPrimitives(writeServices);
				executeSMREWriteServices = false;
			}
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(varCodingDomain, e);
		}
	}

	@Override
	protected void postWriteDomainsAndFragments(InteractorAttributes attributes)
	                                                                            throws CommunicationException
	{
		// In simulation mode the writes have already been sent over the channel, so only real
		// communication executes the record's write primitives.
		super.postWriteDomainsAndFragments(attributes);
		if (!isSimulation(attributes))
		{
			executeWriteServices();
		}
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
    public void finishedCoding()
	{
		// Removing the record from the link's collection detaches it, so the next operation builds
		// a fresh record.
		if (codingrec != null)
		{
			records.remove(codingrec);
			codingrec = null;
			records = null;
		}
		executeSMREWriteServices = false;
		super.finishedCoding();
	}

	@Override
	public byte[] readDomain(ObserverAttributes attributes) throws DisabledTargetException,
	                                                               Asam3dApplicationException,
	                                                               ControlFlowException
	{
		try
		{
			if (isSimulation(attributes))
			{
					return simulateReadDomain(attributes);
			}
			else
			{			

			// The record is fully removed after reading, including one that an earlier write
			// created. The next operation therefore starts from a new record.
			prepareMCDConfigurationRecord();

			MCDReadDiagComPrimitives readingServices = codingrec.getReadDiagComPrimitives();
			executeServices(readingServices);

			byte[] result = codingrec.getConfigurationRecord();

			codingrec.removeReadDiagComPrimitives(readingServices);
			records.remove(codingrec);
			codingrec = null;
			records = null;

			return result;
			}
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(varCodingDomain, e);
		}
	}

	private byte[] simulateReadDomain(ObserverAttributes attributes) throws MCDException,
	                                                                        Asam3dApplicationException
	{
		ResponseMessage response = simulateCommunication(prepareSimulationRequest(attributes,
		                                                                          VarCodingSimulationRequest.Type.DOMAIN_READ));
		ByteArrayValue ba = Base.getInstanceOf(response, ByteArrayValue.class);
		// Returns an empty array when the response carries no ByteArrayValue.
		return ba != null ? ba.getByteArrayValue() : new byte[] {};
	}

	private void simulateReadFragments(ObserverAttributes attributes) throws MCDException,
	                                                                         Asam3dApplicationException
	{
		ResponseMessage response = simulateCommunication(prepareSimulationRequest(attributes,
		                                                                          VarCodingSimulationRequest.Type.FRAGMENTS_READ));

		// Only fragment-read responses are unpacked; any other response leaves readValues
		// unchanged.
		if (response instanceof Asam3dSimulationVarCodingFragmentsReadResponse)
		{
			storeResponseParametersValues((ContainerAtom) response);
		}
	}

	/**
	 * Flattens nested structures recursively. For example, a structure holding fragments A and B
	 * stores A and B under their own identifiers, and the structure itself gets no entry.
	 */
	private void storeResponseParametersValues(ContainerAtom responseParameter)
	{
		Collection<Asam3dSimulationFragmentSupport> parameters = responseParameter.getContents(Asam3dSimulationFragmentSupport.class);
		for (Asam3dSimulationFragmentSupport parameter : parameters)
		{
			if (parameter instanceof StructureSimulationFragment)
			{
				storeResponseParametersValues(parameter);
			}
			else
			{
				readValues.put(parameter.getIdentifier(), parameter.getValue());
			}
		}
	}

	private VarCodingSimulationRequest prepareSimulationRequest(ObserverAttributes attributes,
	                                                            VarCodingSimulationRequest.Type type)
	{
		Asam3dLink asam3dLink = varCodingDomain.getIAsam3dLink().getAsam3dLink();
		VarCodingSimulationRequest request = Asam3dChannelProvider.createVCSimulatorRequest();
		request.setRequester(varCodingDomain, attributes);
		request.setVCType(type);
		String ecuName = asam3dLink.getEcuIdentifier();
		// Builds the identifier from the design name and the type's string form. With ECU "E1" and
		// design "D" it is "E1_D_" plus the type; with an empty ECU identifier it is "D_" plus the
		// type.
		if (ecuName.length() == 0)
		{
			request.setIdentifier(varCodingDomain.getDesignName() + "_" + type);
		}
		else
		{
			request.setIdentifier(ecuName + "_" + varCodingDomain.getDesignName() + "_" + type);
		}
		return request;
	}

	private ResponseMessage simulateCommunication(VarCodingSimulationRequest request) throws MCDException,
	                                                                                         Asam3dApplicationException
	{
		Asam3dLink asam3dLink = varCodingDomain.getIAsam3dLink().getAsam3dLink();
		Asam3dChannel channel = asam3dLink.getSimulationChannel();
		try
		{
			// MCDException and Asam3dApplicationException propagate unchanged; any other exception
			// is wrapped in an Asam3dApplicationException.
			return BlockingAsam3dChannel.request(channel, request);
		}
		catch (MCDException | Asam3dApplicationException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new Asam3dApplicationException(e);
		}
	}

	@Override
	public void readFragments(ObserverAttributes attributes) throws DisabledTargetException,
	                                                                Asam3dApplicationException,
	                                                                ControlFlowException
	{
		// A non-null readValues means fragments were already read, so no services run again.
		// Otherwise the superclass read runs first and option item values are added afterwards.
		if (readValues != null)
		{
			return;
		}
		super.readFragments(attributes);
		try
		{
			if (isSimulation(attributes))
			{
				simulateReadFragments(attributes);
				return;
			}
			else
			{

			prepareMCDConfigurationRecord();

			MCDReadDiagComPrimitives readingServices = codingrec.getReadDiagComPrimitives();
			executeServices(readingServices);
			MCDOptionItems oItems = codingrec.getOptionItems();
			long size = oItems.getCount();
			// Each option item is stored under its short name after conversion by
			// Asam3dSupport.getValue. Unlike readDomain, the record stays attached afterwards.
			for (long i = 0; i < size; i++)
			{
				MCDOptionItem item = oItems.getItemByIndex(i);
				readValues.put(item.getShortName(), Asam3dSupport.getValue(item.getItemValue()));
			}

				codingrec.removeReadDiagComPrimitives(readingServices);
			}
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(varCodingDomain, e);
		}
	}

	/**
	 * Sets the configuration record of the MCDConfigurationRecord by searching for the
	 * MCDDbDataRecord whose binary data is the same as the domain value set by this class.
	 *
	 * @param   codingrec
	 *          the Configuration record where the configuration record / data record is set.
	 * @return  true if a MCDDbDataRecord could be found - false otherwise.
	 * @throws MCDException
	 *           in case of communication problems with the DCX-Server.
	 */
	private boolean setConfigurationrecordByDb(MCDConfigurationRecord codingrec) throws MCDException
	{
		// Linear scan where the first data record with byte-equal binary data wins.
		MCDDbDataRecords dbRecords = dbConfigurationRecord.getDbDataRecords();
		long size = dbRecords.getCount();
		for (long i = 0; i < size; i++)
		{
			MCDDbDataRecord dbRecord = dbRecords.getItemByIndex(i);
			if (compareArrays(dbRecord.getBinaryData(), domainValue))
			{
				codingrec.setConfigurationRecordByDbObject(dbRecord);
				return true;
			}
		}
		return false;
	}

	private boolean compareArrays(byte[] one, byte[] other)
	{
		// Null arrays never match, arrays of different lengths never match, and two empty arrays
		// match.
		if (one != null && other != null && one.length == other.length)
		{
			for (int i = 0; i < one.length; i++)
			{
				if (one[i] != other[i])
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Executes the MCDDiagCom primitives of type write.
	 *
	 * @param   writeServices
	 *          the write services of the current coding ressource
	 * @throws MCDException
	 *           in case of DCX-Server related problems.
	 */
	private void executeServices(MCDWriteDiagComPrimitives writeServices) throws MCDException
	{
		// Runs the primitives synchronously in index order; the first failure stops the remaining
		// ones.
		long count = writeServices.getCount();
		for (long i = 0; i < count; i++)
		{
			MCDDiagComPrimitive service = writeServices.getItemByIndex(i);
			service.executeSync();
		}
	}

	/**
	 * Executes the MCDDiagCom primitives of type read.
	 *
	 * @param   readingServices
	 *          the read services of the current coding ressource
	 * @throws MCDException
	 *           in case of DCX-Server related problems.
	 */
	private void executeServices(MCDReadDiagComPrimitives readingServices) throws MCDException
	{
		// Same ordering and failure behaviour as the write variant, but for read primitives.
		long count = readingServices.getCount();
		for (long i = 0; i < count; i++)
		{
			MCDDiagComPrimitive service = readingServices.getItemByIndex(i);
			service.executeSync();
		}
	}
}
