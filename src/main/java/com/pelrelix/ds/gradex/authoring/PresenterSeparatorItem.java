package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * A row of a presenter tactic's screen that separates the rows above from those below.
 */
public class PresenterSeparatorItem extends GrAtom implements PresenterTacticChild {

    /**
     * The tag that names this item in the XML form of the model.
     */
    public String getXmlTag() {
        return "PRESENTER-SEPARATOR-ITEM";
    }
}
