package com.pelrelix.ds.gradex.dasti;

import com.pelrelix.ds.gradex.atom.ContainerNucleus;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Disk Atomic Structure Tree Picture Importer. <br>
 */
@Deprecated
public class DastiPictureImporterNucleus extends ContainerNucleus {

    /**
     * Starts at 1, not 0, for a new importer that was never read from a stream.
     */
    private int importCounter = 1;

    /**
     * Returns the current import counter value.
     * 
     * @return the import counter.
     */
    public int getImportCounter() {
        return importCounter;
    }

    /**
     * Sets the current import counter value.
     * 
     * @param importCounter
     *            the import counter.
     * @return the previous import counter.
     */
    public int setImportCounter(int importCounter) {
        int old = this.importCounter;

        this.importCounter = importCounter;

        return old;
    }

    // ********************************************************
    //
    // Methods from the ModelObject interface.
    //
    // --------------------------------------------------------

    /**
     * Writes the contents of this nucleus to the given {@link ModelOutput}.
     * 
     * @param out
     *            the output to write to.
     * @param owner
     *            the atom which contains this nucleus.
     * @throws IOException
     *             any I/O exception that occurred during serialization.
     */
    @Override
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        // The superclass state is written first; readObject reads in the same order, so the two
        // must stay in step.
        super.writeObject(out, owner);
        // Written as a single integer after the container data; any field added later must go in
        // the same place in both methods.
        out.writeInteger(getImportCounter());
    }

    /**
     * Reads the contents of this nucleus from the given {@link ModelInput}.
     * 
     * @param in
     *            the input to read from.
     * @param owner
     *            the atom which contains this nucleus.
     * @throws IOException
     *             any I/O exception that occurred during serialization.
     */
    @Override
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);

        // Overwrites the default of 1 with the stored value, so a stream written without this
        // integer cannot be read.
        importCounter = in.readInteger();
    }

}
