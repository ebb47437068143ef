package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.service.ServiceSelector;

/**
 * An atom that names the selector under which services (customizers, presenters) are looked up for it.
 */
public interface SupportsSelectorBase {

    /**
     * Services for this atom, such as customizers and presenters, are looked up under the returned
     * selector.
     */
    ServiceSelector getServiceSelector();
}
