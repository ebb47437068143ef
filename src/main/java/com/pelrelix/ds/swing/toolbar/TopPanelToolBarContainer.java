/*
 * A ToolBarContainer that gives every added toolbar a new TopPanelToolBarUI before the base class
 * applies the lock state and adds it.
 */
package com.pelrelix.ds.swing.toolbar;

import java.awt.Component;

import javax.swing.JToolBar;

public class TopPanelToolBarContainer extends ToolBarContainer
{
  private static final int CLSID = 5337;
  
  protected void addImpl(Component comp, Object constraints, int index)
  {
  	if(comp instanceof JToolBar)
  	{
  		TopPanelToolBarUI toolbarUI = new TopPanelToolBarUI();
      JToolBar toolBar = (JToolBar)comp;
      toolBar.setUI(toolbarUI);
  	}
  	
  	super.addImpl(comp, constraints, index); 
  }
}
