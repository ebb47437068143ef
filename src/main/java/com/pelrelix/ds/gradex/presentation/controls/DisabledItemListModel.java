/*
 * A list model that also reports whether the item at a given index is enabled.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import javax.swing.ListModel;

public interface DisabledItemListModel extends ListModel {

  boolean isItemEnabled(int index);

}
