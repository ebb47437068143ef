package com.pelrelix.ds.gradex.imports;

/**
 * CBF file.
 * 
 * @doc.context java
 */
public class CBFFile extends ImportedObject {

   /**
    * Extension without the leading dot.
    */
   public String getFileExtension() {
      return "cbf";
   }
}
