package com.pelrelix.ds.beans;

/**
 * Listener interface for all listeners that want to know when the contents of a
 * PropertySheet is changed.
 */
public interface PropertySheetListener
{
  /**
   * Called when the contents of a property sheet are modified.
   * 
   * @param sheet
   *          the PropertySheet whose contents were modified
   * @param bean
   *          the object whose properties are displayed in the sheet
   */
  public void propertySheetChanged(PropertySheet sheet, Object bean);
}
