/*
 * A plain JTextArea subtype for browser views. Each constructor passes its arguments straight to
 * the JTextArea constructor with the same signature, so it adds no state or behaviour of its own.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class BrowserTextArea extends JTextArea {

  private static final long serialVersionUID = 9119601418949995941L;

  
  
  public BrowserTextArea() {
    super();
  }

  public BrowserTextArea(Document doc, String text, int rows, int columns) {
    super(doc, text, rows, columns);
  }

  public BrowserTextArea(Document doc) {
    super(doc);
  }

  public BrowserTextArea(int rows, int columns) {
    super(rows, columns);
  }

  public BrowserTextArea(String text, int rows, int columns) {
    super(text, rows, columns);
  }

  public BrowserTextArea(String text) {
    super(text);
  }

}
