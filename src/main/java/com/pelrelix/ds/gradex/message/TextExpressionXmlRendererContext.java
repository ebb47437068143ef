/*
 * Callback through which TextExpressionSupport builds XML: it creates child elements, sets
 * attributes and marks XD types, with selector handling off by default.
 */
package com.pelrelix.ds.gradex.message;

import org.w3c.dom.Element;

public interface TextExpressionXmlRendererContext {

    public void setAttribute(Element elem, String name, String value);

    public void setAttributeTypeXD(Element elem);

    //
    // Single method for creating TextExpression
    //
    public Element createElement(Element parent, String tagName);

    default boolean shouldHandleSelectors() {
        return false;
    }
}
