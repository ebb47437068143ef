/*
 * Gives bean introspection a descriptor for IniFile, named by the first resource entry under this
 * class's own ID.
 */
package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * Bean info for INI file.
 */
public class IniFileBeanInfo extends ImportedObjectBeanInfo {
  private static final int CLSID = 2041;

  protected Class getBeanClass() {
    return IniFile.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return getBeanDescriptor(Res.get(CLSID, 1));
  }

}
