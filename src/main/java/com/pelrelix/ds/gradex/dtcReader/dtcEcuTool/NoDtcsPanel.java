package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Panel to be used to display a text in the middle of the area where Dtcs are displayed 
 */
public class NoDtcsPanel extends JPanel {

	private JTextPane noDtcsPanel;
	
	/**
	 * Constructor of NoDtcsPanel
	 * @param text the text to be shown on this panel
	 * @param showAsError if text is to be shown in error colors, otherwise in attention colors
	 */
	public NoDtcsPanel(String text, boolean showAsError) {
		super();

		// main container
		setLayout(new BorderLayout());
		
		setOpaque(true);

        // The text pane, not the panel itself, carries the colors and border that the setters
        // below change.
        noDtcsPanel = new JTextPane();
        noDtcsPanel.setText(text);
        noDtcsPanel.setFont(SwingDeliveryUI.getFont());
        noDtcsPanel.setEditable(false);
        if(showAsError) {
        	// Error and attention styles differ only in frame, background and text color; border
        	// thickness is the same.
        	noDtcsPanel.setBorder(new LineBorder(SwingDeliveryUIIndia.getErrorWindowFrameColor(), SwingDeliveryUIIndia.getBorderThickness()));
        	noDtcsPanel.setBackground(SwingDeliveryUIIndia.getErrorWindowBackgroundColor());
        	noDtcsPanel.setForeground(SwingDeliveryUIIndia.getErrorWindowTextColor());
        }
        else {
        	noDtcsPanel.setBorder(new LineBorder(SwingDeliveryUIIndia.getAttentionWindowFrameColor(), SwingDeliveryUIIndia.getBorderThickness()));
        	noDtcsPanel.setBackground(SwingDeliveryUIIndia.getAttentionWindowBackgroundColor());
        	noDtcsPanel.setForeground(SwingDeliveryUIIndia.getAttentionWindowTextColor());
        }

        // Placed at NORTH so the text keeps its natural height instead of filling the panel.
        add(noDtcsPanel, BorderLayout.NORTH);
	}
	
	/**
	 * Constructor of NoDtcsPanel, showing the text as error
	 * @param text the text to be shown on this panel
	 */
	public NoDtcsPanel(String text) {
		// Without the flag the text is shown in error colors.
		this(text, true);
	}

	/**
	 * Method for changing the text in this panel
	 * @param text the new text
	 */
	public void setText(String text) {
		noDtcsPanel.setText(text);
	}
	
	/**
	 * Method for changing the text color in this panel
	 * @param color color to be set for text
	 */
	public void setTextColor(Color color) {
		noDtcsPanel.setForeground(color);
	}
	
	/**
	 * Method for changing the color of background
	 * @param color color to be used as background
	 */
	public void setBackgroundColor(Color color) {
		noDtcsPanel.setBackground(color);
	}
	
	/**
	 * Method for setting the border of this panel 
	 * @param border border to be set for this NoDtcsPanel
	 */
	public void setBorderThickness(Border border) {
		// A null border removes the frame, as WaitDtcsPanel does.
		noDtcsPanel.setBorder(border);
	}
}
