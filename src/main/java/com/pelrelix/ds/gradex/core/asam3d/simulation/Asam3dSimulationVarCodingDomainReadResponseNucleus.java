/*
 * Stores the byte array of a domain-read response and serialises it as a length prefix followed by
 * the bytes, with -1 as the length of a missing array.
 */
package com.pelrelix.ds.gradex.core.asam3d.simulation;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dSimulationVarCodingDomainReadResponseNucleus extends ContainerNucleus {

    private byte[] value;

    public byte[] getValue() {
        return this.value;
    }

    public byte[] setValue(byte[] value) {
        byte[] old = this.value;
        this.value = value;
        return old;
    }

    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        if (value != null) {
            out.writeInteger(value.length);
            out.writeBytes(this.value);
        } else {
            // Length -1 marks null, keeping it distinct from an empty array, which is written as
            // length 0 with no bytes after it.
            out.writeInteger(-1);
        }
    }

    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        int length = in.readInteger();
        // Any negative length, not only -1, reads back as null.
        if (length < 0) {
            this.value = null;
        } else {
            this.value = new byte[length];
            in.readBytes(this.value, length);
        }
    }

}
