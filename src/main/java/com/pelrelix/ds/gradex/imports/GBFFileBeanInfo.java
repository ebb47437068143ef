/*
 * Gives bean introspection a descriptor for GBFFile, named by the first resource entry under this
 * class's own ID.
 */
package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * Bean info for GBF file.
 */
public class GBFFileBeanInfo extends ImportedObjectBeanInfo {
  private static final int CLSID = 2040;

  protected Class getBeanClass() {
    return GBFFile.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return getBeanDescriptor(Res.get(CLSID, 1));
  }

}
