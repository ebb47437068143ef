/*
 * Adapts the configurable ASAM3D link for DCX. When a database location exists, it offers a
 * variant-coding folder as an extra root child and creates that folder on demand. It resolves
 * access keys and default logical link names from the first source available: a non-template base
 * link, then the enabled logical link selector, then the link's own values. The selector lookup is
 * kept in two fields until resetAsam3dConfigurationSelector clears them.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import asam.d.MCDDbLocation;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Asam3dDcxConfigurableLink extends Asam3dConfigurableLink implements ICAsam3dDcxLink, 
                Asam3dLogicalLinkProvider, Asam3dDcxLinkCore
{
    /**
     * Result of the last selector lookup; it can stay null after a lookup that found nothing.
     */
    private Asam3dLogicalLinkSelector enabledSelector;
    /**
     * Set once a lookup has run, so a null result is not looked up again on every call.
     */
    private boolean evaluationOfSelectorPerfomed;
    
    @Override
    protected Asam3dLinkSupport createAsam3dLinkSupport()
    {
        return new Asam3dDcxLinkSupport(this);
    }
    
    @Override
    public String[] getRootChildIdentifiers()
    {
        String[] identifiers = super.getRootChildIdentifiers();
        
        MCDDbLocation dbLocaion = getMCDDbLocation();
        // Without a database location the inherited identifiers are returned unchanged and no
        // variant-coding folder is offered.
        if(dbLocaion == null) return identifiers;

        // Example: three inherited identifiers give a list of four, with the variant-coding folder
        // identifier last.
        List<String> identifierList = new ArrayList<String>(identifiers.length + 1);
        identifierList.addAll(Arrays.asList(identifiers));
        identifierList.add(Asam3dDcxVarCodingFolder.getMyIdentifier());
        return identifierList.toArray(new String[0]);
    }
    
    @Override
    protected Object loadRootChild(String identifier)
    {
        if (identifier.equals(Asam3dDcxVarCodingFolder.getMyIdentifier())) 
        {
            // The folder is created from its tag and registered under the requested identifier
            // before it is returned; other identifiers go to the superclass.
            Asam3dObject asam3dObject =
                            Asam3dMCDContainerSupport.getAsam3dObjectForTag("ASAM3D-VAR-CODING-FOLDER");
            Asam3dMCDContainerSupport.add(this, asam3dObject, identifier);
            return asam3dObject;
        }

        return super.loadRootChild(identifier);
    }
    
    @Override
    public boolean isStayConnected()
    {
        Asam3dEcu protocol = getAsam3dEcu();
        
        // Protocols that do not provide stay-connected always report false.
        if (protocol instanceof StayConnectedProvider)
        {
            return ((StayConnectedProvider)protocol).isStayConnected();
        }
        
        return false;
    }

    @Override
    public String[] getDefaultLogicalLinkNamesForAccessKey(String accessKey)
    {
        Asam3dServer asam3dServer = getAsam3dServer();
        return Asam3dLinkSupport.getDefaultLogicalLinkNames(asam3dServer, accessKey);
    }

    @Override
    public String getAccessKeyForEcuShortName(String ecuShortname)
    {
        // A non-template base link wins, and its answer is returned as is, even when that answer
        // is null.
        Asam3dConfigurableLink baseLInk = (Asam3dConfigurableLink) getNonTemplateBaseLink();
        if(baseLInk != null)
            return baseLInk.getAccessKeyForEcuShortName(ecuShortname);

        Asam3dLogicalLinkSelector ecuSelector = getEnableSelector();
        if (ecuSelector != null)
        {
            return ecuSelector.getAccessKey();
        }
        
        return getAccessKeyAsKey();
    }

    public String getDefaultLogicalLinkNameValue()
    {
        Asam3dLogicalLinkSelector ecuSelector = getEnableSelector();
        if (ecuSelector != null)
        {
            return ecuSelector.getDefaultLogicalLinkName();
        }
        
        return getDefaultLogicalLinkName();
    }

    // The enabled selector is looked up once and cached until resetAsam3dConfigurationSelector()
    private Asam3dLogicalLinkSelector getEnableSelector()
    {        
        // At publication time no selector is used, and the cache fields are left as they are.
        if(Base.isPublicationTime())
            return null;

        if(enabledSelector == null && !evaluationOfSelectorPerfomed)
        {
            evaluationOfSelectorPerfomed = true;
            enabledSelector = getEnabledContentItem(Asam3dLogicalLinkSelector.class);
        }
        
        return enabledSelector;
    }

    @Override
    public void resetAsam3dConfigurationSelector()
    {
        // Clearing both fields makes the next getEnableSelector call look up the selector again.
        enabledSelector = null;
        evaluationOfSelectorPerfomed = false;
    }

    @Override
    public Asam3dDcxVarCodingFolder getAsam3dDcxVarCodingFolder()
    {
        return (Asam3dDcxVarCodingFolder)findChild(Asam3dDcxVarCodingFolder.getMyIdentifier());
    }
}
