package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextArea;
import com.pelrelix.ds.swing.SwingUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Option pane for the standard look whose dialog is built, and on narrow screens resized, inside
 * each constructor.
 */
public class BrowserOptionPaneStandard extends BrowserOptionPane {

    private static final long serialVersionUID = -5866029077896033347L;

    /**
     * Message Dialog Constructor
     * 
     * @param parent - the Parent
     * @param message - the Message to display
     */
    public BrowserOptionPaneStandard(Component parent, String message) {
        // A message type of -1 is passed through to the superclass as given.
        super(message, UIManager.getString("OptionPane.messageDialogTitle"), -1);
        CreateAndResizeDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"));
    }

    /**
     * Message Dialog
     * 
     * @param parent - the Parent
     * @param message - the Message
     * @param title - the Title
     * @param messageType - the message type
     */
    public BrowserOptionPaneStandard(Component parent, String message, String title, int messageType) {
        super(message, title, messageType);
        CreateAndResizeDialog(parent, message, title);
    }

    /** Constructor */
    public BrowserOptionPaneStandard(Component parent, String message, String title, int messageType, int optionType) {
        super(message, title, messageType, optionType);
        CreateAndResizeDialog(parent, message, title);
    }

    /** Constructor */
    public BrowserOptionPaneStandard(Component parent, String message, String title, int messageType, int optionType, Icon icon) {
        super(message, title, messageType, optionType, icon);
        CreateAndResizeDialog(parent, message, title);
    }

    /** Constructor */
    public BrowserOptionPaneStandard(Component parent, String message, String title, int messageType, int optionType, Icon icon,
            Object[] options) {
        super(message, title, messageType, optionType, icon, options);
        CreateAndResizeDialog(parent, message, title);
    }

    /** Constructor */
    public BrowserOptionPaneStandard(Component parent, String message, String title, int messageType, int optionType, Icon icon,
            Object[] options, Object initialValue) {
        super(message, title, messageType, optionType, icon, options, initialValue);
        CreateAndResizeDialog(parent, message, title);
    }

    /**
     * create the text area to display the message in
     * 
     * @param message - the message
     * @param title - the title
     * @return a display area
     */
    protected Component createDisplayArea(String message, String title) {
        BrowserTextArea txtArea = AbstractBrowserFactoryProvider.getFactory().createBrowserTextArea(message);
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setEditable(false);
        txtArea.setEnabled(false);
        txtArea.setBackground(SystemColor.control);
        txtArea.setDisabledTextColor(SystemColor.textText);
        BrowserScrollPane scroll = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(txtArea);
        // The caret goes back to the start so the scroll pane opens at the top of the message.
        txtArea.setCaretPosition(0);
        return scroll;
    }

    /**
     * Private Resize Dialog Method
     * 
     * @param parent - the parent
     * @param message - the message area
     * @param title - the title
     */
    private void CreateAndResizeDialog(Component parent, String message, String title) {
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();

        if (dimension.width < 800) {
            // on small screens the dialog can be very small so it needs to be built differently
            // and is double the height after it is built
            setMessage(createDisplayArea(message, title));
            diag = createDialog(parent, title);
            SwingUtils.centerChild(diag, parent);
            // Packed after centering, so the dialog is centered by its earlier size.
            diag.pack();
            Dimension size = diag.getSize();
            // The height is doubled after packing, for example 300 by 150 becomes 300 by 300,
            // while the width stays the same.
            size = new Dimension(size.width, size.height * 2); // double height
            diag.setSize(size);
        } else {
            setMessage(message);
            diag = createDialog(parent, title);
        }
    }
}
