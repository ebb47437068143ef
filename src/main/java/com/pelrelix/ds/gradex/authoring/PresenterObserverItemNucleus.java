package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a PresenterObserverItem: the observer, the value limits, the display range,
 * visibility and display type. Each setter returns the previous value.
 */
public class PresenterObserverItemNucleus extends ContainerNucleus {

    private Object observer;
    private Object minVal;
    private Object maxVal;
    private Object minDisplay;
    private Object maxDisplay;
    /**
     * Visible by default; displayType starts at 0, which is DISPLAY_DIGITAL.
     */
    private boolean visible = true;
    private int displayType;

    public Object getObserver() {
        return observer;
    }

    /**
     * Returns the old value so the owning item can fire its change event after storing the new
     * one.
     */
    public Object setObserver(Object observer) {
        Object old = this.observer;
        this.observer = observer;
        return old;
    }

    public Object getMinVal() {
        return minVal;
    }

    public Object setMinVal(Object minVal) {
        Object old = this.minVal;
        this.minVal = minVal;
        return old;
    }

    public Object getMaxVal() {
        return maxVal;
    }

    public Object setMaxVal(Object maxVal) {
        Object old = this.maxVal;
        this.maxVal = maxVal;
        return old;
    }

    public Object getMinDisplay() {
        return minDisplay;
    }

    public Object setMinDisplay(Object minDisplay) {
        Object old = this.minDisplay;
        this.minDisplay = minDisplay;
        return old;
    }

    public Object getMaxDisplay() {
        return maxDisplay;
    }

    public Object setMaxDisplay(Object maxDisplay) {
        Object old = this.maxDisplay;
        this.maxDisplay = maxDisplay;
        return old;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean setVisible(boolean visible) {
        boolean old = this.visible;
        this.visible = visible;
        return old;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int setDisplayType(int displayType) {
        int old = this.displayType;
        this.displayType = displayType;
        return old;
    }

    /**
     * The field order must match writeObject exactly; a new field goes at the same position in
     * both methods.
     */
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        observer = in.readObject();
        minVal = in.readObject();
        maxVal = in.readObject();
        minDisplay = in.readObject();
        maxDisplay = in.readObject();
        visible = in.readBoolean();
        displayType = in.readInteger();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // The five reference fields go through writeReference and are read back with readObject;
        // visibility and type are written as plain values.
        writeReference(out, owner, observer);
        writeReference(out, owner, minVal);
        writeReference(out, owner, maxVal);
        writeReference(out, owner, minDisplay);
        writeReference(out, owner, maxDisplay);
        out.writeBoolean(visible);
        out.writeInteger(displayType);
    }
}
