package com.pelrelix.ds.gradex.imports;

/**
 * CFF file.
 * 
 * @doc.context java
 */
public class CFFFile extends ImportedObject {

   /**
    * Extension without the leading dot.
    */
   public String getFileExtension() {
      return "cff";
   }
}
