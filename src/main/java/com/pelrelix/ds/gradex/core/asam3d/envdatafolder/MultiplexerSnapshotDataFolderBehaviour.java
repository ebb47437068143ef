/*
 * Snapshot data folder behaviour that tags multiplexer response parameters with a nearby snapshot
 * record number and can limit the first and last choices to configured record numbers. While
 * responses are searched, a SnapshotRecordNumber value is remembered with its nesting depth and
 * written onto results found at that depth. When the folder defines first and last values, the two
 * match methods select by those sets; otherwise the base class chooses.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDValue;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxSnapshotDataFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class MultiplexerSnapshotDataFolderBehaviour extends AbstractMultiplexerFolderBehaviour {

    private static final String OCCURENCE_RESPONSE = "SnapshotRecordNumber";

    /**
     * depth counts the active findMultiplexerResponseParameters calls. foundOccurrenceDepth is
     * where the record number was seen, with -1 meaning none.
     */
    private int depth = 0;
    private int foundOccurrenceDepth = -1;
    private String foundOccurrence = null;

    /**
     * Both stay null unless the folder reports first and last values; the match methods use that
     * null to fall back to the base class.
     */
    private Set<String> firstValues;
    private Set<String> lastValues;

    public MultiplexerSnapshotDataFolderBehaviour(Asam3dDcxSnapshotDataFolder snapshotDataFolder,
            MultiplexerResponseParameter multiplexer) {

        super(snapshotDataFolder, multiplexer);

        if (snapshotDataFolder.hasFirstLastValue()) {
            this.firstValues = snapshotDataFolder.getFirstValues();
            this.lastValues = snapshotDataFolder.getLastValues();
        }
    }

    @Override
    protected Asam3dDcxSnapshotDataFolder getFolder() {
        return (Asam3dDcxSnapshotDataFolder) super.getFolder();
    }

    @Override
    protected void setChildrenResponseParameters(String variant, Collection<MCDResponseParameter> responses, ObserverAttributes observerAttributes,
            RowForTableMap rowForTableMap) throws MCDException {
        getFolder().setChildrenMCDResponseParameterEnvData(variant, responses, observerAttributes, rowForTableMap);
    }

    @Override
    protected String getEnvDataFolderInResponsePath() {
        return "SN:DTC_Snapshot_Data";
    }

    @Override
    public Collection<EnvData> getEnvironmentalData(Set<EnvDataTemplateChildFolderType> types) throws MCDException {
        return null;
    }

    @Override
    protected List<ResponseParameterWithOccurence> findMultiplexerResponseParameters(String variant, MCDResponseParameter parameter) throws MCDException {

        try {
            depth++;

            // Only a parameter with data type code 18, short name SnapshotRecordNumber and a
            // non-null value sets the record number.
            if (parameter != null && parameter.getDataType() == 18
                    && OCCURENCE_RESPONSE.equals(parameter.getShortName())) {

                MCDValue value = parameter.getValue();
                if (value != null) {
                    foundOccurrence = Asam3dSupport.getStringValue(value);
                    foundOccurrenceDepth = depth;
                }
            }

            List<ResponseParameterWithOccurence> result = super.findMultiplexerResponseParameters(variant, parameter);
            // Results are tagged only at the depth where the number was seen. For example, if it
            // is seen at depth 3, the call that saw it and later depth 3 calls tag their results,
            // but the enclosing depth 2 call does not.
            if (foundOccurrenceDepth == depth) {
                for (ResponseParameterWithOccurence p : result) {
                    p.setOccurrence(foundOccurrence);
                }
            }
            return result;

        } finally {
            depth--;
            // For example, with a number seen at depth 3, leaving depth 3 keeps it. Leaving the
            // enclosing depth 2 call gives depth 1, and 3 - 1 == 2 clears it.
            if (foundOccurrenceDepth - depth == 2) {
                // we have left the context, where value was found
                foundOccurrenceDepth = -1;
            }
        }
    }

    @Override
    protected MCDResponseParameter matchLastOccurence(List<ResponseParameterWithOccurence> responses) {
        if (lastValues == null) {
            return super.matchLastOccurence(responses);
        }

        // Walks from the end, so the last response whose record number is in lastValues wins;
        // returns null if none matches.
        ListIterator<ResponseParameterWithOccurence> it = responses.listIterator(responses.size());
        while (it.hasPrevious()) {
            ResponseParameterWithOccurence p = it.previous();
            if (lastValues.contains(p.getOccurrence())) {
                return p.getResponseParameter();
            }
        }
        return null;
    }

    @Override
    protected MCDResponseParameter matchFirstOccurence(List<ResponseParameterWithOccurence> responses) {

        if (firstValues == null) {
            return super.matchFirstOccurence(responses);
        }

        // Returns the earliest response whose record number is in firstValues, or null if none
        // matches.
        Iterator<ResponseParameterWithOccurence> it = responses.iterator();
        while (it.hasNext()) {
            ResponseParameterWithOccurence p = it.next();
            if (firstValues.contains(p.getOccurrence())) {
                return p.getResponseParameter();
            }
        }
        return null;
    }

}
