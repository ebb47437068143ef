package com.pelrelix.ds.gradex.presentation.controls;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.JDialog;

/**
 * Abstract class for a GRADE X progress dialog. This class has to be inherited if a new progress
 * dialog should be used as the standard progress dialog.
 */
public abstract class BrowserProgressDialog extends JDialog {
  /**
   * Base for the standard progress dialog. Subclasses supply the progress display and manage the
   * actions.
   */
  private static final long serialVersionUID = -8717732323558756119L;

  /**
   * Creates a dialog without a title with the specified <code>Dialog</code> as its owner and the
   * given modality.
   *
   * @param owner the <code>Dialog</code> from which the dialog is displayed
   * @param modal specifies whether the dialog is modal or non-modal
   */
  public BrowserProgressDialog(Dialog owner, boolean modal) {
    // Each constructor only forwards its arguments to the matching JDialog constructor.
    super(owner, modal);
  }

  /**
   * Creates a dialog window with the specified title. The dialog window will be
   * <code>non-modal</code>.
   *
   * @param owner the <code>Dialog</code> from which the dialog window is displayed.
   * @param title the dialog window's title, or <code>null</code> if no title is to be displayed
   * @see Dialog#Dialog(Dialog, String)
   */
  public BrowserProgressDialog(Dialog owner, String title) {
    super(owner, title);
  }

  /**
   * Creates a dialog with the specified owner <code>Dialog</code>, title and modality.
   *
   * @param owner the {@code Dialog} from which the dialog is displayed
   * @param title the {@code String} to display in the dialog's title bar
   * @param modal specifies whether the dialog is modal or non-modal
   */
  public BrowserProgressDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  /**
   * Creates a dialog without a title with the specified <code>Frame</code> as its owner and the
   * given modality.
   *
   * @param owner the <code>Frame</code> from which the dialog is displayed.
   * @param modal specifies whether the dialog is modal or non-modal
   */
  public BrowserProgressDialog(Frame owner, boolean modal) {
    super(owner, modal);
  }

  /**
   * Creates a non-modal dialog with the specified title and with the specified owner frame.
   *
   * @param owner the <code>Frame</code> from which the dialog is displayed.
   * @param title the dialog window's title, or <code>null</code> if no title is to be displayed
   * @see Dialog#Dialog(Frame, String)
   */
  public BrowserProgressDialog(Frame owner, String title) {
    super(owner, title);
  }

  /**
   * Creates a dialog with the specified owner <code>Frame</code>, title, and modality.
   *
   * @param owner the <code>Frame</code> from which the dialog is displayed.
   * @param title the dialog window's title, or <code>null</code> if no title is to be displayed
   * @param modal specifies whether the dialog is modal or non-modal
   * @see Dialog#Dialog(Frame, String, boolean)
   */
  public BrowserProgressDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
  }

  /**
   * Sets the value of the progress dialog.
   *
   * @param value the progress value
   * @see #setMinimum
   * @see #setMaximum
   */
  public abstract void setValue(int value);

  /**
   * Gets the progress value
   *
   * @return the progress value
   */
  public abstract int getValue();

  /**
   * Sets the maximum allowed value of the progress.
   *
   * @param value The maximum value of the range.
   */
  public abstract void setMaximum(int value);

  /**
   * Sets the minimum allowed value of the progress.
   *
   * @param value The lower limit the range.
   */
  public abstract void setMinimum(int value);

  /**
   * If indeterminate is true the progress dialog shuld show a endeless animation.
   *
   * @param value true the progress monitor should show an endless animation
   */
  public abstract void setIndeterminate(boolean value);

  /**
   * Set text that should be shown in the progress dialog.
   *
   * @param text the text that should be shown in the progress dialog
   */
  public abstract void setText(String text);

  /**
   * Add an action to the progress dialog.
   *
   * @param action the action that should be used.
   */
  public abstract void addAction(Action action);

  /**
   * Remove the action from the action list.
   *
   * @param action the actionto be removed.
   */
  public abstract void removeAction(Action action);
}
