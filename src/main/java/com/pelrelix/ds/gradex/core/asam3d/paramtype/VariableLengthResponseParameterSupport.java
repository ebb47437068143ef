/*
 * Maps a field (variable-length) MCD response onto the indexed children of a
 * FieldResponseParameter. The entry count goes into the count atom named by the identifier plus
 * COUNT_ATOM_SUFFIX. Entry i, counted from 1, fills the children named by the sub-parameter short
 * name plus "_i". These children sit directly under the parameter, or under a folder named after
 * the first entry's short name plus STRUCTURE_FOLDER_SUFFIX. Higher indexes are then marked not in
 * response, and any stale children that were not handled are passed to
 * Asam3dResponseParameterSupport.clearStaleChildren.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;

import com.pelrelix.ds.gradex.atom.AtomException;
import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.SimpleInternalFolder;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dSupport;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.eop.IEndOfPDUResponseParameter;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.longs.LongVariableAtom;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VariableLengthResponseParameterSupport {
    
    private static final ApplicationLogger LOGGER = ApplicationLogger
        .getLogger(VariableLengthResponseParameterSupport.class);

    public static final String COUNT_ATOM_SUFFIX = "_Count";

    public static final String STRUCTURE_FOLDER_SUFFIX = "_Folder";
    private final FieldResponseParameter parameter;

    /**
     * Children reported stale through handleStaleChildren; a child is removed once it gets a value
     * or is marked not in response.
     */
    private Collection<Object> overAllStaleChildren = new HashSet<Object>();

    VariableLengthResponseParameterSupport(final FieldResponseParameter parameter) {
       this.parameter = parameter;
    }

    /**
     * A null response parameter counts as zero entries. Without a count atom nothing is stored.
     * Stale clearing runs even then, and also after an AtomException or MCDException has been
     * logged.
     */
    public void setMCDResponseParameter(final String variant,final MCDResponseParameter mCDResponseParameterValue, final ObserverAttributes observerAttributes, final RowForTableMap rowForTableMap) {
        try {
            final LongVariableAtom count = parameter.getEnabledContentItem(
                    parameter.getIdentifier() + COUNT_ATOM_SUFFIX,
                    LongVariableAtom.class,
                    false);
            if (count != null) {
                long paramsCount = 0L;
                MCDResponseParameters params = null;
                if (mCDResponseParameterValue !=  null ) {
                    params =  mCDResponseParameterValue.getParameters();
                    paramsCount = params.getCount();
                }
                // The count atom is updated before any indexed child is filled.
                count.setLongValue(paramsCount);
                storeIntoIndexedResponses(params, paramsCount, variant, observerAttributes, rowForTableMap);
            }
        } catch (final AtomException e) {
           LOGGER.error("XENTRY.ASAM3DGALCORE.0043", "Error loading count atom", e);
        } catch (final MCDException e) {
            LOGGER.error("XENTRY.ASAM3DGALCORE.0043", "Error loading count atom", e);
        }
        Asam3dResponseParameterSupport.clearStaleChildren(overAllStaleChildren, variant, observerAttributes, rowForTableMap);
    }

    /**
     * Only gathers the children; the variant, attributes and row map are not used here.
     */
    protected void handleStaleChildren(final Collection<?> staleChildren, final String variant, final ObserverAttributes observerAttributes, final RowForTableMap rowForTableMap) { 
        overAllStaleChildren.addAll(staleChildren);
    }

    private void storeIntoIndexedResponses(final MCDResponseParameters params,
            final long paramsCount,
            final String variant,
            final ObserverAttributes attributes,
            final RowForTableMap rowForTableMap) throws MCDException {
        
        ContainerAtom parentContainer = parameter;
        
        // With no entries, every direct end-of-PDU child of the parameter is marked not in
        // response.
        if (paramsCount <= 0) {
            for (final IEndOfPDUResponseParameter eop : parentContainer.getContents(IEndOfPDUResponseParameter.class)) {
                eop.setNotInResponse(variant, attributes, rowForTableMap);
                overAllStaleChildren.remove(eop);
            }
        } else {
            // The folder is chosen from the first entry's short name; if no SimpleInternalFolder
            // has that name, the parameter itself stays the container.
            final MCDResponseParameter structureParameter = params.getItemByIndex(0L);
            final GrAtom folder = parameter.findChild(structureParameter.getShortName() + STRUCTURE_FOLDER_SUFFIX);
            if ((Object) folder instanceof SimpleInternalFolder) {
                parentContainer = (ContainerAtom) folder;
            }
        }

        // Short names seen in any entry; the clearing loop below uses them to find leftover
        // indexed children.
        final Set<String> namesToSetNotInresponse = new HashSet<String>();
        
        // Three entries are filled with suffixes _1, _2 and _3.
        for (long l = 0; l < paramsCount; l++) {
            final String suffix = "_" + (l + 1);
            fillFlatResponse(params.getItemByIndex(l), suffix, parentContainer,
                    variant, attributes, rowForTableMap, namesToSetNotInresponse);
        }
        /*
         * Clear all the possible IEndOfPDUResponseParamters from following
         * iterations
         */
        for( long clearIdx = paramsCount + 1;
            setNotInResponse(clearIdx, parentContainer, namesToSetNotInresponse,
                variant, attributes, rowForTableMap); clearIdx++);
    }

    /**
     * Looks up each sub-parameter's short name plus the suffix in the container. Only
     * Asam3dResponseParameter children get a value, but the name is recorded even when no such
     * child exists.
     */
    private void fillFlatResponse(final MCDResponseParameter topParam,
                                  final String suffix,
                                  final ContainerAtom parentContainer,
                                  final String variant,
                                  final ObserverAttributes attributes,
                                  final RowForTableMap rowForTableMap,
                                  final Set<String> namesToSetNotInresponse) throws MCDException {
        final MCDResponseParameters params = topParam.getParameters();
        final long count = params.getCount();
        for (long l = 0; l < count; l++) {
            final MCDResponseParameter mcdResponseParameter = params.getItemByIndex(l);
            final String shortName = Asam3dSupport.getShortName(mcdResponseParameter);
            final GrAtom child = parentContainer.findChild(shortName + suffix);
            namesToSetNotInresponse.add(shortName);
            if (child instanceof Asam3dResponseParameter) {
                ((Asam3dResponseParameter) child).setMCDResponseParameter(variant, mcdResponseParameter, attributes, rowForTableMap);
                overAllStaleChildren.remove(child);
            }
        }
    }

    /**
     * True when at least one name plus the suffix is an end-of-PDU child, which keeps the caller's
     * loop going. With two entries, names {A} and end-of-PDU children A_1 to A_4, index 3 marks
     * A_3, index 4 marks A_4, and index 5 finds none, so the loop stops. A missing index also
     * stops it.
     */
    private boolean setNotInResponse(
        final long clearIdx,
        final ContainerAtom parentContainer,
        final Set<String> namesToSetNotInresponse,
        final String variant,
        final ObserverAttributes attributes,
        final RowForTableMap rowForTableMap) {
        
        boolean foundAtLeastOne = false;
        final String suffix = "_" + clearIdx;
        for(final Iterator<String> j = namesToSetNotInresponse.iterator(); j.hasNext();){
            final String name = j.next();
            final GrAtom generatedChild = parentContainer.findChild(name + suffix);
            if(generatedChild instanceof IEndOfPDUResponseParameter){
                final IEndOfPDUResponseParameter respParameter = (IEndOfPDUResponseParameter)generatedChild;
                respParameter.setNotInResponse(variant, attributes, rowForTableMap);
                foundAtLeastOne = true;
                overAllStaleChildren.remove(generatedChild);
            }
        }
        return foundAtLeastOne;
    }

    

}
