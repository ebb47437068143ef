/*
 * Wraps another field item and forwards its observer and value atom. When the wrapped item's value
 * text is empty, FieldItemHtmlItemPresenterUtilities.getConstraint supplies the text instead.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.ValueObserverModel;
import com.pelrelix.ds.util.StringUtilities;

public final class PresenterFieldItemDai extends PresenterFieldItem {

    private PresenterFieldItem item;

    public PresenterFieldItemDai(PresenterFieldItem item) {
        super();
        this.item = item;
    }

    @Override
	public ValueObserverModel getObserver() {
        return item.getObserver();
    }
    
    @Override
	public GrAtom getValueAtom() {
        return item.getValueAtom();
    }

    @Override
    public String getValueAsString() {
        String res = item.getValueAsString();
        if(StringUtilities.isEmptyString(res)) {
            res = FieldItemHtmlItemPresenterUtilities.getConstraint(item);
        }

        return res;
    }

}
