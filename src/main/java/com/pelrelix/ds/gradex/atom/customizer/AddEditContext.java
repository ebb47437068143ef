/*
 * Edit context for an add: gives the target insert point and holds a flag for updating references.
 */
package com.pelrelix.ds.gradex.atom.customizer;

import com.pelrelix.ds.gradex.base.features.EditContext;

public interface AddEditContext extends EditContext {
    public InsertPoint getInsertPoint();
    
    public void setShouldUpdateReferences(boolean should);
    
    public boolean shouldUpdateReferences();
}
