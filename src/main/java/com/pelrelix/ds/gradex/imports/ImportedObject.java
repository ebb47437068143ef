package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * An imported data file of the model (for example a diagnosis database file); the subclasses name
 * its file extension.
 */
public abstract class ImportedObject extends GrAtom {

    /** @return the file extension without the leading dot */
    public abstract String getFileExtension();

    public String getXmlTag() {
        // For extension "odx" the tag is "ODX-FILE"; toUpperCase uses the default locale.
        return getFileExtension().toUpperCase() + "-FILE";
    }
}
