/*
 * Picks foreground and background colours for property views from two inputs, an editor's error
 * severity and the view's read-only flag. Error severities are consulted only at design time and
 * only for ExtendedPropertyEditor. A severity of 0 to 3 takes the colours from AbstractCheckError,
 * and otherwise a read-only view gets grey colours. setupComponent applies these colours together
 * with the enabled and opaque state.
 */
package com.pelrelix.ds.beans;

import com.pelrelix.ds.gradex.service.checking.AbstractCheckError;

import java.awt.Color;
import java.beans.Beans;
import java.beans.PropertyEditor;

import javax.swing.JComponent;

public class PropertyViewUtilities {
  /**
   * Marks "no error to show"; every severity above 3 is turned into this value.
   */
  private final static int NO_ERROR = -1;

  private PropertyViewUtilities() {
  }

  public static Color getForeground(PropertyView view, PropertyEditor editor, Color defaultColour) {
    int severity = getErrorSeverity(editor);
    if (severity != NO_ERROR)
      return AbstractCheckError.getSeverityColour(severity);

    if (view.isReadOnly())
      return Color.darkGray;

    return defaultColour;
  }

  /**
   * The starting value 4 counts as no error, so run-time views and plain editors keep normal
   * colours. For example, a reported 2 gives severity colours, while a reported 5 becomes
   * NO_ERROR.
   */
  private static int getErrorSeverity(PropertyEditor editor) {
    // Don't use errors at run-time
    int severity = 4;
    if (Beans.isDesignTime() && editor instanceof ExtendedPropertyEditor) {
      ExtendedPropertyEditor epe = (ExtendedPropertyEditor) editor;
      severity = epe.getErrorSeverityFromProperty();
    }

    if (severity > 3)
      severity = NO_ERROR;
    return severity;
  }

  public static Color getForeground(PropertyView view, PropertyEditor editor) {
    return getForeground(view, editor, Color.black);
  }

  /**
   * With no error, a read-only view gets light grey and an editable one gets white.
   */
  public static Color getBackground(PropertyView view, PropertyEditor editor) {
    int severity = getErrorSeverity(editor);
    if (severity != NO_ERROR)
      return AbstractCheckError.getSeverityBackgroundColour(severity);

    return view.isReadOnly() ? Color.lightGray : Color.white;
  }

  /**
   * A read-only view is also disabled and made non-opaque, so its background colour isn't painted.
   */
  public static void setupComponent(PropertyView view, PropertyEditor editor, JComponent component) {
    component.setForeground(getForeground(view, editor));
    component.setBackground(getBackground(view, editor));
    component.setEnabled(!view.isReadOnly());
    component.setOpaque(!view.isReadOnly());
  }
}
