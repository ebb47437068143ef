/*
 * Makes an end-of-PDU response parameter hand stale-child handling to a variable-length helper
 * once a response parameter has been set, and use the inherited clearing before that.
 */
package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.Collection;

public class DcxEndOfPduResponseParameter extends EndOfPduResponseParameter {
    private VariableLengthResponseParameterSupport variableSupport = null;
    
    @Override
    public void setMCDResponseParameter(String dataConnectorName,MCDResponseParameter responseParam, ObserverAttributes observerAtts, RowForTableMap rowMap) {
        // Created before the superclass call, so any handleStaleChildren call made during that
        // call already reaches the helper; each call replaces the previous helper.
        variableSupport = new VariableLengthResponseParameterSupport(this);
        super.setMCDResponseParameter(dataConnectorName, responseParam, observerAtts, rowMap);
        variableSupport.setMCDResponseParameter(dataConnectorName, responseParam, observerAtts, rowMap);
    }
    
    protected void handleStaleChildren(Collection<?> staleObjects,String dataConnectorName,ObserverAttributes observerAtts, RowForTableMap rowMap) {
        if (variableSupport != null) { // only set once setMCDResponseParameter has run
            variableSupport.handleStaleChildren(staleObjects, dataConnectorName, observerAtts, rowMap);
        } else {
            clearStaleChildren(staleObjects, dataConnectorName, observerAtts, rowMap);
        }
    }

}
