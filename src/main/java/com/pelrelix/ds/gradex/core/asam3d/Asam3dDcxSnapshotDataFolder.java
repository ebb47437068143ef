package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.atom.SimpleInternalFolder;
import com.pelrelix.ds.gradex.core.asam3d.configuration.IAsam3dIdMapper;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.EnvDataFolderBehaviour;
import com.pelrelix.ds.gradex.core.asam3d.envdatafolder.MultiplexerSnapshotDataFolderBehaviour;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.value.StringValue;
import com.pelrelix.ds.util.ApplicationLogger;

import java.beans.Beans;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Asam3dDcxSnapshotDataFolder extends Asam3dMCDContainerAtom {
    public static final String XML_TAG = "ASAM3d-SNAPSHOT-DATA";
    
    public static final String PROPERTY_FIRST_OCCURRENCE_FOLDER= "firstOccurrenceFolder";
    public static final String PROPERTY_LAST_OCCURRENCE_FOLDER= "lastOccurrenceFolder";

    /**
     * Data behaviour governing this folder
     */
    private EnvDataFolderBehaviour behaviour;


    
    /**  cached values of the last occurrence folder */
    private Set<String> lastValues;
    
    /**  cached values of the first occurrence folder */
    private Set<String> firstValues;

    public static String getMyIdentifier() {
        return "SnapshotData";
    }

    public String getMyXmlTag() {
        return XML_TAG;
    }

    @Override
    protected Nucleus createNucleus() {
        return new Asam3dDcxSnapshotDataFolderNucleus();
    }

    @Override
    public Asam3dDcxSnapshotDataFolderNucleus getNucleus() {
        return (Asam3dDcxSnapshotDataFolderNucleus) super.getNucleus();
    }

    public Object getFirstOccurrenceFolder() {
        return getNucleus().getFirstOccurrenceFolder();
    }
    
    public void setFirstOccurrenceFolder(Object newValue) {
        firePropertyChange(PROPERTY_FIRST_OCCURRENCE_FOLDER, getNucleus().setFirstOccurrenceFolder(newValue), newValue);
    }

    public Object getLastOccurrenceFolder() {
        return getNucleus().getLastOccurrenceFolder();
    }
    
    public void setLastOccurrenceFolder(Object newValue) {
        firePropertyChange(PROPERTY_LAST_OCCURRENCE_FOLDER, getNucleus().setLastOccurrenceFolder(newValue), newValue);
    }

    /**
     * Returns the environment data folders multiplexer type of the snapshot
     * data.
     * 
     * @return the multiplexer type of the snapshot data.
     */
    private MultiplexerResponseParameter getSnapshotDataMultiplexer() {
        Asam3dDcxEnvironmentalDataFolder envData =(Asam3dDcxEnvironmentalDataFolder)getParent(Asam3dDcxEnvironmentalDataFolder.class);
        if (envData != null) {
            return envData.getSnapshotDataMultiplexerAsMultiplexer();
        }
        return null;
    }
    
    /**
     * Sets the daughters of this folder from the given response parameters
     *
     * @param variant the active variant
     * @param responseParameters the response parameters of the children
     * @param observerAttributes observer attributes
     * @param rowForTableMap map which stores row index for table parameters
     * @throws MCDException
     */
    public void setChildrenMCDResponseParameterEnvData(String variant, Iterable<MCDResponseParameter> responseParameters, ObserverAttributes observerAttributes,
        RowForTableMap rowForTableMap) throws MCDException {
        Asam3dDcxEnvironmentalDataFolder.DtcEnvironmentalDataIndex dtcIndex = null;
        Asam3dResponseParameter childResponseParameter;
        String mappedId;
        // Children that get no matching response parameter in this pass stay in this collection
        // and are cleared below.
        Collection<?> stale = getLoadedChildren();
        if (responseParameters != null) {
            IAsam3dIdMapper iAsam3dIdMapper = getIAsam3dIdMapper();
            
            dtcIndex = getEnvDataFolder().getDtcEnvironmentalDataIndex();
            for (MCDResponseParameter childMCDResponseParameter : responseParameters) {
                // Children are found by the mapped id, not the MCD short name; an unmatched name
                // is only logged with a stack trace and skipped.
                mappedId = iAsam3dIdMapper.getId(variant, childMCDResponseParameter.getShortName());
                childResponseParameter = (Asam3dResponseParameter) findChild(mappedId);
                if (childResponseParameter != null) {
                    stale.remove(childResponseParameter);
                    childResponseParameter.setMCDResponseParameter(variant, childMCDResponseParameter, observerAttributes,
                                                   rowForTableMap);
                    if(dtcIndex!=null) {
                        // The false flag is passed unchanged for every parameter added to the DTC
                        // index in this folder.
                        dtcIndex.addParameterForDtc(getEnvDataFolder().getOwner().getIdentifier(), childResponseParameter, false);
                    }
                } else {
                    ApplicationLogger.getLogger(getClass()).warn("XENTRY.ASAM3DGALCORE.0013", "No child named: " + mappedId, new Exception());
                }
            }

        }
        
        // make sure that all children are updated
        for (Object child : stale) {
            if (child instanceof Asam3dResponseParameter) {
                ((Asam3dResponseParameter) child).setMCDResponseParameter(variant, null, observerAttributes, rowForTableMap);
            }
        }
    }

    public Asam3dObjectType getObjectType() {
        return getBehaviour().getObjectType();
    }

    public MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException {
        return getBehaviour().getMCDNamedChildren(variant);
    }

    public IAsam3dLink getIAsam3dLink() {
        return getEnvDataFolder().getIAsam3dLink();
    }

    public void resetInternal() {
        // The behaviour is reset and then dropped, so the next access builds a new one against the
        // parent's current multiplexer.
        getBehaviour().reset();
        resetBehaviour();
    }

    public Object getInspectableMCDResponse() {
        return getBehaviour().getInspectableMCDResponse();
    }

    protected Asam3dDcxEnvironmentalDataFolder getEnvDataFolder() {
        return (Asam3dDcxEnvironmentalDataFolder)getParent(Asam3dDcxEnvironmentalDataFolder.class);
    }

    /**
     * The data behaviour governing this folder. Lazy instantiation.
     * 
     * @return the data behaviour governing this folder.
     */
    public synchronized EnvDataFolderBehaviour getBehaviour() {
        if (behaviour == null) {
            behaviour = createBehaviour();
        }
        return behaviour;
    }

    /**
     * The behaviour must always reflect the current state of the parent folder
     * (multiplexer or not). Lazy instantiation allows for late binding.
     * 
     * @return the data behaviour this folder should use.
     */
    private synchronized EnvDataFolderBehaviour createBehaviour() {
        // The multiplexer is read from the parent at creation time; it is null when there is no
        // environmental data parent.
        return new MultiplexerSnapshotDataFolderBehaviour(this, getSnapshotDataMultiplexer());
    }

    /**
     * Removes the stored data behaviour. Prepares this folder to re-create the behaviour on next access.
     */
    private synchronized void resetBehaviour() {
        behaviour = null;
    }
    
    public Set<String> getFirstValues(){
        Object baseFolder =  getBase();
        // A derived folder defers to its base folder, so first and last values come only from the
        // base's occurrence folders.
        if( baseFolder instanceof Asam3dDcxSnapshotDataFolder){
            return ((Asam3dDcxSnapshotDataFolder)baseFolder).getFirstValues();
        } 
        
        // cached value or not and if it is in design time reset it
        if (firstValues == null || Beans.isDesignTime()){
            firstValues = getValues(getRefObject("getFirstOccurrenceFolder", SimpleInternalFolder.class)); 
        }       
        return firstValues;
    }
    
    public Set<String> getLastValues(){
        Object baseFolder =  getBase();
        if( baseFolder instanceof Asam3dDcxSnapshotDataFolder){
            return ((Asam3dDcxSnapshotDataFolder)baseFolder).getLastValues();
        } 

        // cached value or not and if it is in design time reset it
        if (lastValues == null || Beans.isDesignTime()){
            lastValues = getValues(getRefObject("getLastOccurrenceFolder", SimpleInternalFolder.class));
        }       
        return lastValues;
    }
    
    private Set<String> getValues(SimpleInternalFolder folder){
        Set<String> result = new HashSet<String>();
        if (folder != null){
            // Only enabled string values are gathered; duplicates collapse, and a missing folder
            // gives an empty set.
            for(StringValue sv: folder.getEnabledContents(StringValue.class)){
                result.add(sv.getStringValue());
            }
        }
        return result;
    }
    
    public boolean hasFirstLastValue(){
        // True when either the first or the last occurrence set has at least one value.
        if(getFirstValues().isEmpty() && getLastValues().isEmpty()){
            return false;
        }
        return true;
    }
}
