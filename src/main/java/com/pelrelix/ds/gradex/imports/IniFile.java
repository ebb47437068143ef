package com.pelrelix.ds.gradex.imports;

/**
 * INI file.
 * 
 * @doc.context java
 */
public class IniFile extends ImportedObject {

   /**
    * Extension without the leading dot.
    */
   public String getFileExtension() {
      return "ini";
   }
}
