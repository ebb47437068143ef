package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.message.MessageModel;

import java.util.List;
import java.util.Map;

/**
 * Sorts short test containers into groups by looking each ECU up in the cached name-to-group map;
 * ECUs not found get a group of their own.
 */
public class ShorttestEcuGruping {

    private Map<String, MessageModel> cachedGroupMapping;

    public ShorttestEcuGruping(Map<String, MessageModel> cachedGroupMapping) {
        this.cachedGroupMapping = cachedGroupMapping;
    }

    public GroupContainerList getGroupContainers(List<DtcContainer> dtcContainerFromShortTest) {
        GroupContainerList allGroups = new GroupContainerList();
        processContainerForGroups(allGroups, dtcContainerFromShortTest);
        return allGroups;
    }

    private void processContainerForGroups(GroupContainerList allGroups, List<DtcContainer> dtcContainerFromShortTest) {
        for (DtcContainer dtcContainer : dtcContainerFromShortTest) {
            // A null group sends the container to a single-entry group marked as not part of a
            // group.
            MessageModel groupName = getGroupName(cachedGroupMapping, dtcContainer);

            if (groupName != null) {
                addDtcContainerToGroup(allGroups, dtcContainer, groupName);
            } else {
                addDtcContainerWithoutGroup(allGroups, dtcContainer);
            }
        }
    }

    /**
     * Gets the name of the group (controller) or null if the group is not known. <br>
     * For a normal ecu the group name is the name of the ecu as in the grouping definitions. <br>
     * If the ecu is a LIN-Bus slave (ecu type 2) the group name is the name of the LIN-Bus master as in the grouping definitions.
     */
    private MessageModel getGroupName(Map<String, MessageModel> ecuNameToGroupMap, DtcContainer dtcContainer) {
        String masterEcuName = "";
        // For a LIN slave without a master the key stays empty, so the result depends on whatever
        // the map holds under the empty key.
        if (dtcContainer.getEcuType() != 2) {
            masterEcuName = prepareKeyForGroupNames(dtcContainer.getName());
        } else if (dtcContainer.getEcuType() == 2 && dtcContainer.getLinMaster() != null) {
            masterEcuName = prepareKeyForGroupNames(dtcContainer.getLinMaster().getName());
        }
        return ecuNameToGroupMap.get(masterEcuName);
    }

    /**
     * Prepares given Ecu name to be proper key for group names map.
     * <p>
     * 
     * @param ecuName ecu name to be prepared as a key for this map
     * 
     *            @return String prepared name to be further used like key
     */
    private String prepareKeyForGroupNames(String ecuName) {
        // notice: double ' is used inside display names for symbolic names,
        // so replace them to single ' for searching group name
        return ecuName.replace("''", "'").replace(" ", "");
    }

    private void addDtcContainerWithoutGroup(GroupContainerList allGroups, DtcContainer dtcContainer) {
        DtcContainerList<DtcContainer> ecuWithoutGroup = new DtcContainerList<>();
        ecuWithoutGroup.setPartOfGroup(false);
        // The ungrouped entry is named after the ECU name, not the display name used for the
        // lookup key.
        ecuWithoutGroup.setGroupName(dtcContainer.getEcuName());

        ecuWithoutGroup.add(dtcContainer);
        allGroups.add(ecuWithoutGroup);

    }

    private void addDtcContainerToGroup(GroupContainerList allGroups, DtcContainer dtcContainer, MessageModel groupName) {
        // Containers sharing a group name are collected into the first list created for it,
        // keeping input order.
        DtcContainerList<DtcContainer> group = allGroups.containsGroup(groupName);
        if (group != null) {
            group.add(dtcContainer);
        } else {
            DtcContainerList<DtcContainer> newGroup = new DtcContainerList<>();
            newGroup.setPartOfGroup(true);
            newGroup.setGroupName(groupName);

            newGroup.add(dtcContainer);
            allGroups.add(newGroup);
        }
    }

}
