/*
 * Abstract JTree subtype for browser views. Its constructors forward unchanged to JTree, using the
 * default model or the given TreeModel.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public abstract class BrowserTree extends JTree {
  private static final long serialVersionUID = 9163764703803297785L;

  
  
  public BrowserTree() {
    super();
  }

  public BrowserTree(TreeModel newModel) {
    super(newModel);
  }

}
