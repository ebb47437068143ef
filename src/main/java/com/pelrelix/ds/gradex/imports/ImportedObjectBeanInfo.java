package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.gradex.atom.GrAtomBeanInfo;

/**
 * Editor metadata of the imported files.
 */
public class ImportedObjectBeanInfo extends GrAtomBeanInfo {

    /**
     * Describes the abstract ImportedObject class.
     */
    protected Class getBeanClass() {
        return ImportedObject.class;
    }
}
