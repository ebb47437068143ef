package com.pelrelix.ds.gradex.authoring.quantity;

/**
 * A converter atom below a quantity observer (it turns the observed quantity into another unit or
 * text); environment data indexes it with the parameter it converts.
 */
public interface ConverterBeanSupport extends ConverterBean
{
}
