package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.util.Collection;

/**
 * A pane that shows tables using a given presentation and accepts collections of items.
 */
public interface CustomPane {

  /**
   * Specifies the presentation to be used in tables.
   * 
   * @param fGrDeliveryPresentation
   *              SwingPresentation
   */
  void setPresentation(SwingPresentation fGrDeliveryPresentation);

  /**
   * Adds the items from the given collection to the pane.
   */
  void add(Collection finishedList);
}
