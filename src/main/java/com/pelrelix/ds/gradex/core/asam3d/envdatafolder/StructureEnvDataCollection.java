/*
 * Turns each environmental data item into an EnvData record, in input order, built from the item's
 * quantity source and GUI visibility, with first and last values converted by the inherited
 * createEnvDataQuantity.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxEnvironmentalDataFolder;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Set;

public class StructureEnvDataCollection extends EnvDataCollection<Asam3dDcxEnvironmentalDataFolder>
{
	/**
	 * Package-private, so only code in this package, such as StructureEnvDataFolderBehaviour, can
	 * create it.
	 */
	StructureEnvDataCollection(Asam3dDcxEnvironmentalDataFolder envDataFolder, Set<EnvDataTemplateChildFolderType> types)
	{
		super(envDataFolder, types);
	}

	@Override
	protected Collection<EnvData> extractEnvironmentalData(Collection<EnvDataItem> envDataItems)
	{
		LinkedList<EnvData> result = new LinkedList<EnvData>();
		for (EnvDataItem envDataItem: envDataItems)
		{
			// create the template
			EnvData envData = new EnvData(envDataItem.getQuantitySource(), envDataItem.isGuiVisible());

			// instanciate the first and last values
			envData.setFirst(createEnvDataQuantity(envDataItem.getQuantitySource().getFirstAsQuantityValueObject()));
			// Both ends come from the same quantity source; an empty input yields an empty list.
			envData.setLast(createEnvDataQuantity(envDataItem.getQuantitySource().getLastAsQuantityValueObject()));
			result.add(envData);
		}
		return result;
	}
}
