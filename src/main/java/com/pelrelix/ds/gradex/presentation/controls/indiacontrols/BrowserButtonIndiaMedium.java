/*
 * Variant of the InDia button with a narrower fixed preferred size; wrapping, debouncing and
 * styling all come from the parent.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Medium-sized button to be used in the InDia area.
 *
 */
public class BrowserButtonIndiaMedium extends BrowserButtonInDia {

  public static final int PREFERRED_BUTTON_WIDTH_MEDIUM = 82;

  public BrowserButtonIndiaMedium() {
    super();
  }

  public BrowserButtonIndiaMedium(Action a) {
    super(a);
  }

  public BrowserButtonIndiaMedium(Icon icon) {
    super(icon);
  }

  public BrowserButtonIndiaMedium(String text, Icon icon) {
    super(text, icon);
  }

  public BrowserButtonIndiaMedium(String text) {
    super(text);
  }

  /**
   * Always 82 by 40, whatever the style or text, so the parent's DIALOG and empty-text sizes never
   * apply here.
   */
  public Dimension getPreferredSize() {
    return new Dimension(PREFERRED_BUTTON_WIDTH_MEDIUM, BrowserButtonInDia.BIG_BUTTON_HEIGHT);
  }

}
