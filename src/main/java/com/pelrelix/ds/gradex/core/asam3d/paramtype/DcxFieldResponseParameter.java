package com.pelrelix.ds.gradex.core.asam3d.paramtype;

import asam.d.MCDResponseParameter;

import com.pelrelix.ds.gradex.interactor.ObserverAttributes;

import java.util.Collection;

/**
 * Field response parameter that switches to variable-length handling once a response parameter has
 * been set.
 */
public class DcxFieldResponseParameter extends FieldResponseParameter
{
  private VariableLengthResponseParameterSupport variableSupport = null;

  /**
   * The support object is created before the superclass call so that stale children found during
   * that call are passed to it rather than cleared.
   */
  public void setMCDResponseParameter(String variant, MCDResponseParameter mcdResponseParameterValue, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap)
  {
    variableSupport = new VariableLengthResponseParameterSupport(this);
    super.setMCDResponseParameter(variant, mcdResponseParameterValue, observerAttributes, rowForTableMap);
    variableSupport.setMCDResponseParameter(variant, mcdResponseParameterValue, observerAttributes, rowForTableMap);
  }

  /**
   * Before any response parameter is set, stale children are simply cleared.
   */
  protected void handleStaleChildren(Collection<?> staleChildren, String variant, ObserverAttributes observerAttributes, RowForTableMap rowForTableMap)
  {
    if (variableSupport!=null) variableSupport.handleStaleChildren(staleChildren, variant, observerAttributes, rowForTableMap);
    else clearStaleChildren(staleChildren, variant, observerAttributes, rowForTableMap);
  }
}
