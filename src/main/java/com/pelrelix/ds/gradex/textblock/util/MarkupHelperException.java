/*
 * Checked exception with a message only; MarkupHelper throws it for malformed markup.
 */
package com.pelrelix.ds.gradex.textblock.util;

public class MarkupHelperException extends Exception {
  public MarkupHelperException(String aText) {
    super(aText);
  }
}
