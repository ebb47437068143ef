package com.pelrelix.ds.gradex.verticalmenu;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.component.ComponentChild;

/**
 * An entry of the vertical menu; its type tells the menu which item to show.
 */
public abstract class VerticalMenuAtom extends GrAtom implements ComponentChild {

    /** The kinds of vertical-menu entries. */
    public enum Type {
        CC_MENU_ATOM
    }

    /**
     * A plain Nucleus: entries keep no persistent state of their own.
     */
    protected Nucleus createNucleus() {
        return new Nucleus();
    }

    /**
     * Each concrete entry answers its kind so the menu can pick the item to show.
     */
    public abstract Type getAtomType();
}
