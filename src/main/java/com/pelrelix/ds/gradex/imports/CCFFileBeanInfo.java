/*
 * Gives bean introspection a descriptor for CCFFile, named by the first resource entry under this
 * class's own ID.
 */
package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * Bean info for CCF file.
 */
public class CCFFileBeanInfo extends ImportedObjectBeanInfo {
  private static final int CLSID = 2037;

  protected Class getBeanClass() {
    return CCFFile.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return getBeanDescriptor(Res.get(CLSID, 1));
  }

}
