/*
 * Positive response to a domain-write or fragments-write variant-coding request; it adds no
 * fields, only its XML tag and an icon.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.device.PositiveResponse;
import com.pelrelix.ds.gradex.simulation.SimulationResponse;

import java.awt.Image;

/**
 * The Container used for a positive write Asam3dVarCodingSimulationRequest
 */
public class Asam3dSimulationVarCodingWriteResponse extends ContainerAtom implements PositiveResponse,
                                                                                     SimulationResponse
{
    @Override
    public String getXmlTag() {
        return "ASAM3D-SIM-VARCODING-WRITE-RESPONSE-C";
    }

    /**
     * The Bean getIcon method.
     */
    @Override
    public Image getIcon(int kind) {
        // Uses the same icon source class as the domain-read response.
        return Base.getIcon(DefaultAsam3dSimulationResponseCase.class, kind);
    }
}
