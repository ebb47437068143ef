/*
 * Abstract browser toolbar built on GrToolBar. The orientation constructor calls init, which makes
 * the bar non-floatable.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.swing.GrToolBar;

public abstract class BrowserToolBar extends GrToolBar {

  private static final long serialVersionUID = 3018582204528869887L;

  
  
  /**
   * Unlike the orientation constructor, this one does not call init.
   */
  public BrowserToolBar() {
    super();
  }

  public BrowserToolBar(int orientation) {
    super(orientation);
    init();
  }

  protected void init() {
    this.setFloatable(false);
  }
  
}
