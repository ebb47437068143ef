/*
 * Immutable holder of an environmental data identifier, its quantity and its MCD data type name,
 * as built by createEnvDataQuantity.
 */
package com.pelrelix.ds.gradex.core.asam3d.envdatafolder;

import com.pelrelix.ds.quantity.Quantity;

/**
 * <code>EnvDataQuantity</code> bundles identifier and quantity for environmental data
 * 
 */
public class EnvDataQuantity {

    private final String identifier;
    private final Quantity quantity;
    /**
     * Null when the value object is not a response parameter, and for error entries built from an
     * exception.
     */
    private final String mcdDataTypeName;

    /**
     * Constructor.
     */
    public EnvDataQuantity(String identifier, Quantity quantity, String mcdDataTypeName) {

        this.identifier = identifier;
        this.quantity = quantity;
        this.mcdDataTypeName = mcdDataTypeName;
    }

    public String getIdentifier() {

        return identifier;
    }

    public Quantity getQuantity() {

        return quantity;
    }

    public String getMcdDataTypeName() {

        return mcdDataTypeName;
    }
}
