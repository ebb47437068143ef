/*
 * Gives bean introspection a descriptor for CBFFile, named by the first resource entry under this
 * class's own ID.
 */
package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * Bean info for CBF file.
 */
public class CBFFileBeanInfo extends ImportedObjectBeanInfo {
  private static final int CLSID = 2036;

  protected Class getBeanClass() {
    return CBFFile.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return getBeanDescriptor(Res.get(CLSID, 1));
  }

}
