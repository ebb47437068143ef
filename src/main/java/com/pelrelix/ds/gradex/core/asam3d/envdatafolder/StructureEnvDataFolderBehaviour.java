/*
 * Finds the environmental data descriptor inside a DTC response and passes its sub-parameters to
 * the folder's children. handleDtcMCDResponseParameter resolves a fixed path in the DTC response,
 * searches that subtree depth-first for a parameter of a given data type and caches the hit in a
 * field. setChildrenResponseParameters then hands the hit's children, or null when nothing was
 * found, to the folder. reset clears the cache, getInspectableMCDResponse exposes it, and
 * getEnvironmentalData builds a StructureEnvDataCollection for the requested types.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDataPathParser;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxEnvironmentalDataFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dMCDContainerSupport;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObjectType;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;
import java.util.Set;

public class StructureEnvDataFolderBehaviour implements EnvDataFolderBehaviour
{
	private final Asam3dDcxEnvironmentalDataFolder envDataFolder;
	/**
	 * Descriptor found by the last handled DTC response; null before any call, after reset, or
	 * when the response lacked it.
	 */
	private MCDResponseParameter mcdResponseParameterEnvData;

	public StructureEnvDataFolderBehaviour(Asam3dDcxEnvironmentalDataFolder envDataFolder)
	{
		this.envDataFolder = envDataFolder;
	}
	
	@Override
	public void reset()
	{
		mcdResponseParameterEnvData = null;
	}
	
	@Override
	public MCDNamedCollection getMCDNamedChildren(String variant)
	{
		// Child definitions come from the folder's DTC database entry for the variant, not from
		// any response.
		return envDataFolder.getAsam3dDtc().getDbEnvData(variant);
	}

	@Override
	public Asam3dObjectType getObjectType()
	{
		return Asam3dObjectType.RESPONSE;
	}

	@Override
	public void handleDtcMCDResponseParameter(String variant, MCDResponseParameter mcdResponseParameterDtc, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap) throws MCDException
	{
		// A null DTC response changes nothing: the cached descriptor and the children keep their
		// previous state.
		if (mcdResponseParameterDtc != null)
		{
			// Check if the response contains the structure withe environmental data
			MCDResponseParameter mcdResponseParameterEnvDataFolder = Asam3dDataPathParser.getMCDParameterForPath(mcdResponseParameterDtc, getEnvDataFolderInResponsePath());
			// search for the "eENVDATADESC" parameter (might not exist in the response)
			mcdResponseParameterEnvData = findEnvDataDescInStructure(mcdResponseParameterEnvDataFolder);
			// A missing descriptor is only logged, and the children are still updated, with null
			// parameters.
			if (mcdResponseParameterEnvData == null)
				ApplicationLogger.getLogger(getClass()).warn("XENTRY.ASAM3DGALCORE.0014", "Unable to find eENVDATADESC in the response object");
			// go thru the possible non-visible folders and assign the parameter in them
			setChildrenResponseParameters(variant, observerAttributes, rowForTableMap);
		}
	}

	private void setChildrenResponseParameters(String variant, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap) throws MCDException
	{
		// Relies on the field set just before by handleDtcMCDResponseParameter, so it must run
		// after the search.
		if (mcdResponseParameterEnvData != null)
			envDataFolder.setChildrenMCDResponseParameterEnvData(variant, Asam3dMCDContainerSupport.iterable(mcdResponseParameterEnvData.getParameters(), MCDResponseParameter.class), observerAttributes, rowForTableMap);
		else
			envDataFolder.setChildrenMCDResponseParameterEnvData(variant, null, observerAttributes, rowForTableMap);
	}

	/*
	 * Iterate recursively thru all the variables and search for the "eENVDATADESC" parameter
	 */
	protected MCDResponseParameter findEnvDataDescInStructure(MCDResponseParameter parameter) throws MCDException
	{
		// Depth-first, pre-order search: a matching node is returned without visiting its
		// children, otherwise children are tried by index and the loop stops at the first hit. A
		// null parameter yields null.
		MCDResponseParameter found = null;
		if (parameter != null)
		{
			// 24 is the data type of the environmental data descriptor
			if (parameter.getDataType() == 24)
			{
				found = parameter;
			}
			else
			{
				// check sub-parameters
				MCDResponseParameters children = parameter.getParameters();
				long childrenSize = children.getCount();
				for (int i=0; found==null && i<childrenSize; i++)
				{
					MCDResponseParameter child = children.getItemByIndex(i);
					found = findEnvDataDescInStructure(child);
				}
			}
		}
		return found;
	}

	/**
	 * Protected so a subclass can search from a different node of the DTC response.
	 */
	protected String getEnvDataFolderInResponsePath()
	{
		return "SN:DTC_Environment_Data_Descriptor";
	}
	
	@Override
	public Object getInspectableMCDResponse()
	{
		// Without a descriptor, the MCDResponseParameter class object is returned instead of null,
		// so callers always get a non-null value.
		if (mcdResponseParameterEnvData != null)
			return mcdResponseParameterEnvData;
		else
			return MCDResponseParameter.class;
	}

	@Override
	public Collection<EnvData> getEnvironmentalData(Set<EnvDataTemplateChildFolderType> types) throws MCDException
	{
		// A new collection is built on every call, so nothing is cached between calls.
		StructureEnvDataCollection collection = new StructureEnvDataCollection(envDataFolder, types);
		return collection.getEnvironmentalData();
	}
}
