/*
 * Positive response to a fragments-read variant-coding request, whose child fragments are built
 * from the request's domain. When the simulation initialises it, the response takes the enabled
 * Asam3dParameter entries of the request's domain container and passes them, together with itself,
 * to Asam3dSimulationFragmentSupport.createSimulationChildren.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.core.asam3d.simulation.fragments.Asam3dSimulationFragmentSupport;
import com.pelrelix.ds.gradex.device.PositiveResponse;
import com.pelrelix.ds.gradex.simulation.SimulationInitialiser;
import com.pelrelix.ds.gradex.simulation.SimulationRequest;
import com.pelrelix.ds.gradex.simulation.SimulationResponse;
import com.pelrelix.ds.util.ApplicationLogger;

import java.util.List;

/**
 * The Container used for a positive fragments read Asam3dVarCodingSimulationRequest
 */
public class Asam3dSimulationVarCodingFragmentsReadResponse extends Asam3dSimulationContainerAtom
                    implements PositiveResponse, SimulationResponse, SimulationInitialiser {

	@SuppressWarnings("unused")
    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(Asam3dSimulationVarCodingFragmentsReadResponse.class);
    
    /**
     * Tag for this response; unlike the other response classes here, it has no -C suffix.
     */
    public String getMyXmlTag() {
        return "ASAM3D-SIM-VARCODING-FRAGMENTS-READ-RESPONSE";
    }
    
    // ========================================================== SimulationInitialiser methods
    
    @Override
    public void initialise(SimulationRequest request) {
        // The cast means only an Asam3dVarCodingSimulationRequest may be passed; any other request
        // type throws ClassCastException.
        Asam3dVarCodingSimulationRequest varCodingRequest = (Asam3dVarCodingSimulationRequest) request;
        // Only enabled parameters of the domain are turned into fragments.
        List<Asam3dParameter> paramList = varCodingRequest.getVarCodingDomainAsContainer().getEnabledContents(Asam3dParameter.class);
        Asam3dSimulationFragmentSupport.createSimulationChildren(paramList, this);
    }
}
