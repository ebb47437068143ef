/*
 * Delegates painting to one of two borders: pressedBorder when the button model's state fits the
 * mode (pressed, selected, or either), otherwise border. Both delegates are set once in the
 * constructor, and the switch only picks which one draws.
 */
package com.pelrelix.ds.gradex.presentation.browser;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Provide a dual border functionality based on selected and pressed state of the button
 *
 * Changes the border according to the mode defined for the button
 * 
 */
public class ButtonDualBorder extends AbstractBorder {
  
  private ButtonDualBorder.Mode mode;
  private Border border;
  private Border pressedBorder;
  private ButtonModel btnModel;
  
  public ButtonDualBorder(ButtonDualBorder.Mode mode, Border border, Border pressedBorder) {
    this.mode = mode;
    this.border = border;
    this.pressedBorder = pressedBorder;
  }
  
  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    // The model is read from the first component painted and kept afterwards, so the component
    // must be an AbstractButton and later paints follow that same button's state.
    if (btnModel == null) {
      btnModel = ((AbstractButton)c).getModel();
    }
    Border borderToPaint = this.border;
    
    switch (this.mode) {
    case PRESSED:
      if (btnModel.isPressed()) {
        borderToPaint = this.pressedBorder; 
      }
      break;
    case SELECTED:
      if (btnModel.isSelected()) {
        borderToPaint = this.pressedBorder; 
      }
      break;
    case PRESSED_AND_SELECTED:
      if (btnModel.isPressed() || btnModel.isSelected()) {
        borderToPaint = this.pressedBorder; 
      }
      break;
    }
    borderToPaint.paintBorder(c, g, x, y, width, height);
  }
  
  public enum Mode {
    PRESSED,
    SELECTED,
    PRESSED_AND_SELECTED
  }

}
