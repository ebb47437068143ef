package com.pelrelix.ds.gradex.swing;

/**
      This interface defines a dialog pane that can return information and display status information.
  */

public interface ReportingDialogPane extends DialogPane
{
   /**
    * Property names for change notifications about the prompt and the error message shown on the
    * dialog.
    */
   final public static String PROPERTY_PROMPT = "prompt";
   final public static String PROPERTY_ERROR  = "error";

   /**
         @return A prompt displayed on the dialog window, can return <code>NULL</code>.
     */

   public String getPrompt();

   /**
         @return An additional message displayed on the dialog window, can return <code>NULL</code>.
     */

   public String getError();
}
