/*
 * Adapts a CAESAR-side ASAM parameter atom for the preparation support. The type checks go by the
 * atom's Java class against fixed sets of variable classes, while setValue converts the value
 * through translateValue using the parameter's own data type code. Sibling parameters are read
 * from the nearest enclosing request parameter folder.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.asam3d.Asam3dRequestParameterFolder;
import com.pelrelix.ds.gradex.asam3d.paramtype.Asam3dParameter;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.BigIntegerVariable;
import com.pelrelix.ds.gradex.value.ByteVariable;
import com.pelrelix.ds.gradex.value.DoubleVariable;
import com.pelrelix.ds.gradex.value.IntegerVariable;
import com.pelrelix.ds.gradex.value.LongVariable;
import com.pelrelix.ds.gradex.value.RealVariable;
import com.pelrelix.ds.gradex.value.ShortVariable;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete implementation of the {@link Asam3dSetPreparationsSupportHelper} in the case of CAESAR implementation Asam 
 * parameters are used. 
 */
public class Asam3dSetPreparationsSupportHelperCaesar extends Asam3dSetPreparationsSupportHelper
{
    /**
     * The real and double variable classes. An atom that is an instance of either counts as
     * floating-point, which makes the support format values with toPlainString instead of as exact
     * integers.
     */
    private static final Set<Class<?>> FLOAT_TYPES = new HashSet<>(
            Arrays.asList(RealVariable.class, DoubleVariable.class));

    /**
     * The seven variable classes accepted as numeric. isValidParameterToSet tests the atom with
     * isInstance, so subclasses of these also match.
     */
    private static final Set<Class<?>> NUMERICAL_TYPES =
            new HashSet<>(Arrays.asList(RealVariable.class, DoubleVariable.class, ShortVariable.class,
                    IntegerVariable.class, LongVariable.class, ByteVariable.class, BigIntegerVariable.class));

    private final GrAtom parameter;

    public Asam3dSetPreparationsSupportHelperCaesar(GrAtom parameter)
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
        for (Class<?> valueType : NUMERICAL_TYPES)
        {
            if (valueType.isInstance(this.parameter))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isFloatParameter()
    {
        for (Class<?> valueType : FLOAT_TYPES)
        {
            if (valueType.isInstance(this.parameter))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setValue(BigDecimal value)
    {
        // Only Asam3dParameter atoms can be set, and any other atom throws. translateValue also
        // throws, before anything is written, on an unknown type code or when the value does not
        // fit exactly, for example 1.5 under an integer code.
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
