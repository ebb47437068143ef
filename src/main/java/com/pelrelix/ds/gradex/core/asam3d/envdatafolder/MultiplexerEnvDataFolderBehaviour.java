/*
 * Environmental data folder behaviour that can run a snapshot data folder behaviour alongside it.
 * Reset, DTC response handling and the switches to first or last children response parameters run
 * on the base class first and then, when a snapshot behaviour was given, on it too. This keeps
 * both folders in the same state. Environmental data comes from a new
 * MultiplexerEnvDataCollection, which calls back into this object to switch states.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dDcxEnvironmentalDataFolder;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.MultiplexerResponseParameter;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.Collection;
import java.util.Set;

public class MultiplexerEnvDataFolderBehaviour extends AbstractMultiplexerFolderBehaviour {
    /**
     * May be null; each forwarding method checks it before use.
     */
    private AbstractMultiplexerFolderBehaviour snapshotBehaviour;

    public MultiplexerEnvDataFolderBehaviour(Asam3dDcxEnvironmentalDataFolder envDataFolder,
            MultiplexerResponseParameter multiplexer, AbstractMultiplexerFolderBehaviour snapshotBehaviour) {

        super(envDataFolder, multiplexer);
        this.snapshotBehaviour = snapshotBehaviour;
    }

    @Override
    protected Asam3dDcxEnvironmentalDataFolder getFolder() {
        return (Asam3dDcxEnvironmentalDataFolder)super.getFolder();
    }

    @Override
    public void reset() {
        if (snapshotBehaviour != null) {
            snapshotBehaviour.reset();
        }
        super.reset();
    }

    @Override
    public void handleDtcMCDResponseParameter(String variant, MCDResponseParameter mcdResponseParameterDtc, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap)
            throws MCDException {
        super.handleDtcMCDResponseParameter(variant, mcdResponseParameterDtc, observerAttributes, rowForTableMap);
        if (snapshotBehaviour != null) {
            snapshotBehaviour.handleDtcMCDResponseParameter(variant, mcdResponseParameterDtc, observerAttributes, rowForTableMap);
        }
    }

    @Override
    public void setFirstChildrenResponseParameters() throws MCDException {
        super.setFirstChildrenResponseParameters();
        if (snapshotBehaviour != null) {
            snapshotBehaviour.setFirstChildrenResponseParameters();
        }
    }

    @Override
    public void setLastChildrenResponseParameters() throws MCDException {
        super.setLastChildrenResponseParameters();
        if (snapshotBehaviour != null) {
            snapshotBehaviour.setLastChildrenResponseParameters();
        }
    }

    @Override
    protected void setChildrenResponseParameters(String variant, Collection<MCDResponseParameter> responses, ObserverAttributes observerAttributes,
            RowForTableMap rowForTableMap) throws MCDException {
        // Passes the responses unchanged to the folder's setChildrenMCDResponseParameterEnvData
        // with the same variant, observer attributes and row map.
        getFolder().setChildrenMCDResponseParameterEnvData(variant, responses, observerAttributes, rowForTableMap);
    }

    @Override
    protected String getEnvDataFolderInResponsePath() {
        // Name of this folder's element in the response path; the snapshot behaviour returns its
        // own name.
        return "SN:DTC_Environment_Data_Descriptor";
    }

    @Override
    public Collection<EnvData> getEnvironmentalData(Set<EnvDataTemplateChildFolderType> types) throws MCDException {
        // A new collection is made on each call, so its cache lasts only for this call and the
        // current response state is read again each time.
        MultiplexerEnvDataCollection col = new MultiplexerEnvDataCollection(this, getFolder(), types);
        return col.getEnvironmentalData();
    }

}
