/*
 * Sorts the DTC containers of a short test into one group per kind-of-DTC name, plus a group for
 * ECUs without entries. For each container that has entries, it makes one DTC-free clone per kind
 * name and routes each DTC into the clone at index kind minus 1, with kind 0 going to the last
 * clone. Only clones that received DTCs join the group at the same index. This relies on the group
 * list and each clone list following the order of KindOfDtcProvider.getKindOfDtcNames(), and
 * groups that stay empty are dropped at the end.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.beltefen.indiaes.service.globalsettings.KindOfDtcProvider;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.message.SimpleMessage;

import java.util.ArrayList;
import java.util.List;

public class ShorttestErrortypesGrouping {

    public ErrortypesContainerList getErrortypesContainers(List<DtcContainer> dtcContainerFromShortTest,
            String groupWithDtcFreeEcus) {
        ErrortypesContainerList result = new ErrortypesContainerList();
        // The names are fetched once so the result groups and every container's clones are built
        // from the same list and their indexes match.
        List<MessageModel> namesInRt = KindOfDtcProvider.getKindOfDtcNames();

        prepareResultStructure(result, namesInRt);

        // Prepare place with ecus without dtcs
        DtcContainerList<DtcContainer> dtcFreeEcus = prepareErrorFreeGroup(groupWithDtcFreeEcus);

        for (DtcContainer dtcContainer : dtcContainerFromShortTest) {
            // A container with no entries goes whole into the DTC-free group and gets no clones.
            if (dtcContainer.getNrEntries() == 0) {
                dtcFreeEcus.add(dtcContainer);
                continue;
            } else {
                List<DtcResult> dtcs = dtcContainer.getDtcs();
                List<DtcContainer> dtcContainerPerErrortype = new ArrayList<>();

                createDtcContainerPlaceholder(namesInRt, dtcContainer, dtcContainerPerErrortype);

                // put actual DTCs to correct container
                putDtcsToCorrectGroup(namesInRt, dtcs, dtcContainerPerErrortype);

                putNonEmptyDtcContainersToGroups(result, dtcContainerPerErrortype);
            }
        }

        // The DTC-free group is appended only after the loop, so while the loop runs,
        // result.size() equals the number of kind names, which putNonEmptyDtcContainersToGroups
        // relies on when it indexes the clones.
        result.add(dtcFreeEcus);
        // Drops every group that got no container, including the DTC-free group when every ECU
        // reported entries.
        result.removeIf(p -> p.isEmpty());
        return result;
    }

    private void prepareResultStructure(ErrortypesContainerList result, List<MessageModel> namesInRt) {
        for (MessageModel errorTypeName : namesInRt) {
            DtcContainerList<DtcContainer> errorTypeGroup = new DtcContainerList<>();
            errorTypeGroup.setPartOfGroup(true);
            errorTypeGroup.setGroupName(errorTypeName);
            result.add(errorTypeGroup);
        }
    }

    private DtcContainerList<DtcContainer> prepareErrorFreeGroup(String groupWithDtcFreeEcus) {
        DtcContainerList<DtcContainer> dtcFreeEcus = new DtcContainerList<>();
        dtcFreeEcus.setGroupName(new SimpleMessage(groupWithDtcFreeEcus));
        dtcFreeEcus.setPartOfGroup(true);
        return dtcFreeEcus;
    }

    private void createDtcContainerPlaceholder(List<MessageModel> namesInRt, DtcContainer dtcContainer,
            List<DtcContainer> dtcContainerPerErrortype) {
        // create containers separated in group of errortypes
        namesInRt.forEach(name -> {
            // One clone per name, whatever the name, so clone index i matches kind name i; the
            // clone keeps the container's data but none of its DTCs.
            DtcContainer container = dtcContainer.deepCloneWithoutDtcs();
            dtcContainerPerErrortype.add(container);
        });
    }

    private void putDtcsToCorrectGroup(List<MessageModel> namesInRt, List<DtcResult> dtcs,
            List<DtcContainer> dtcContainerPerErrortype) {
        for (DtcResult dtc : dtcs) {
            int kind = dtc.getDtcAtom().getKind();
            DtcResult addedDtc;
            // With three kind names, a DTC of kind 0 goes to index 2, the last clone, and a DTC of
            // kind 2 goes to index 1.
            if (kind == 0 && kind != namesInRt.size()) {
                // dtc with empty errortype goes to the last errortype container
                addedDtc = dtcContainerPerErrortype.get(dtcContainerPerErrortype.size() - 1).putDtc(dtc.getIdentifier(),
                        dtc.getPriority(), dtc.getDescriptionAsMessageModel(), dtc.getDtcAtom(), dtc.getStatus());
            } else {
                addedDtc = dtcContainerPerErrortype.get(kind - 1).putDtc(dtc.getIdentifier(), dtc.getPriority(),
                        dtc.getDescriptionAsMessageModel(), dtc.getDtcAtom(), dtc.getStatus());
            }
            // The tips-document flag is set on the status of the DTC that putDtc returned, so the
            // copy keeps the original's flag.
            if (dtc.getStatus().isHasDtcTipsDocument()) {
                addedDtc.getStatus().setHasDtcTipsDocument(true);
            }

        }
    }

    private void putNonEmptyDtcContainersToGroups(ErrortypesContainerList result,
            List<DtcContainer> dtcContainerPerErrortype) {
        // j walks the kind groups and this container's clones in step; clones without entries are
        // not added, so a group only lists ECUs with DTCs of its kind.
        for (int j = 0; j < result.size(); j++) {
            DtcContainerList<DtcContainer> errorTypeGroup = result.get(j);
            DtcContainer toAdd = dtcContainerPerErrortype.get(j);

            if (toAdd.getNrEntries() != 0) {
                errorTypeGroup.add(toAdd);
            }
        }
    }

}
