package com.pelrelix.ds.gradex.imports;

/**
 * GBF file.
 * 
 * @doc.context java
 */
public class GBFFile extends ImportedObject {

   /**
    * Extension without the leading dot.
    */
   public String getFileExtension() {
      return "gbf";
   }
}
