/*
 * A single-line text field that shows a PropertyEditor's text and writes typed text back to it.
 * The field reads the editor's text when it is built and again on every property change the editor
 * fires. Typed text goes back to the editor when Enter is released or when the field loses focus.
 * One private adaptor receives the key, focus and property-change events and routes them to
 * displayValue or updateEditor. The read-only flag disables the field, and PropertyViewUtilities
 * picks its colours.
 */
package com.pelrelix.ds.beans;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JTextField;

/** Text field view of a property. The property editor is updated when Enter is released and
 * when the field loses the focus. */

public class PropertyTextField extends JTextField implements PropertyView {
  private static final long serialVersionUID = -1049862318312536844L;
  protected PropertyEditor editor;

  private final Adaptor adaptor = new Adaptor();
  private boolean readOnly;

  /**
   * The listeners are registered before the first displayValue call, so the field reacts to editor
   * changes from the start. For editors that are not ExtendedPropertyEditor, readOnly starts false
   * until setReadOnly is called.
   */
  public PropertyTextField(PropertyEditor editor) {
    this.editor = editor;

    addKeyListener(adaptor);
    addFocusListener(adaptor);
    editor.addPropertyChangeListener(adaptor);

    if (editor instanceof ExtendedPropertyEditor) {
      ExtendedPropertyEditor ep = (ExtendedPropertyEditor) editor;
      readOnly = PropertyUtilities.isReadOnly(ep.getBean(), ep.getPropertyDescriptor());
    }

    displayValue();
  }

  protected void displayValue() {
    displayValue(Color.black);
  }

  /**
   * The field is disabled rather than made non-editable, so a read-only value can't be focused or
   * edited. The colours go through PropertyViewUtilities, so an error severity can override
   * defaultColour.
   */
  protected void displayValue(Color defaultColour) {
    setEnabled(!isReadOnly());
    setForeground(PropertyViewUtilities.getForeground(this, editor, defaultColour));
    setBackground(PropertyViewUtilities.getBackground(this, editor));

    setText(getAsText());
  }

  // This method is inherited from PropertyView.
  public boolean isReadOnly() {
    return readOnly;
  }

  // This method is inherited from PropertyView.
  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
    displayValue();
  }

  protected String getAsText() {
    return editor.getAsText();
  }

  /**
   * A read-only field throws an IllegalArgumentException with no message before the editor is
   * reached.
   */
  protected void setAsText(String text) {
    if (isReadOnly())
      throw new IllegalArgumentException();
    editor.setAsText(text);
  }

  /**
   * One instance serves as key, focus and property-change listener, so the constructor registers
   * the same object three times.
   */
  private class Adaptor implements KeyListener, FocusListener, PropertyChangeListener {
    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
      updateEditor();
    }

    /**
     * Only the release of Enter commits the text; other keys only change the field until it loses
     * focus.
     */
    public void keyReleased(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
        updateEditor();
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void propertyChange(PropertyChangeEvent event) {
      displayValue();
    }
  }

  /**
   * The whole current text is pushed on every call, even when it is unchanged, and any exception
   * from the editor goes back to the calling listener.
   */
  private void updateEditor() {
    setAsText(getText());
  }
}
