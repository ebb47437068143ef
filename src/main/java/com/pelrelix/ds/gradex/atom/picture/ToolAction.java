package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.BaseIcon;
import com.pelrelix.ds.gradex.base.Manipulator;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.swing.AbstractToggleAction;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Cursor;

/**
 * A toggle action containing state and cursor information for the picture toolbar.
 */		
public class ToolAction extends AbstractToggleAction
{
private static final long serialVersionUID = -162356734470313529L;
private final Class<? extends PictureTool> toolClass;
private Cursor cursor;

/**
 * Create a toolbar action for the specified session with the specified tool class
 * @param session for which the toolbar action is constructed
 * @param toolClass is either the new instance is a PictureTool or it has to have a customizer that is a PictureTool
 */
public ToolAction(Session session, Class<? extends PictureTool> toolClass)
{
this.toolClass= toolClass;
putValue("drawToolBar", this);
try 
{
  PictureTool tool = null;
  // The tool class needs an accessible no-argument constructor; if the instance is not itself a
  // PictureTool, the session's Manipulator customizer for it is used instead.
  Object o = toolClass.newInstance();
  if (o instanceof PictureTool)
  {
    tool = (PictureTool) o;
  } else
  {  
    tool = (PictureTool) session.getCustomizer(o, Manipulator.class);
  }
  putValue("Name", Base.getName(o).getLocalisedString());
  putValue("ShortDescription", Base.getDescription(o).getLocalisedString());
  putValue("SmallIcon", BaseIcon.getImageIcon(o, 1));
  putValue("largeIcon", BaseIcon.getImageIcon(o, 2));
  cursor = tool.getCursor();
  // Falls back to the default cursor when the tool supplies none.
  if (cursor == null) cursor = new Cursor(Cursor.DEFAULT_CURSOR);
}
catch (Exception e)  
{
  // Any failure is only logged, so the action can be left without a name, icons or cursor, and
  // getCursor may then return null.
  ApplicationLogger.getLogger(getClass()).error(
      "GRADEX.SWGDLYBASE.0052", e, e); //$NON-NLS-1$
}
}

@Override
public void stateChanged(boolean selected)
{
}

public Cursor getCursor()
{
return cursor;
}

public Class<? extends PictureTool> getToolClass()
{
return toolClass;
}
}
