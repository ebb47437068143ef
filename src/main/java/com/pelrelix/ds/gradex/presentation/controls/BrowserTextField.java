/*
 * An abstract JTextField subtype for browser views. Every constructor forwards unchanged to the
 * JTextField constructor with the same signature, so subclasses add any extra behaviour.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.JTextField;
import javax.swing.text.Document;

public abstract class BrowserTextField extends JTextField {


  private static final long serialVersionUID = 2199386136300139801L;


  public BrowserTextField() {
    super();
  }


  public BrowserTextField(Document doc, String text, int columns) {
    super(doc, text, columns);
  }


  public BrowserTextField(int columns) {
    super(columns);
  }


  public BrowserTextField(String text, int columns) {
    super(text, columns);
  }


  public BrowserTextField(String text) {
    super(text);
  }
}
