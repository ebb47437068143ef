package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.authoring.quantity.ConverterBean;
import com.pelrelix.ds.quantity.Converter;
import com.pelrelix.ds.quantity.Quantity;

/**
 * A child of a quantity observer bean that works on its parent's observation.
 */
public interface QuantityObserverBeanChild {

    int getComparison();

    Quantity getObservationRange();

    ConverterBean[] getQuantityConverterBeans();

    Converter[] getQuantityConverters();

    boolean isParent(Object container);
}
