package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserList;
import com.pelrelix.ds.gradex.presentation.controls.BrowserListMsgDialog;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.swing.SwingUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicBorders;

/**
 * List message dialog for the standard look: shows the message, a scrollable list of the given
 * data and an optional hint below it, in one fixed-size dialog.
 */
public class BrowserListMsgDialogStandard extends BrowserListMsgDialog {
    private static final long serialVersionUID = 446731585210844279L;

    /**
     * Constructor
     * 
     * @param parent - the parent
     * @param message - the message
     * @param title - the title of the dialog
     * @param messageType - the message type
     */
    public BrowserListMsgDialogStandard(Component parent, String message, String title, int messageType, Object[] listData) {
        super(parent, message, title, messageType, listData);
    }

    /**
     * Constructor
     * 
     * @param parent - the parent
     * @param message - the message
     * @param title - the title of the dialog
     * @param messageType - the message type
     * @param hint - the hint to display under the list
     */
    public BrowserListMsgDialogStandard(Component parent, String message, String title, int messageType, Object[] listData, String hint) {
        super(parent, message, title, messageType, listData, hint);
    }

    /**
     * Constructor
     * 
     * @param parent - the parent
     * @param message - the message
     * @param title - the title of the dialog
     * @param messageType - the message type
     * @param hint - the hint to display under the list
     * @param optionType - the optiontype
     */
    public BrowserListMsgDialogStandard(Component parent, String message, String title, int messageType, Object[] listData, String hint,
            int optionType) {
        super(parent, message, title, messageType, listData, hint, optionType);
    }

    /**
     * Constructor
     * 
     * @param parent - the parent
     * @param message - the message
     * @param title - the title of the dialog
     * @param messageType - the message type
     * @param hint - the hint to display under the list
     * @param optionType - the optiontype
     * @param icon - the icon to display
     */
    public BrowserListMsgDialogStandard(Component parent, String message, String title, int messageType, Object[] listData, String hint,
            int optionType, Icon icon) {
        super(parent, message, title, messageType, listData, hint, optionType, icon);
    }

    /**
     * Builds the dialog content in order: message text, list, then hint, and sizes the dialog
     * before centering it on the parent.
     */
    @Override
    protected void createAndResizeDialog(Component parent, String message, String title, Object[] listData, String hint, int optionType) {
        JTextArea txtArea = AbstractBrowserFactoryProvider.getFactory().createBrowserTextArea(message);
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setEditable(false);
        // Disabled so the text cannot take focus or a caret; the disabled text color below keeps
        // it readable as ordinary text.
        txtArea.setEnabled(false);
        txtArea.setBackground(SystemColor.control);
        txtArea.setDisabledTextColor(SystemColor.textText);
        // The 20 pixel bottom margin separates the message from the list beneath it.
        txtArea.setMargin(new Insets(0, 0, 20, 0)); // 0 top 0 left 20 bottom 0 right

        // create list area and add it to a scrollpane
        BrowserList listArea = AbstractBrowserFactoryProvider.getFactory().createBrowserList(listData);
        BrowserScrollPane scroll2 = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(listArea);
        scroll2.setBorder(BasicBorders.getTextFieldBorder());
        // The list wraps to the dialog width, so it never scrolls sideways.
        scroll2.setHorizontalScrollBarPolicy(BrowserScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Stays null when no hint is given; that null slot is still passed in the message array
        // below.
        JTextArea txtArea2 = null;

        if (hint != null) {
            txtArea2 = AbstractBrowserFactoryProvider.getFactory().createBrowserTextArea(hint);
            txtArea2.setLineWrap(true);
            txtArea2.setWrapStyleWord(true);
            txtArea2.setEditable(false);
            txtArea2.setEnabled(false);
            txtArea2.setBackground(SystemColor.control);
            txtArea2.setDisabledTextColor(SystemColor.textText);
            // 20 pixels above and below set the hint apart from the list and from the buttons.
            txtArea2.setMargin(new Insets(20, 0, 20, 0)); // 20 top 0 left 20 bottom 0 right
        }

        // Array order decides the top-to-bottom order of the parts in the dialog.
        setMessage(new Object[] { txtArea, scroll2, txtArea2 });

        diag = createDialog(parent, title);
        // Resizing is enabled only while the size is set, then turned off, so the user cannot
        // change the 900 by 400 size.
        diag.setResizable(true);
        Dimension size = new Dimension(900, 400);
        diag.setSize(size);
        diag.setResizable(false);
        // Centered after sizing, so the final size is the one centered.
        SwingUtils.centerChild(diag, parent);

    }
}
