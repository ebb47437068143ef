/*
 * Declares a vertical-menu atom variant that is written under its own XML tag and reports the
 * CC_MENU_ATOM type to anyone calling getAtomType.
 */
package com.pelrelix.ds.gradex.customercomplaint.verticalmenu;

import com.pelrelix.ds.gradex.verticalmenu.VerticalMenuAtom;

public class VerticalMenuCustomerComplaintAtom extends
        VerticalMenuAtom {

    @Override
    public String getXmlTag() {
        return "VERTICAL-MENU-CustomerComplaintAtom"; //$NON-NLS-1$
    }

    @Override
    public VerticalMenuAtom.Type getAtomType() {
        return VerticalMenuAtom.Type.CC_MENU_ATOM;
    }
}
