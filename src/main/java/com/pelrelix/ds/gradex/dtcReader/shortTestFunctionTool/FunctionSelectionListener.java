/*
 * Callbacks from a function tree view: a changed selection path, a double click, and a click on
 * CCI function data.
 */
package com.pelrelix.ds.gradex.dtcReader.shortTestFunctionTool;

import com.pelrelix.ds.gradex.dtcReader.common.CCIFunctionItemData;

import javax.swing.tree.TreePath;

public interface FunctionSelectionListener
{

   public void changeSelection(TreePath selectedElement);

   public void doubleClickSelection();

   public void cciClicked(CCIFunctionItemData data);

}
