/*
 * A JToolBar that carries two flags, read through ToolBarExtension: whether it may share a row
 * with other toolbars and whether it is optional; both start as true.
 */
package com.pelrelix.ds.swing.toolbar;

import com.pelrelix.ds.properties.PropertyManager;

import javax.swing.JToolBar;

public class ExtendedToolBar extends JToolBar implements ToolBarExtension
{
    public static final String CLIENT_PROPERTY_ROLLOVER = "JToolBar.isRollover";//$NON-NLS-1$
    
    private static final long serialVersionUID = 5282258036194529872L;

    public static final String PROPERTY_TOOLBARS_ON_THE_SAME_ROW = "toolbarsOnTheSameRow";

    //property to flag if this toolbar can share a row with other toolbars
    private boolean m_canShareRow = true;

    public void setCanShareRow(boolean canShareRow)
    {
        m_canShareRow = canShareRow;
    }

    public boolean getCanShareRow()
    {
        return m_canShareRow;
    }

    /**
     * Reads the global toolbarsOnTheSameRow setting, with false as its default; the result does
     * not change m_canShareRow.
     */
    protected boolean readCanShareRowProperty()
    {
      return PropertyManager.getBooleanProperty(PROPERTY_TOOLBARS_ON_THE_SAME_ROW, Boolean.valueOf(false));
    }

    public void updateLayout()
    {
      //do nothing by default
    }

    /**
     * ToolBarContainer enables this toolbar's visibility menu item only while this is true.
     */
    private boolean m_optional = true;

    public boolean isOptional()
    {
      return m_optional;
    }

    public void setOptional(boolean optional)
    {
      m_optional = optional;
    }
}
