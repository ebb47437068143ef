/*
 * Holds the folder's tolerance string and persists it after the base folder data. The read and
 * selected identifiers are kept in Configuration, so tolerance is the only folder field stored
 * here. readObject must read in the order writeObject writes.
 */
package com.pelrelix.ds.gradex.core.asam3d.strings;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.core.asam3d.Asam3dFolderNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

public class Asam3dVCDcxMeaningFolderNucleus
    extends Asam3dFolderNucleus
{
    private String tolerance;

    /* ================================================================== */
    /*  Tolerance */
    /* ================================================================== */

    public String getTolerance()
    {
        return tolerance;
    }

    public String setTolerance( String value )
    {
        // Returns the prior value, which the folder passes as the old value when it fires its
        // tolerance property change.
        String old = tolerance;
        tolerance = value;
        return old;
    }

    /* ================================================================== */
    /*                             Persistence */
    /* ================================================================== */

    public void readObject( ModelInput in, GrAtom owner ) throws IOException
    {
        super.readObject( in, owner );
        
        // Read right after the superclass data, mirroring writeString in writeObject.
        tolerance = in.readString();
    }

    public void writeObject( ModelOutput out, GrAtom owner ) throws IOException
    {
        super.writeObject( out, owner );
        
        out.writeString( tolerance );
    }
}
