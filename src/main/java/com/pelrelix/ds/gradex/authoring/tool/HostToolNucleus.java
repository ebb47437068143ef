package com.pelrelix.ds.gradex.authoring.tool;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.tactic.AbstractToolNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a HostTool: its command line.
 */
public class HostToolNucleus extends AbstractToolNucleus {

    private String command;

    public String getCommand() {
        return command;
    }

    /**
     * Returns the previous command, so HostTool can fire a change event with the old value.
     */
    public String setCommand(String command) {
        String old = this.command;
        this.command = command;
        return old;
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Read after the inherited state, in the order writeObject writes it.
        command = in.readString();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        out.writeString(command);
    }
}
