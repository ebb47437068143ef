/*
 * Returns the base document element value or, when that is empty per StringUtilities, the
 * constraint text from FieldItemHtmlItemPresenterUtilities for the big-integer field item.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

public class InDiaPresenterBigIntegerFieldItemHtmlItemPresenter extends
        PresenterBigIntegerFieldItemHtmlItemPresenter {

    protected String getDocumentElementStringValue() {
        String value = super.getDocumentElementStringValue();
        if (StringUtilities.isEmptyString(value)) {
            PresenterBigIntegerFieldItem field = (PresenterBigIntegerFieldItem)getItem();
            return FieldItemHtmlItemPresenterUtilities.getConstraint(field);
        }
        return value;
    }
}
