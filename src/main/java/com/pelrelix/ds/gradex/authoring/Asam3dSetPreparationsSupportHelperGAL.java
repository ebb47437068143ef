/*
 * Adapts a core ASAM parameter atom, the kind the support selects for the CORE implementor, by
 * reading its data type code. That code decides validity, float formatting and the conversion done
 * by translateValue before the value is written. Atoms that are not Asam3dParameter are reported
 * as neither valid nor float, and setting them throws.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dRequestParameterFolder;
import com.pelrelix.ds.gradex.core.asam3d.paramtype.Asam3dParameter;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete implementation of the {@link Asam3dSetPreparationsSupportHelper} in the case of GAL Asam parameters are used.
 */
public class Asam3dSetPreparationsSupportHelperGAL extends Asam3dSetPreparationsSupportHelper
{

    /**
     * Codes 4 and 5 are the ones translateValue converts to float and double.
     */
    private static final Set<Integer> FLOAT_TYPES = new HashSet<>(
            Arrays.asList(Integer.valueOf(4), Integer.valueOf(5)));

    /**
     * Holds exactly the ten codes handled by translateValue's switch, so a parameter reported
     * valid never reaches its default exception. A value can still fail an exact conversion.
     */
    private static final Set<Integer> NUMERICAL_TYPES = new HashSet<>(Arrays.asList(Integer.valueOf(4),
            Integer.valueOf(5), Integer.valueOf(9),
            Integer.valueOf(6), Integer.valueOf(7),
            Integer.valueOf(8), Integer.valueOf(13),
            Integer.valueOf(10), Integer.valueOf(11),
            Integer.valueOf(12)));

    private final GrAtom parameter;

    public Asam3dSetPreparationsSupportHelperGAL(GrAtom parameter)
    {
        this.parameter = parameter;
    }

    @Override
    public Object[] getAsamParameters()
    {
        Asam3dRequestParameterFolder folder = parameter
                .getAncestor(Asam3dRequestParameterFolder.class);
        Collection<?> children = folder.getChildren(Asam3dParameter.class);
        return children.toArray(new Asam3dParameter[children.size()]);
    }

    @Override
    public boolean isValidParameterToSet()
    {
        if (this.parameter instanceof Asam3dParameter)
        {
            Asam3dParameter asam = (Asam3dParameter) this.parameter;

            return NUMERICAL_TYPES.contains(Integer.valueOf(asam.getDataType()));
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean isFloatParameter()
    {
        if (this.parameter instanceof Asam3dParameter)
        {
            Asam3dParameter asam = (Asam3dParameter) this.parameter;

            return FLOAT_TYPES.contains(Integer.valueOf(asam.getDataType()));
        }
        else
        {
            return false;
        }
    }

    @Override
    public void setValue(BigDecimal value)
    {
        // The type check repeats here because setValue may be called without
        // isValidParameterToSet. A value such as 300 under code 9 throws ArithmeticException from
        // byteValueExact.
        if (this.parameter instanceof Asam3dParameter)
        {
            Asam3dParameter asam = (Asam3dParameter) this.parameter;
            Number newValue = translateValue(value, asam.getDataType());
            asam.setValue(newValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid parameter type");
        }
    }
}
