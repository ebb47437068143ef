package com.pelrelix.ds.gradex.imports;

/**
 * SLI file.
 * 
 * @doc.context java
 */
public class SLIFile extends ImportedObject {

   /**
    * Extension without the leading dot.
    */
   public String getFileExtension() {
      return "sli";
   }
}
