package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel above a screen's content that shows a message: a bold title and its text.
 */
public class MessagePanelInDia extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel title = new JLabel();
    private final JLabel text = new JLabel();

    public MessagePanelInDia() {
        super(new BorderLayout());
        // A red line border sets the message apart from the surrounding content.
        setBorder(BorderFactory.createLineBorder(Color.RED));
        // This derives a bold version of the label's current font, keeping its family and size.
        title.setFont(title.getFont().deriveFont(java.awt.Font.BOLD));
        add(title, BorderLayout.NORTH);
        add(text, BorderLayout.CENTER);
    }

    public void showMessage(String titleText, String message) {
        title.setText(titleText);
        text.setText(message);
    }

    /**
     * Returns only the body text, not the title.
     */
    public String getMessage() {
        return text.getText();
    }
}
