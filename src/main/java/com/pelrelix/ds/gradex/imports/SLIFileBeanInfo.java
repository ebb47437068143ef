/*
 * Gives bean introspection a descriptor for SLIFile, named by the first resource entry under this
 * class's own ID.
 */
package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * Bean info for SLI file.
 */
public class SLIFileBeanInfo extends ImportedObjectBeanInfo {
  private static final int CLSID = 2478;

  protected Class getBeanClass() {
    return SLIFile.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return getBeanDescriptor(Res.get(CLSID, 1));
  }

}
