/*
 * Search bar with a 20-column text field and one button that switches between a find role and a
 * cancel role. Callers listen on the button from getFindButton and compare its action command to
 * tell which role was clicked. They read the query with getTextToSearch and switch roles with
 * setMode while a search runs. Enter in the field clicks the button, so keyboard and mouse reach
 * the same listeners.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserButtonInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTextFieldInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

public class FindPanel extends JPanel {

    /**
     * Resource class id for the two button captions below.
     */
    private static final int CLSID = 3022;

    /**
     * Action commands put on the single button; listeners compare against these to tell find from
     * cancel.
     */
    public static final String FIND_COMMAND = "find";
    public static final String CANCEL_COMMAND = "cancel";
    private BrowserTextFieldInDia textfield = null;
    private BrowserButtonInDia findButton = null;

    private static final int RES_FIND_BUTTON = 1;
    private static final int RES_CANCEL_BUTTON = 2;

    /**
     * constructor
     */
    public FindPanel() {
        // Delegates with null, which leaves the field empty.
        this(null);
    }

    /**
     * constructor
     */
    public FindPanel(String initialText) {
        textfield = new BrowserTextFieldInDia(20);
        if (initialText != null) {
            textfield.setText(initialText);
        }
        findButton = new BrowserButtonInDia(Res.get(CLSID, RES_FIND_BUTTON));
        findButton.setActionCommand(FIND_COMMAND);

        /*
         * Pressing enter in the textfield clicks the find button
         */
        textfield.addKeyListener(new KeyAdapter() {
      
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // doClick fires the button's action listeners with whatever action command the
                    // button currently holds.
                    findButton.doClick();
                }
            }
        });
        add(textfield);
        add(findButton);

        setBackground(SwingDeliveryUI.getPanelBackground());
    }

    public BrowserButton getFindButton() {
        return findButton;
    }

    public String getTextToSearch() {
        return textfield.getText();
    }

    /**
     * The mode can be either FIND_COMMAND or CANCEL_COMMAND, which are target names of the buttons.
     * In mode FIND_COMMAND the textfield is enabled, in any other mode the textfield will
     * be disabled.
     * @param mode
     */
    public void setMode(String mode) {
        // Any value other than FIND_COMMAND, including an unknown string, selects the cancel role;
        // a null mode throws NullPointerException.
        if (mode.equals(FIND_COMMAND)) {
            findButton.setText(Res.get(CLSID, RES_FIND_BUTTON));
            findButton.setActionCommand(FIND_COMMAND);
            textfield.setEnabled(true);
        }
        else {
            findButton.setText(Res.get(CLSID, RES_CANCEL_BUTTON));
            findButton.setActionCommand(CANCEL_COMMAND);
            textfield.setEnabled(false);
        }
    }

    /**
     * Returns the preferred size as the minimum size.
     */
    public Dimension getMinimumSize() {
        // Keeps layouts from shrinking the panel below its preferred size, so the field and the
        // button stay fully shown.
        return getPreferredSize();
    }

    public void addFieldDocumentListener(DocumentListener listener) {
        // Listeners are attached to the field's document, so they see every edit, including text
        // set through setText.
        textfield.getDocument().addDocumentListener(listener);
    }
    
    public void removeFieldDocumentListener(DocumentListener listener) {
        textfield.getDocument().removeDocumentListener(listener);
    }
}
