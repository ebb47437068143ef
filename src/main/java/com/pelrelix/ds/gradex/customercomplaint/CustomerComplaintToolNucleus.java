/*
 * Holds the raw values of CustomerComplaintTool's four properties and writes and reads them for
 * the model stream. Each setter swaps in the new value and returns the previous one, which the
 * tool passes as the old value of its property-change event.
 */
package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.AbstractToolNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * <p>The tool nucleus for {@link CustomerComplaintTool}.</p>
 */
public class CustomerComplaintToolNucleus extends AbstractToolNucleus {

    /**
     * Each field is written and read in this declaration order by writeObject and readObject.
     */
    private Object screenTitle;
    private Object noComplaintAvailable;
    private Object hsTree;
    private Object hideControlButtons;

    public Object getScreenTitle() {
        return screenTitle;
    }

    public Object setScreenTitle(Object title) {
        Object oldValue = screenTitle;
        screenTitle = title;
        return oldValue;
    }

    public Object getNoComplaintAvailabe() {
        return noComplaintAvailable;
    }

    public Object setNoComplaintAvailable(Object message) {
        Object oldValue = noComplaintAvailable;
        noComplaintAvailable = message;
        return oldValue;
    }

    public Object getHsTree() {
        return hsTree;
    }

    public Object setHsTree(Object hsTree) {
        Object oldValue = this.hsTree;
        this.hsTree = hsTree;
        return oldValue;
    }

    public Object getHideControlButtons() {
        return hideControlButtons;
    }

    public Object setHideControlButtons(Object hideControlButtons) {
        Object oldValue = this.hideControlButtons;
        this.hideControlButtons = hideControlButtons;
        return oldValue;
    }

    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        // The four values follow the superclass data in a fixed order that readObject must read
        // back identically, so adding a field means changing both methods.
        super.writeObject(out, owner);
        writeReference(out, owner, screenTitle);
        writeReference(out, owner, noComplaintAvailable);
        writeReference(out, owner, hsTree);
        writeReference(out, owner, hideControlButtons);
    }

    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        screenTitle = in.readObject();
        noComplaintAvailable = in.readObject();
        hsTree = in.readObject();
        // older schemas do not contain the hideControlButtons property
        if (in.getSchema() >= 321) {
            // With a schema below 321, for example 320, the field is not read and keeps its
            // current value, which is null on a freshly created nucleus.
            hideControlButtons = in.readObject();
        }
    }
}
