/*
 * Gives bean introspection a descriptor for CFFFile, named by the first resource entry under this
 * class's own ID.
 */
package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * Bean info for CFF file.
 */
public class CFFFileBeanInfo extends ImportedObjectBeanInfo {
  private static final int CLSID = 2038;

  protected Class getBeanClass() {
    return CFFFile.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return getBeanDescriptor(Res.get(CLSID, 1));
  }

}
