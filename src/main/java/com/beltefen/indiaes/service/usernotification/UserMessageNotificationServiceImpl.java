package com.beltefen.indiaes.service.usernotification;

import com.beltefen.indiaes.service.interfaces.support.XentryServiceSupport;
import com.beltefen.indiaes.service.interfaces.usernotification.UserMessageNotificationService;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Shows messages and dialogs with Swing option panes. Every message is also logged. Without a screen
 * (headless) nothing is shown: dialogs answer -1 (closed) and input dialogs call back with no button.
 */
public class UserMessageNotificationServiceImpl extends XentryServiceSupport implements UserMessageNotificationService {

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(UserMessageNotificationServiceImpl.class);

    @Override
    public void infoModal(int messageId, Object[] params) {
        String text = messageText(messageId, params);
        LOGGER.info("XENTRY.IFMCORE.0200", text);
        // Blocks the caller until the dialog is closed, unless headless.
        show(() -> JOptionPane.showMessageDialog(null, text, "", JOptionPane.INFORMATION_MESSAGE));
    }

    @Override
    public void error(int messageId, Object[] params) {
        String text = messageText(messageId, params);
        LOGGER.error("XENTRY.IFMCORE.0201", text);
        show(() -> JOptionPane.showMessageDialog(null, text, "", JOptionPane.ERROR_MESSAGE));
    }

    /** The message last shown by showMessage; hideMessage closes the dialog showing it. */
    private volatile String shownMessage;

    @Override
    public void hideMessage() {
        // Cleared first, so a second call closes nothing.
        String message = shownMessage;
        shownMessage = null;
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            // Closes every option-pane dialog whose message equals the last shown text, not only
            // the one showMessage opened.
            if (message != null && w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).getContentPane().getComponentCount() > 0
                    && ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane
                    && message.equals(((JOptionPane) ((javax.swing.JDialog) w).getContentPane().getComponent(0)).getMessage())) {
                w.dispose();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Unlike infoModal, this does not wait. The dialog appears later on the event thread.
        shownMessage = message;
        LOGGER.info("XENTRY.IFMCORE.0202", message);
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, message));
        }
    }

    @Override
    public int generalDialog(String title, Object message, int messageType, int optionType, Object[] options,
            Icon icon) {
        LOGGER.info("XENTRY.IFMCORE.0203", title + ": " + message);
        // -1 is also JOptionPane's value for a closed dialog, so headless and closed give the same
        // answer.
        AtomicInteger result = new AtomicInteger(-1);
        show(() -> result.set(JOptionPane.showOptionDialog(null, message, title, optionType, messageType, icon,
                options, options == null || options.length == 0 ? null : options[0])));
        return result.get();
    }

    @Override
    public int selectWithTable(TableModel model, String title, String text) {
        LOGGER.info("XENTRY.IFMCORE.0204", title + ": " + text);
        // Stays -1 when cancelled, closed, headless, or confirmed with no row selected, since
        // getSelectedRow gives -1 then.
        AtomicInteger result = new AtomicInteger(-1);
        show(() -> {
            JTable table = new JTable(model);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            Object[] content = { text, new JScrollPane(table) };
            if (JOptionPane.showConfirmDialog(null, content, title, JOptionPane.OK_CANCEL_OPTION)
                    == JOptionPane.OK_OPTION) {
                result.set(table.getSelectedRow());
            }
        });
        return result.get();
    }

    @Override
    public void customizedInputDialog(String dialogId, String title, String label, int rows, int columns,
            String[] buttons, String[] iconKeys, DialogCallback callback) {
        LOGGER.info("XENTRY.IFMCORE.0205", title + ": " + label);
        // Headless means no text area. answer then never calls the supplier, so area.getText is
        // never reached on null.
        JTextArea area = GraphicsEnvironment.isHeadless() ? null : new JTextArea(rows, columns);
        Object[] content = { label, area == null ? null : new JScrollPane(area) };
        answer(dialogId, title, content, buttons, buttons == null || buttons.length == 0 ? null : buttons[0],
                callback, () -> area.getText());
    }

    @Override
    public void customInputDialog(String dialogId, String title, JPanel content, String messageToLog, String hint,
            JTextField input, String[] buttons, String defaultButton, String[] iconKeys, DialogCallback callback) {
        LOGGER.info("XENTRY.IFMCORE.0206", messageToLog);
        answer(dialogId, title, content, buttons, defaultButton, callback, () -> input.getText());
    }

    private void answer(String dialogId, String title, Object content, String[] buttons, String defaultButton,
            DialogCallback callback, java.util.function.Supplier<String> input) {
        // Headless callers hear back at once on their own thread, with no button and no text.
        if (GraphicsEnvironment.isHeadless()) {
            callback.callbackAction(dialogId, null, null);
            return;
        }
        // Not waited for. The callback runs later on the event thread.
        SwingUtilities.invokeLater(() -> {
            int i = JOptionPane.showOptionDialog(null, content, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, buttons, defaultButton);
            // Closing the dialog gives -1 and so a null button, but the text is still read.
            String button = buttons != null && i >= 0 && i < buttons.length ? buttons[i] : null;
            callback.callbackAction(dialogId, button, input.get());
        });
    }

    /** Runs the dialog on the event thread and waits for it; does nothing without a screen. */
    private static void show(Runnable dialog) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // invokeAndWait throws an Error when called on the event thread, so the dialog runs
        // directly there.
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(dialog);
        } catch (Exception e) {
            LOGGER.error("XENTRY.IFMCORE.0207", "Dialog failed", e);
        }
    }

    private static String messageText(int messageId, Object[] params) {
        // Id 12 with params {"a", 3} gives "Message 12 [a, 3]". Null params give "Message 12".
        return "Message " + messageId + (params == null ? "" : " " + Arrays.toString(params));
    }

    @Override
    public String getServiceId() {
        return "UserMessageNotificationService";
    }
}
