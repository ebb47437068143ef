package com.pelrelix.ds.gradex.atom.picture.border;

import com.pelrelix.ds.beans.EnumPropertyEditor;

/**
 * <code>ShapeBorderPropertyEditor</code> is a {@link
 * com.pelrelix.ds.beans.EnumPropertyEditor} for {@link ShapeBorder}
 * graphical object instances.
 *
 * @see java.beans.PropertyEditor
 */
public class ShapeBorderPropertyEditor extends EnumPropertyEditor {

  /**
   * Returns the tags.
   */
  public String[] getTags() {
    // Tags and objects are matched by index, so this array and getBorders() must keep the same
    // order and length.
    return ShapeBorderPropertyDescriptor.getBorderNames();
  }

  /**
   * Returns the objects.
   */
  public Object[] getObjects() {
    // Must stay parallel to getTags(); the tag at position i names the border object at position
    // i.
    return ShapeBorderPropertyDescriptor.getBorders();
  }

}
