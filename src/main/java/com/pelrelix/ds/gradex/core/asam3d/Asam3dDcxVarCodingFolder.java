/*
 * Exposes the variant-coding domains of the parent link's diagnostic database as lazily loaded
 * children of this folder. getRootChildIdentifiers lists the ids of data primitives whose semantic
 * attribute is VARIANTCODINGWRITE, across every variant of the link. loadRootChild maps one id
 * back to its write service and gathers the matching write dump, read and read dump services from
 * the link's all-services folder. It then stores their URLs in a new coding-domain atom. Read
 * services are found through the write service's READBEFOREWRITE relations, falling back to
 * renaming "_Write" to "_Read". Lookup failures are logged and give empty or partial results
 * instead of exceptions.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDbDiagComPrimitives;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDParameterizationException;

import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.Beans;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Asam3dDcxVarCodingFolder extends Asam3dFolder implements Asam3dLinkChild, Asam3dObject {
	public static final String XML_TAG = "ASAM3D-VAR-CODING-FOLDER";

	/**
	 * Appended to a service short name to form its dump counterpart; for example "X_Write" gives
	 * "X_Write_Dump".
	 */
	private static final String DUMP_SUFFIX = "_Dump";

	/**
	 * Relation name passed to getRelatedDataPrimitives to reach the read services belonging to a
	 * write service.
	 */
	private static final String CODING_SEMANTIC_RELATION = "READBEFOREWRITE";

	private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dDcxVarCodingFolder.class);

	/**
	 * Constant names double as semantic strings: VARIANTCODINGWRITE.name() is compared against the
	 * database, so renaming it changes which services match. The other constants serve only as map
	 * keys.
	 */
	private enum CodingServiceSuffix {
		VARIANTCODINGREAD, VARCODEREADDUMP, VARIANTCODINGWRITE, VARCODEWRITEDUMP
	};

	public static String getMyIdentifier() {
		return "Var-Coding";
	}

	@Override
	public String getMyXmlTag() {
		return XML_TAG;
	}

	@Override
	protected String[] getRootChildIdentifiers() {
		try
		{
			IAsam3dIdMapper mapper = getIAsam3dIdMapper();

			// Collapses identical ids, for example when the mapper yields the same id for a
			// service shared by several variants, while keeping discovery order.
			Set<String> identifiers = new LinkedHashSet<String>();
			// Find writing services that define coding objects
			for (String variant : getIAsam3dLink().getVariantNames())
			{
				MCDDbLocation mCDDbLocationForVariant = getIAsam3dLink().getMCDDbLocationForVariant(variant);
				// Skip variants without a location
				if (mCDDbLocationForVariant == null)
				{
					continue;
				}
				MCDDbDiagComPrimitives services = mCDDbLocationForVariant.getDbDiagComPrimitivesBySemanticAttribute(CodingServiceSuffix.VARIANTCODINGWRITE.name());
				if (services == null)
				{
					continue;
				}
				long servicesSize = services.getCount();
				for (long serviceIndex = 0; serviceIndex < servicesSize; serviceIndex++)
				{
					MCDDbDiagComPrimitive service = services.getItemByIndex(serviceIndex);
					// Only data primitives are listed, because later lookup goes through
					// getDbDataPrimitives and expects an MCDDbDataPrimitive.
					if (service instanceof MCDDbDataPrimitive)
					{
						identifiers.add(mapper.getId(variant, service.getShortName()));
					}
				}
			}
			return identifiers.toArray(new String[identifiers.size()]);
		}
		catch (MCDException e)
		{
			LOGGER.error("XENTRY.ASAM3DGALCORE.0008", "Error while getting coding services.", e);
		}
		// Reached only after an MCDException; any ids collected before the failure are discarded.
		return new String[0];
	}
	
	/**
	 * Tries the selected variant first, then each variant in link order, and returns the first
	 * match. It returns null when the link or its location is missing. An MCDException is
	 * translated into a CommunicationException.
	 */
	private MCDDbDataPrimitive getWriteService(String selectedVariant, String identifier) throws CommunicationException
	{
		IAsam3dLink link = getIAsam3dLink();
		// If the link is not valid, additional services cannot be found
		if (link == null || link.getMCDDbLocation() == null)
		{
			return null;
		}
		try
		{
			// First check if the selected variant contains the service and use that variant to find the
			// related services.
			MCDDbDataPrimitive writeServiceForVariant = getWriteServiceForVariant(link, selectedVariant, identifier);
			if (writeServiceForVariant != null)
			{
				return writeServiceForVariant;
			}
			for (String variant : link.getVariantNames())
			{
				writeServiceForVariant = getWriteServiceForVariant(link, variant, identifier);
				if (writeServiceForVariant != null)
				{
					return writeServiceForVariant;
				}
			}
			return null;
		}
		catch (MCDException e)
		{
			throw Asam3dSupport.translate(this, e);
		}
	}

	/**
	 * Accepts a primitive only if its semantic equals VARIANTCODINGWRITE. An
	 * MCDParameterizationException is logged at debug level and treated as not found; other
	 * MCDExceptions propagate to getWriteService.
	 */
	private MCDDbDataPrimitive getWriteServiceForVariant(IAsam3dLink link, String variant, String identifier) throws MCDException
	{
		try
		{
			MCDDbLocation dbLocation = link.getMCDDbLocationForVariant(variant);
			if (dbLocation == null)
			{
				return null;
			}
			MCDDbDataPrimitive prim = dbLocation.getDbDataPrimitives().getItemByName(identifier);
			if (prim == null || !CodingServiceSuffix.VARIANTCODINGWRITE.name().equals(prim.getSemantic()))
			{
				return null;
			}
			return prim;
		}
		catch (MCDParameterizationException ex)
		{
			LOGGER.debug(ex);
			return null;
		}
	}


	@Override
	protected Object loadRootChild(String identifier) {
		IAsam3dIdMapper mapper = getIAsam3dIdMapper();
		Asam3dAllServicesFolder allServices = getIAsam3dLink().getAsam3dAllServicesFolder();
		IAsam3dIdMapper allServiceMapper = allServices.getIAsam3dIdMapper();
		
		// The variant depends on mode: design time uses the authoring variant, runtime uses the
		// runtime variant. A different selection can therefore give different services.
		String variant;
		if (Beans.isDesignTime()) {
			variant = getIAsam3dLink().getSelectedAuthoringVariant();
		} else {
			variant = getIAsam3dLink().getSelectedRuntimeVariant();
		}
		Map<CodingServiceSuffix, Asam3dDataPrimitiveSupport> services = findCondingServices(identifier, mapper, allServices, allServiceMapper, variant);

		// The map is empty only when no write service exists; after that, a failure still leaves a
		// partial map, and a domain is created from it.
		if (services.isEmpty()) {
			return null;
		}

		return createVarCodingDomainAtom(identifier, services);
	}
	
	/**
	 * Each found service's URL goes into the matching nucleus setter, and missing kinds stay
	 * unset. The atom is added under this folder with the identifier. If the tag lookup returns
	 * null, null is returned and nothing is added.
	 */
	private Asam3dDcxVarCodingDomain createVarCodingDomainAtom(String identifier, Map<CodingServiceSuffix, Asam3dDataPrimitiveSupport> services)
	{
		Asam3dDcxVarCodingDomain codingDomain = (Asam3dDcxVarCodingDomain) Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM3D-VAR-CODING-DOMAIN");
		if (codingDomain != null) {
			for (Map.Entry<CodingServiceSuffix, Asam3dDataPrimitiveSupport> e : services.entrySet()) {
				switch(e.getKey()) {
				case VARIANTCODINGREAD:
					codingDomain.getNucleus().setReadService(e.getValue().getUrl());
					break;
				case VARCODEREADDUMP:
					codingDomain.getNucleus().setReadDumpService(e.getValue().getUrl());
					break;
				case VARIANTCODINGWRITE:
					codingDomain.getNucleus().setWriteService(e.getValue().getUrl());
					break;
				case VARCODEWRITEDUMP:
					codingDomain.getNucleus().setWriteDumpService(e.getValue().getUrl());
					break;
				}
			}
			Asam3dMCDContainerSupport.add(this, codingDomain, identifier);
		}
		return codingDomain;
	}

	private Map<CodingServiceSuffix, Asam3dDataPrimitiveSupport> findCondingServices(String identifier, IAsam3dIdMapper mapper, Asam3dAllServicesFolder allServices, IAsam3dIdMapper allServiceMapper, String variant) {
		Map<CodingServiceSuffix, Asam3dDataPrimitiveSupport> services = new HashMap<CodingServiceSuffix, Asam3dDataPrimitiveSupport>();
		try {
			// Check if the write service exists
			MCDDbDataPrimitive writeService = getWriteService(variant, mapper.getShortName(variant, identifier));
			if (writeService == null) {
				// Writes and reads use short names from different mappers: this folder's mapper
				// decodes the identifier, and the all-services mapper builds child ids.
				return Collections.emptyMap();
			}

			// Add the write service
			services.put(CodingServiceSuffix.VARIANTCODINGWRITE, allServices.findChild(allServiceMapper.getId(variant, writeService.getShortName())));
			
			// Look for a write dump service
			searchForService(services, CodingServiceSuffix.VARCODEWRITEDUMP, writeService.getShortName() + DUMP_SUFFIX, allServices, allServiceMapper, variant);

			MCDDbDataPrimitives primitives = writeService.getRelatedDataPrimitives(CODING_SEMANTIC_RELATION); // READBEFOREWRITE
			// Add the read service
			long primitivesSize = primitives.getCount();
			// Every related primitive is searched, and a later hit overwrites an earlier one. With
			// relations A and B both found, the map keeps B as the read service and B_Dump as the
			// read dump.
			for (long i = 0; i < primitivesSize; i++)
			{
				String relatedReadShortName = primitives.getItemByIndex(i).getShortName();
				searchForService(services, CodingServiceSuffix.VARIANTCODINGREAD, relatedReadShortName, allServices, allServiceMapper, variant);
				// Look for a read dump service related read service
				searchForService(services, CodingServiceSuffix.VARCODEREADDUMP, relatedReadShortName + DUMP_SUFFIX, allServices, allServiceMapper, variant);
			}
			// Fallback when no related read service resolved. For example, "VC_Write" yields
			// "VC_Read" and "VC_Read_Dump".
			if (services.get(CodingServiceSuffix.VARIANTCODINGREAD) == null)
			{
				MCDDbLocation mCDDbLocationForVariant = getIAsam3dLink().getMCDDbLocationForVariant(variant);
				LOGGER.error("XENTRY.ASAM3DGALCORE.0064", "Related services not found. Location: " + (mCDDbLocationForVariant != null ? mCDDbLocationForVariant.getShortName() : variant) + ", has defined " + primitivesSize + " READBEFOREWRITE relations");
				// No related read service found, so derive the read service name from the write service name.
				String readServiceId = replaceWriteToRead(writeService.getShortName());
				searchForService(services, CodingServiceSuffix.VARIANTCODINGREAD, readServiceId, allServices, allServiceMapper, variant);
				// Look for a read dump service related read service
				searchForService(services, CodingServiceSuffix.VARCODEREADDUMP, readServiceId + DUMP_SUFFIX, allServices, allServiceMapper, variant);
			}
		}
		catch(MCDException e) {
			LOGGER.error("XENTRY.ASAM3DGALCORE.0004", "Error while finding service for coding domain", e);
		}
		catch(CommunicationException e) {
			LOGGER.error("XENTRY.ASAM3DGALCORE.0005", "Error while finding service for coding domain", e);
		}
		// After a caught exception, whatever was gathered before it is still returned.
		return services;
	}

	/**
	 * Puts an entry only when the child exists; on a miss it logs an error and leaves any earlier
	 * entry for that kind untouched.
	 */
	private void searchForService(Map<CodingServiceSuffix, Asam3dDataPrimitiveSupport> services, CodingServiceSuffix codingType, String shortName, Asam3dAllServicesFolder allServices, IAsam3dIdMapper allServiceMapper, String variant)
	{
		String asamId = allServiceMapper.getId(variant, shortName);
		Asam3dDataPrimitiveSupport dumpService = allServices.findChild(asamId);
		if (dumpService != null)
		{
			services.put(codingType, dumpService);
		}
		else
		{
			LOGGER.error("XENTRY.ASAM3DGALCORE.0065", "Coding service " + shortName + "(" + asamId + ") Can not be found.");
		}
	}
	
	/**
	 * Replaces only the last "_Write"; 6 is its length. "A_Write_B_Write" becomes
	 * "A_Write_B_Read", and input without "_Write" comes back unchanged.
	 */
	private  String replaceWriteToRead(String input) {
		if (input == null) return input;
		int idx = input.lastIndexOf("_Write");
		if (idx == -1) return input;
		return input.substring(0, idx) + "_Read" + input.substring(idx + 6);
	}

	@Override
	public void resetInternal() {
	}

	@Override
	public IAsam3dLink getIAsam3dLink() {
		// Not cached: each lookup in this class calls getParent again.
		return getParent(Asam3dLink.class);
	}

	@Override
	public boolean canLoadChild(String identifier) {
		// Both the inherited check and Asam3dMCDContainerSupport must accept the identifier.
		if (super.canLoadChild(identifier) && Asam3dMCDContainerSupport.canLoadChild(identifier)) {
			return true;
		}
		return false;
	}

}
