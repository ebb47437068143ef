/*
 * Returns the base document element value or, when that is empty per StringUtilities, the
 * constraint text from FieldItemHtmlItemPresenterUtilities for the byte-array field item.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

public class InDiaPresenterByteArrayFieldItemHtmlItemPresenter extends
        PresenterByteArrayFieldItemHtmlItemPresenter {

    protected String getDocumentElementStringValue() {
        String value = super.getDocumentElementStringValue();
        if (StringUtilities.isEmptyString(value)) {
            PresenterByteArrayFieldItem field = (PresenterByteArrayFieldItem)getItem();
            return FieldItemHtmlItemPresenterUtilities.getConstraint(field);
        }
        return value;
    }
}
