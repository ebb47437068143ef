/*
 * Shows a text reading in a large, centred, opaque label with a bevelled ridge border. Text
 * changes are posted through SwingUtilities.invokeLater, so they run on the event dispatch thread
 * in the order they were posted. The two-argument setReading also recolours the background from a
 * comparison code in the same queued task.
 */
package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class DigitalDisplay extends JLabel {

  private static final long serialVersionUID = -942126446776349335L;

  /**
   * 
   * @param presentation
   *              The Presentation of the Gradex Delivery server.
   */
  public DigitalDisplay(SwingPresentation presentation) {
    // create border for display.
    Border raisedBevel = BorderFactory.createRaisedBevelBorder();
    Border loweredBevel = BorderFactory.createLoweredBevelBorder();
    Border ridge = BorderFactory.createCompoundBorder(raisedBevel, loweredBevel);
    this.setBorder(ridge);

    // set background
    this.setBackground(Color.green);
    this.setFont(new Font("Dialogue", Font.PLAIN, 40));

    // create display.
    this.setOpaque(true);
    this.setHorizontalAlignment(SwingConstants.CENTER);
    this.setHorizontalTextPosition(SwingConstants.CENTER);
    // The placeholder text is queued rather than set directly, so the label stays blank until the
    // event queue runs.
    this.clearReading();
  }

  public void clearReading() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DigitalDisplay.this.setText("-----");
      }
    });
  }

  /**
   * An open-circuit reading shows the same dash placeholder as clearReading.
   */
  public void setOpenCircuitResistance() {
    clearReading();
  }

  /**
   * 
   * @param reading
   *              the text to display
   */
  public void setReading(String reading) {
    // The local Runnable captures this call's text, so the queued update shows exactly this value.
    class DisplayClearer implements Runnable {
      String text;

      public DisplayClearer(String text) {
        this.text = text;
      }

      public void run() {
        DigitalDisplay.this.setText(this.text);
      }
    }
    SwingUtilities.invokeLater(new DisplayClearer(reading));
    return;
  }

  /**
   * 
   * @param reading
   *              the text to display
   * @param quantityComparison
   *              modifies background color of reading
   */
  public void setReading(String reading, int quantityComparison) {
    class DisplayClearer implements Runnable {
      String text;

      int status;

      public DisplayClearer(String text, int status) {
        this.text = text;
        this.status = status;
      }

      public void run() {
        // Setting the colour and the text in one queued task keeps them in step.
        showStatus(this.status);
        DigitalDisplay.this.setText(this.text);
      }
    }
    SwingUtilities.invokeLater(new DisplayClearer(reading, quantityComparison));
  }

  /**
   * Codes outside -2..2 leave the background white; for example, 3 gives white and -1 gives
   * yellow. Unlike setReading, this method runs on the caller's thread.
   */
  public void showStatus(int quantityComparison) {
    Color bg = Color.white;
    // red for +/-2, yellow for +/-1, green for 0
    switch (quantityComparison) {
      case -2:
      case 2:
        bg = Color.red;
        break;
      case -1:
      case 1:
        bg = Color.yellow;
        break;
      case 0:
        bg = Color.green;
    }
    setBackground(bg);
  }
}
