package com.pelrelix.ds.gradex.authoring.quantity;

/**
 * A model object that converts the quantity of the observer it is placed in (for example into a
 * text of a table); observers list their converter beans.
 */
public interface ConverterBean {
}
