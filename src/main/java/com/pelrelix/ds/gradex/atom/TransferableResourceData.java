/*
 * Holds a resource together with an arbitrary description object. Both fields are final, are set
 * once in the constructor and are read through getters, and neither is checked for null.
 */
package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.gradex.base.features.Resource;

/**
 * A resource together with its description.
 */
public class TransferableResourceData {
    final Resource resource;
    final Object resourceDescription;

    public TransferableResourceData(Resource resource, Object resourceDescription) {
        this.resource = resource;
        this.resourceDescription = resourceDescription;
    }

    public Resource getResource() {
        return resource;
    }

    public Object getResourceDescription() {
        return resourceDescription;
    }
}
