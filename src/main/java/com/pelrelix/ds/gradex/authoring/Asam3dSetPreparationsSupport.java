package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3d;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameter;
import com.pelrelix.ds.gradex.value.Variable;

import java.math.BigDecimal;

/**
 * Presentation support class for setting the preparation parameter of a {@link GrAtom} GRADeX object.
 * 
 */
public class Asam3dSetPreparationsSupport
{
    private final GrAtom preparation;

    private Asam3dSetPreparationsSupportHelper helper;

    public Asam3dSetPreparationsSupport(PresenterValueActuationItem bean)
    {
        this.preparation = bean.getPreparationBean();
        this.helper = createHelper(bean.getPreparationAsAsam3dParameter());
    }

    private Asam3dSetPreparationsSupportHelper createHelper(ICAsam3dParameter asamParam)
    {
        // The implementor decides which helper is built, and the parameter is cast to GrAtom for
        // both kinds; any other implementor fails the constructor.
        if (asamParam.getImplementor() == ICAsam3d.Implementor.CAESAR)
        {
            return new Asam3dSetPreparationsSupportHelperCaesar((GrAtom) asamParam);
        }

        if (asamParam.getImplementor() == ICAsam3d.Implementor.CORE)
        {
            return new Asam3dSetPreparationsSupportHelperGAL((GrAtom) asamParam);
        }

        throw new IllegalArgumentException("Unknown implementor of ICAsam3dParameter.");
    }

    /**
     * Return the array of predefined factors for Asam requests.
     * 
     * @return array of Asam model parameters (<code>Object[]</code>)
     */
    public Object[] getRequestParameters()
    {
        return this.helper.getAsamParameters();
    }

    /**
     * Set a new value on the preparation parameter.
     * 
     * @param sValue new value
     * @return the new value as String
     */
    public String setPreparation(String sValue)
    {
        // Throws NumberFormatException when sValue is not a decimal number, so nothing reaches the
        // helper in that case.
        BigDecimal newValue = new BigDecimal(sValue);
        String val = null;

        if (isFloatParameter())
        {
            // Plain notation avoids exponent form, so "1E+3" comes back as "1000".
            val = newValue.toPlainString();
        }
        else
        {
            // An integer parameter rejects a fractional input here with ArithmeticException (for
            // example "2.5"), before setValue runs, so the parameter keeps its old value.
            val = newValue.toBigIntegerExact().toString();
        }
        // The full BigDecimal is passed on, not the formatted string, and translateValue narrows
        // it again to the parameter's own data type.
        this.helper.setValue(newValue);

        return val;
    }

    /**
     * Returns whether the concrete implementation of an Asam3d parameter class is considered valid for setting its
     * value or not.
     * 
     * @return whether the concrete implementation of an Asam3d parameter class is considered valid for setting its
     *         value or not
     */
    public boolean isValidParameterToSet()
    {
        return this.helper.isValidParameterToSet();
    }

    /**
     * Return whether the type of the preparation parameter is floating-point or not.
     * 
     * @return whether the preparation parameter is a floating-point or not
     */
    public boolean isFloatParameter()
    {
        return this.helper.isFloatParameter();
    }

    /**
     * Return the current value of the preparation parameter.
     * 
     * @return preparation as string
     */
    public String getPreparationAsString()
    {
        // Only Variable atoms have a readable value; for any other kind the caller gets null
        // rather than a number.
        if (preparation instanceof Variable)
                {
            Variable intVar = (Variable) preparation;
            if (null == intVar.getValue())
            {
                // An unset variable is shown as zero instead of null.
                return "0";
            }

            return intVar.getValue().toString();
        }

        return null;
    }

}
