/*
 * Gives bean introspection a descriptor for CTFFile, named by the first resource entry under this
 * class's own ID.
 */
package com.pelrelix.ds.gradex.imports;

import com.pelrelix.ds.Res;

import java.beans.BeanDescriptor;

/**
 * Bean info for CTF file.
 */
public class CTFFileBeanInfo extends ImportedObjectBeanInfo {
   private static final int CLSID = 2039;

   protected Class getBeanClass() {
      return CTFFile.class;
   }

   public BeanDescriptor getBeanDescriptor() {
      return getBeanDescriptor(Res.get(CLSID, 1));
   }
}
