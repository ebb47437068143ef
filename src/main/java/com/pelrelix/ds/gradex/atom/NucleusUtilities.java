package com.pelrelix.ds.gradex.atom;

import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Helpers for nuclei that keep a file property (a file name, a File, or a reference to a value).
 */
public final class NucleusUtilities {

    private NucleusUtilities() {
    }

    /** @return the stored file property, a path as its File (the file editor shows Files); FileObjectPropertyDescriptor resolves it to a File. */
    public static Object readFileObject(GrAtom owner, Object fileObject) {
        // A String becomes a File with that path. A File, a reference or null comes back
        // unchanged.
        return fileObject instanceof String ? new java.io.File((String) fileObject) : fileObject;
    }

    /** Writes a file property; a File is written as its path. */
    public static void writeFileObject(ModelOutput out, GrAtom owner, Object fileObject) throws IOException {
        // The reverse of readFileObject: a File goes out as its path string, so a path written
        // here reads back as an equal File.
        out.writeObject(fileObject instanceof java.io.File ? ((java.io.File) fileObject).getPath() : fileObject);
    }
}
