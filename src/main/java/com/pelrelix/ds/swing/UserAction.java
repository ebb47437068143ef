/*
 * Defines an Action that also builds its own menu and toolbar components, plus string keys under
 * which such actions keep extra values such as icons, help topic and hot key.
 */
package com.pelrelix.ds.swing;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public interface UserAction extends Action
{
  public static final String LARGE_ICON = "largeIcon";
  public static final String MEDIUM_ICON = "mediumIcon";
  public static final String MENU = "menu";
  public static final String MERGE_ORDER = "mergeOrder";
  public static final String SHOW_INVERT_SELECTION = "showInvertSelection";
  
  public static final String KEY_CONTEXT_MENU = "contextMenu"; 
  public static final String KEY_CUSTOMIZER_TOOLBAR = "customizerToolBar";
  public static final String KEY_TOOLBAR = "toolBar";
  
  public static final String KEY_DEFAULT_CAPABLE = "defaultCapable";
  public static final String HELP_TOPIC = "helpTopic";
  public static final String HOT_KEY = "hotKey";
  public static final String SHOW_TEXT = "showText";
  
  /**
   * The only numeric constant here; the rest are string keys.
   */
  public static final int ICON_MARGIN = 4;
  public static final String SELECTED_ICON = "selectedIcon";
  
  /**
   * Returns this action's component for a menu; the toolbar variant receives the JToolBar it will
   * sit in.
   */
  public JComponent getMenuComponent();
  public JComponent getToolBarComponent(JToolBar toolbar);
}
