/*
 * Returns the base document element value or, when that is empty per StringUtilities, the integer
 * field item's constraint text from FieldItemHtmlItemPresenterUtilities.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

public class InDiaPresenterIntegerFieldItemHtmlItemPresenter extends
        PresenterIntegerFieldItemHtmlItemPresenter {

    protected String getDocumentElementStringValue() {
        String value = super.getDocumentElementStringValue();
        if (StringUtilities.isEmptyString(value)) {
            PresenterIntegerFieldItem field = (PresenterIntegerFieldItem)getItem();
            return FieldItemHtmlItemPresenterUtilities.getConstraint(field);
        }
        return value;
    }

}
