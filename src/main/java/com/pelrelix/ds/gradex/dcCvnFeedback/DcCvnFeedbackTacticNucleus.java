package com.pelrelix.ds.gradex.dcCvnFeedback;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.NucleusUtilities;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a DcCvnFeedbackTactic.
 */
public class DcCvnFeedbackTacticNucleus extends TacticSupportNucleus {

    Object path;
    String fileName;
    String cvnFileName;
    String groupName;
    Object faxFormPresenter;

    /**
     * Fields are read in exactly the order writeObject writes them, after the superclass state; a
     * new field must go in the same position in both methods.
     */
    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        path = in.readObject();
        fileName = in.readString();
        cvnFileName = in.readString();
        groupName = in.readString();
        faxFormPresenter = in.readObject();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // path is written as a file object and faxFormPresenter as a reference, while readObject
        // reads both back as plain objects.
        NucleusUtilities.writeFileObject(out, owner, path);
        out.writeString(fileName);
        out.writeString(cvnFileName);
        out.writeString(groupName);
        writeReference(out, owner, faxFormPresenter);
    }
}
