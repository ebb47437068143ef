/*
 * Declares what a folder behaviour offers the environmental data code: reading MCD children for a
 * variant, handling a DTC response parameter for a table row, resetting state, and producing
 * environmental data.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import asam.d.MCDException;
import asam.d.MCDNamedCollection;
import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.asam3d.paramtype.EnvDataTemplateChildFolderType;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dObjectType;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.RowForTableMap;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.Collection;
import java.util.Set;

public interface EnvDataFolderBehaviour {

    MCDNamedCollection getMCDNamedChildren(String variant) throws MCDException;

    Object getInspectableMCDResponse();

    Asam3dObjectType getObjectType();

    void handleDtcMCDResponseParameter(String variant, MCDResponseParameter mcdResponseParameterDtc, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap)
            throws MCDException;

    void reset();

    /**
     * Only child folders whose type is in types contribute entries.
     */
    Collection<EnvData> getEnvironmentalData(Set<EnvDataTemplateChildFolderType> types) throws MCDException;

}
