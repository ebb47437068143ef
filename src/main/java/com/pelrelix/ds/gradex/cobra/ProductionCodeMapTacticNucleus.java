/*
 * Holds the three settings of the production code map tactic in transient fields, so default Java
 * serialization skips them and they are saved through readObject and writeObject. Those two must
 * keep the same order after the superclass data: file name, code variable, then FIN. Writing uses
 * file-object and reference helpers, while reading takes each back as a plain object.
 */
package com.pelrelix.ds.gradex.cobra;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.NucleusUtilities;
import com.pelrelix.ds.gradex.tactic.TacticSupportNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
* Data class for {@link ProductionCodeMapTactic}.
*
*/
public class ProductionCodeMapTacticNucleus extends TacticSupportNucleus {
    private transient Object fileName;
    private transient Object codeVariable;
    private transient Object fin;

    /**
     * Returns the stored value as resolved by the utility against the owning atom, not the raw
     * field.
     */
    public Object getFileName(GrAtom owner) {
        return NucleusUtilities.readFileObject(owner, fileName);
    }

    public void setFileName(Object fileName) {
        this.fileName = fileName;
    }

    public Object getCodeVariable() {
        return codeVariable;
    }

    public void setCodeVariable(Object codeVariable) {
        this.codeVariable = codeVariable;
    }

    public Object getFin() {
        return fin;
    }

    public void setFin(Object fin) {
        this.fin = fin;
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        fileName = in.readObject();
        codeVariable = in.readObject();
        fin = in.readObject();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        NucleusUtilities.writeFileObject(out, owner, fileName);
        writeReference(out, owner, codeVariable);
        writeReference(out, owner, fin);
    }
}
