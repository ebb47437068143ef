/*
 * Builds environmental data for a multiplexer-backed folder by switching the behaviour between its
 * first and last children response parameters while reading values. Items whose source has only a
 * last value are read once in each state, so the same accessor supplies both their first and last
 * value. All other items are read after the last state is set. Output keeps the input item order,
 * and null or empty entries are dropped.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import asam.d.MCDException;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxEnvironmentalDataFolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MultiplexerEnvDataCollection extends EnvDataCollection<Asam3dDcxEnvironmentalDataFolder> {

    private final MultiplexerEnvDataFolderBehaviour behaviour;

    protected MultiplexerEnvDataCollection(MultiplexerEnvDataFolderBehaviour behaviour,
            Asam3dDcxEnvironmentalDataFolder envDataFolder, Set<EnvDataTemplateChildFolderType> types) {

        super(envDataFolder, types);
        this.behaviour = behaviour;
    }

    @Override
    protected Collection<EnvData> extractEnvironmentalData(Collection<EnvDataItem> envDataItems) throws MCDException {

        // Seeding a LinkedHashMap with null for each item fixes the output order to the input
        // order, whichever pass fills an entry. Entries left null are filtered out below.
        HashMap<EnvDataItem, EnvData> dataMap = new LinkedHashMap<>();
        for (EnvDataItem envDataItem : envDataItems) {
            dataMap.put(envDataItem, null);
        }
        // Both branches end with the last children response parameters set, which is the state
        // processRestValueItems reads in.
        if (hasAnyOnlyLastValue(envDataItems)) {
            processOnlyLastValueItems(envDataItems, dataMap);
        } else {
            setLastChildrenResponseParameters();
        }

        processRestValueItems(envDataItems, dataMap);

        ArrayList<EnvData> result = new ArrayList<>();
        for (EnvData item : dataMap.values()) {
            if (item != null && !item.isEmpty()) {
                result.add(item);
            }
        }
        return result;
    }

    private boolean hasAnyOnlyLastValue(Collection<EnvDataItem> items) {
        for (EnvDataItem item : items) {
            if (item.hasOnlyLastValue()) {
                return true;
            }
        }
        return false;
    }

    private void processOnlyLastValueItems(Collection<EnvDataItem> envDataItems, HashMap<EnvDataItem, EnvData> envDataMap) throws MCDException {

        // create "only last" first
        setFirstChildrenResponseParameters();

        // With the first children parameters active, the last value object of each only-last item
        // supplies its first value.
        for (EnvDataItem envDataItem : envDataItems) {
            if (envDataItem.hasOnlyLastValue()) {
                EnvData envData = new EnvData(envDataItem.getQuantitySource(), envDataItem.isGuiVisible());
                envDataMap.put(envDataItem, envData);
                envData.setFirst(createEnvDataQuantity(envDataItem.getQuantitySource().getLastAsQuantityValueObject()));

            }
        }

        // After this switch the same getLastAsQuantityValueObject accessor is read again, and its
        // result becomes the last value of the entry created above.
        setLastChildrenResponseParameters();

        for (Map.Entry<EnvDataItem, EnvData> envDataEntry : envDataMap.entrySet()) {
            if (envDataEntry.getKey().hasOnlyLastValue()) {
                EnvData envData = envDataEntry.getValue();
                EnvDataItem envDataItem = envDataEntry.getKey();
                envData.setLast(createEnvDataQuantity(envDataItem.getQuantitySource().getLastAsQuantityValueObject()));
            }
        }
    }

    protected void setLastChildrenResponseParameters() throws MCDException {
        behaviour.setLastChildrenResponseParameters();
    }

    protected void setFirstChildrenResponseParameters() throws MCDException {
        behaviour.setFirstChildrenResponseParameters();
    }

    private void processRestValueItems(Collection<EnvDataItem> envDataItems, HashMap<EnvDataItem, EnvData> envDataMap) {

        for (EnvDataItem envDataItem : envDataItems) {
            // Items with a first value, or with neither value, get both sides read in the current
            // state. A null or disabled value object leaves that side null.
            if (!envDataItem.hasOnlyLastValue()) {
                EnvData envData = new EnvData(envDataItem.getQuantitySource(), envDataItem.isGuiVisible());
                envData.setFirst(createEnvDataQuantity(envDataItem.getQuantitySource().getFirstAsQuantityValueObject()));
                envData.setLast(createEnvDataQuantity(envDataItem.getQuantitySource().getLastAsQuantityValueObject()));
                envDataMap.put(envDataItem, envData);
            }
        }
    }

}
