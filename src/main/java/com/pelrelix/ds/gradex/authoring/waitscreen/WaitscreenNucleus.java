package com.pelrelix.ds.gradex.authoring.waitscreen;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a Waitscreen.
 */
public class WaitscreenNucleus extends TacticSupportNucleus {

    private Object image;
    private Object text;
    private boolean cancel;
    private Object tree;

    public Object getImage() {
        return image;
    }

    /**
     * Setters return the previous value so Waitscreen can fire change events with it.
     */
    public Object setImage(Object image) {
        Object old = this.image;
        this.image = image;
        return old;
    }

    public Object getText() {
        return text;
    }

    public Object setText(Object text) {
        Object old = this.text;
        this.text = text;
        return old;
    }

    public boolean getCancel() {
        return cancel;
    }

    public boolean setCancel(boolean cancel) {
        boolean old = this.cancel;
        this.cancel = cancel;
        return old;
    }

    public Object getTree() {
        return tree;
    }

    public Object setTree(Object tree) {
        Object old = this.tree;
        this.tree = tree;
        return old;
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Fields are read in the order written: image, text, cancel, tree. Changing one side alone
        // breaks stored models.
        image = in.readObject();
        text = in.readObject();
        cancel = in.readBoolean();
        tree = in.readObject();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        out.writeObject(image);
        // Text and tree are written through writeReference with the owner, the image as a plain
        // object; reading takes all three back with readObject.
        writeReference(out, owner, text);
        out.writeBoolean(cancel);
        writeReference(out, owner, tree);
    }
}
