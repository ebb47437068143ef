package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

/**
 * HTML presenter of a field item: a row with the title and the value as text.
 */
public class PresenterFieldItemHtmlItemPresenter extends HtmlItemPresenter {

    /**
     * Null for an object that is not a field item.
     */
    protected Object getVariable() {
        Object item = getObject();
        return item instanceof PresenterFieldItem ? ((PresenterFieldItem) item).getValueAtom() : null;
    }

    public String getDocumentElement() {
        String v = getDocumentElementStringValue();
        // A missing value is rendered as empty text; any other value is entity-encoded.
        return getRowStart() + StringUtilities.encodeEntities(v == null ? "" : v) + getRowEnd();
    }
}
