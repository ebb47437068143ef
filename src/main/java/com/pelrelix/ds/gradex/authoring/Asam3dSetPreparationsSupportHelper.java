package com.pelrelix.ds.gradex.authoring;

import java.math.BigDecimal;

/**
 * A helper class for the adaptor. The intended functionality for both concrete implementations of GAL and CAESAR is the
 * same. However, the possible data types for Asam parameters varies for each implementation. For this reason both cases
 * are delegated to an implementation of this helper class.
 */
public abstract class Asam3dSetPreparationsSupportHelper
{

    /**
     * Determines whether the parameter is a float or an integer parameter type.
     * 
     * @return whether the parameter is a float-point parameter type
     */
    public abstract boolean isFloatParameter();

    /**
     * Returns all the Asam parameters contained in the request parameter folder.
     * 
     * @return all the Asam parameters
     */
    public abstract Object[] getAsamParameters();

    /**
     * Returns whether the defining parameter for the preparation has the right data type to be set or not.
     * 
     * @return whether the defining parameter is a numerical type
     */
    public abstract boolean isValidParameterToSet();

    /**
     * Sets the corresponding value of this preparation Asam parameter.
     * 
     * @param value the new value
     */
    public abstract void setValue(BigDecimal value);

    /**
     * Converts the value to the number type matching the given MCD data type code.
     */
    public static Number translateValue(final BigDecimal value, final int mcdDataType)
    {
        // Float and double codes convert with rounding, while every integer code uses an exact
        // conversion that throws ArithmeticException on a fraction or an out-of-range value; for
        // example 300 fails for code 9 because it does not fit a byte.
        switch (mcdDataType)
        {
            case 4:
                return value.floatValue();
            case 5:
                return value.doubleValue();
            case 9:
                return value.byteValueExact();
            case 7:
            case 10:
                return value.intValueExact();
            case 6:
            case 13:
                return value.shortValueExact();
            case 8:
            case 11:
                return value.longValueExact();
            case 12:
                return value.toBigIntegerExact();
            default:
                // Codes outside 4 to 13 are rejected, matching the numerical code set accepted by
                // the GAL helper.
                throw new IllegalArgumentException("Invalid MCD data type");
        }
    }
}
