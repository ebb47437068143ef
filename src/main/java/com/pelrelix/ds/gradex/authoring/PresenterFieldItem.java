package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.value.Value;
import com.pelrelix.ds.gradex.value.ValueObserverModel;

/**
 * A row of a presenter tactic's screen that shows a value (a reference to a value atom); the
 * subclasses name the value's type.
 */
public class PresenterFieldItem extends PresenterItemBean {

    public static final String PROPERTY_VALUE = "value";

    private Object value;

    public Object getValue() {
        return value;
    }

    /**
     * Listeners get both the old and the new value under PROPERTY_VALUE.
     */
    public void setValue(Object value) {
        Object old = this.value;
        this.value = value;
        firePropertyChange(PROPERTY_VALUE, old, value);
    }

    /** @return the observed value the row shows, or null */
    public ValueObserverModel getObserver() {
        // The same stored reference is resolved to different types here and below; each getter
        // returns null when it is not of that type.
        return getRefObject(getValue(), ValueObserverModel.class);
    }

    /** @return the atom of the value the row shows, or null */
    public GrAtom getValueAtom() {
        return getRefObject(getValue(), GrAtom.class);
    }

    /** @return the shown value as text, or null without a value */
    public String getValueAsString() {
        // Null both when no Value atom is found and when that atom holds null.
        Value v = getRefObject(getValue(), Value.class);
        return v == null || v.getValue() == null ? null : v.getValue().toString();
    }
}
