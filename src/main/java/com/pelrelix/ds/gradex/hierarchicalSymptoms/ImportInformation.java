package com.pelrelix.ds.gradex.hierarchicalSymptoms;

import com.pelrelix.ds.gradex.atom.GrAtom;

/**
 * Information about the import of a hierarchical symptom tree, placed in the tree's root; its
 * identifier names the imported tree version.
 */
public class ImportInformation extends GrAtom {

    public String getXmlTag() {
        return "IMPORT-INFORMATION";
    }

    /** @return the version of the imported symptom tree */
    public String getVersion() {
        // The version is stored as the atom's identifier; this class keeps no separate field.
        return getIdentifier();
    }
}
