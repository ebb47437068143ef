/*
 * Answers each dialog request without showing a window: messages and confirmations go to the debug
 * log, and every method returns a fixed answer, so code calling through IDialogFactory runs
 * without a user.
 */
package com.pelrelix.ds.util;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Headless implementation of the IDialogFactory that records messages to the log instead of displayed dialogs.
 */
public class HeadlessDialogFactory implements IDialogFactory {

    @Override
    public void showMessageDialog(Component parentComponent, Object message) {
        ApplicationLogger.getLogger(getClass()).debug(message);
    }

    @Override
    public void showMessageDialog(Component aParent, Object message, String title, int messageType) {
        // Title and message are joined with File.pathSeparator, which is ':' or ';' depending on
        // the platform.
        ApplicationLogger.getLogger(getClass()).debug(title + File.pathSeparator + message);
    }

    @Override
    public String showInputDialog(Object message) {
        // Input prompts are not logged and answer with an empty string rather than null, so
        // callers see an input instead of a cancel.
        return "";
    }

    @Override
    public String showInputDialog(Component parentComponent, Object message, String title, int messageType) {
        return "";
    }

    @Override
    public Object showInputDialog(Component parentComponent, Object message, String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue) {
        return "";
    }

    @Override
    public int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {
        ApplicationLogger.getLogger(getClass()).debug(title + File.pathSeparator + message);
        // Returns OK_OPTION whatever options were offered.
        return JOptionPane.OK_OPTION;
    }

    @Override
    public int showConfirmDialog(Component parentComponent, Object message) {
        ApplicationLogger.getLogger(getClass()).debug(message);
        // Confirmations always report YES_OPTION, so a caller that confirms before acting goes
        // ahead.
        return JOptionPane.YES_OPTION;
    }

    @Override
    public int showConfirmDialog(Component parentComponent, Object message, String title, int optionType) {
        ApplicationLogger.getLogger(getClass()).debug(title + File.pathSeparator + message);
        return JOptionPane.YES_OPTION;
    }

    @Override
    public int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) {
        ApplicationLogger.getLogger(getClass()).debug(title + File.pathSeparator + message);
        return JOptionPane.YES_OPTION;
    }

    @Override
    public int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon) {
        ApplicationLogger.getLogger(getClass()).debug(title + File.pathSeparator + message);
        return JOptionPane.YES_OPTION;
    }

    @Override
    public int showOverrideConfirmationDialog(Component parentComponent) {
        // Accepts the override without logging and without reading or writing the confirmation
        // preferences that AbstractDialogFactory uses.
        return JOptionPane.YES_OPTION;
    }
}
