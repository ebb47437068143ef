package com.pelrelix.ds.gradex.imports;

/**
 * CCF file.
 * 
 * @doc.context java
 */
public class CCFFile extends ImportedObject {

   /**
    * Extension without the leading dot.
    */
   public String getFileExtension() {
      return "ccf";
   }
}
