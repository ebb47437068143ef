/*
 * Returns the base document element value or, when that is empty per StringUtilities, the byte
 * field item's constraint text from FieldItemHtmlItemPresenterUtilities.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

public class InDiaPresenterByteFieldItemHtmlItemPresenter extends PresenterByteFieldItemHtmlItemPresenter {

    protected String getDocumentElementStringValue() {
        String value = super.getDocumentElementStringValue();
        if (StringUtilities.isEmptyString(value)) {
            PresenterByteFieldItem field = (PresenterByteFieldItem)getItem();
            return FieldItemHtmlItemPresenterUtilities.getConstraint(field);
        }
        return value;
    }
}
