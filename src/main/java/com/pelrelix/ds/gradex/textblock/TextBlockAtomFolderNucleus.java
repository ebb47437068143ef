package com.pelrelix.ds.gradex.textblock;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.GrXmlObjectNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Nucleus of a <code>TextBlockAtomFolder</code>, holding the maximum search results size.
 */
public class TextBlockAtomFolderNucleus extends GrXmlObjectNucleus
{
    /**
     * Default limit used until a value is set or read from a stream.
     */
    private int maxSearchResultsSize = 100;


    /**
     * Return the maximum number of results that are returned for a single search.
     * @return The greatest number of results returned for any single search request.
     */
    public int getMaxSearchResultsSize()
    {
        return maxSearchResultsSize;
    }


    /**
     * Limit the number of results returned for any single search request to the given limit.
     * @param aSize is the greatest number of results to be returned for any given request.
     */
    public void setMaxSearchResultsSize(int aSize)
    {
        maxSearchResultsSize = aSize;
    }


    /**
     * Updated to support the serialization of objects.
     * @param out The ModelOutput to which this object is written.
     * @param owner The GrAtom owning this nucleus.
     * @exception IOException propagated from superclass.
     */
    public void writeObject(ModelOutput out, GrAtom owner) throws IOException
    {
        super.writeObject(out, owner);
        // Written after the superclass data; readObject must read in the same order.
        out.writeInteger(maxSearchResultsSize);
    }

    /**
     * Updated to support the deserialization of objects
     * @param in the incoming ModelInput mechanism.
     * @param owner The GrAtom owning this nucleus.
     * @exception IOException propagated from superclass
     */
    public void readObject(ModelInput in, GrAtom owner) throws IOException
    {
        super.readObject(in, owner);
        // Stored data must contain this integer after the superclass fields.
        maxSearchResultsSize = in.readInteger();
    }
}
