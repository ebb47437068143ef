package com.pelrelix.ds.gradex.imports;

/**
 * CTF file.
 * 
 * @doc.context java
 */
public class CTFFile extends ImportedObject {

   /**
    * Extension without the leading dot.
    */
   public String getFileExtension() {
      return "ctf";
   }
}
