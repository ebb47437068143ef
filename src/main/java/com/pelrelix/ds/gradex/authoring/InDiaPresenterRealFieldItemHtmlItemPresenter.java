/*
 * Returns the base document element value or, when that is empty per StringUtilities, the real
 * field item's constraint text from FieldItemHtmlItemPresenterUtilities.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.util.StringUtilities;

public class InDiaPresenterRealFieldItemHtmlItemPresenter extends
        PresenterRealFieldItemHtmlItemPresenter {

    protected String getDocumentElementStringValue() {
        String value = super.getDocumentElementStringValue();
        if (StringUtilities.isEmptyString(value)) {
            PresenterRealFieldItem field = (PresenterRealFieldItem)getItem();
            return FieldItemHtmlItemPresenterUtilities.getConstraint(field);
        }
        return value;
    }
}
