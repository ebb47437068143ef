/*
 * Describes Asam3dIgnitionMonitor as a bean; the descriptor text comes from the Res entry under
 * this CLSID, and the bean is put in the insert group.
 */
package com.pelrelix.ds.gradex.core.asam3d;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

public class Asam3dIgnitionMonitorBeanInfo extends Asam3dDiagServiceSupportBeanInfo {

  private static final int CLSID = 4776;

  protected Class getBeanClass() {

    return Asam3dIgnitionMonitor.class;
  }

  public BeanDescriptor getBeanDescriptor() {

    BeanDescriptor bd = getBeanDescriptor (Res.get (CLSID, 1));
    bd.setValue ("BeanGroup1", Asam3dBeanInfoSupport.INSERT_GROUP);
    return bd;
  }
  
}
