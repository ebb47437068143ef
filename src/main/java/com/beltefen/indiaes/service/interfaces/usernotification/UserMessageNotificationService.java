package com.beltefen.indiaes.service.interfaces.usernotification;

import com.beltefen.indiaes.service.interfaces.XentryService;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Messages and dialogs for the user. Message ids name texts of the notification table; their parameters fill
 * the {0}.. places.
 */
public interface UserMessageNotificationService extends XentryService {

    /** Called back when a non-modal input dialog ends: the dialog id, the pressed button and the input. */
    interface DialogCallback {
        /**
         * The dialog is non-modal, so the call that opens it returns before the user answers and
         * the result arrives only here. dialogID repeats the id passed when opening, so one
         * callback can tell several dialogs apart.
         */
        void callbackAction(String dialogID, String sourceButton, Object callbackValue);
    }

    /** Shows an information and waits until the user closes it. */
    void infoModal(int messageId, Object[] params);

    /** Shows an error and waits until the user closes it. */
    void error(int messageId, Object[] params);

    /** Shows a short message without waiting. */
    void showMessage(String message);

    /** Closes the message shown by showMessage, if it is still shown. */
    void hideMessage();

    /**
     * A dialog in the manner of JOptionPane.showOptionDialog: returns the index of the chosen option, or -1 when
     * it was closed.
     */
    int generalDialog(String title, Object message, int messageType, int optionType, Object[] options, Icon icon);

    /** Lets the user pick a row of the table: returns the row index, or -1 when cancelled. */
    int selectWithTable(TableModel model, String title, String text);

    /** A text input dialog; the callback gets the pressed button and the text. */
    void customizedInputDialog(String dialogId, String title, String label, int rows, int columns, String[] buttons,
            String[] iconKeys, DialogCallback callback);

    /** A dialog around the given panel; the callback gets the pressed button and the input field's text. */
    void customInputDialog(String dialogId, String title, JPanel content, String messageToLog, String hint,
            JTextField input, String[] buttons, String defaultButton, String[] iconKeys, DialogCallback callback);
}
