package com.pelrelix.ds.util;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.properties.UserPreferences;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Public API for dailogs.
 */
public abstract class AbstractDialogFactory implements IDialogFactory
{
    /**
     * Class id passed to Res.get to look up this class's localized checkbox label, message and
     * title.
     */
    private static final int CLSID = 7087;

    /**
     * Guards against a second override confirmation while one is open.
     */
    private boolean isOverrideConfirmShowing = false;

    /**
     * Brings up an information-message dialog titled "Message".
     *
     * @param parentComponent Determines the <code>Frame</code>
     * in which the dialog is displayed; if <code>null</code>, or if the <code>parentComponent</code> has no Frame, a
     * default <code>Frame</code> is used
     * @param message  the <code>Object</code> to display
     */
    @Override
    public void showMessageDialog(final Component parentComponent, final Object message)
    {
        JOptionPane.showMessageDialog(parentComponent, message);
    }


    /**
     * Brings up a dialog that displays a message using a default
     * icon determined by the <code>messageType</code> parameter.
     *
     * @param parentComponent  determines the <code>Frame</code> in
     *		which the dialog is displayed;  if <code>null</code>,
     *		or if the <code>parentComponent</code> has no
     *		<code>Frame</code>, a
     *		default <code>Frame</code> is used
     * @param message   the <code>Object</code> to display
     * @param title     the title string for the dialog
     * @param messageType  the type of message to be displayed:
     *		<code>ERROR_MESSAGE</code>,
     *		<code>INFORMATION_MESSAGE</code>,
     *		<code>WARNING_MESSAGE</code>,
     *		<code>QUESTION_MESSAGE</code>,
     *		or <code>PLAIN_MESSAGE</code>
     * @see #showMessageDialog(Component parentComponent, Object message)
     */
    @Override
    public void showMessageDialog(final Component parentComponent, final Object message,
            final String title, final int messageType)
    {
        JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
    }


    /**
     * Shows a question-message dialog requesting input from the
     *	     user. The dialog uses the default frame, or in
     *	     <code>parentComponent</code>'s parent frame if applicable.
     *       The dialog is displayed on top of the <code>Component</code>'s
     *       frame, and is usually positioned below the <code>Component</code>.
     */
    @Override
    public String showInputDialog(final Object message)
    {
        return JOptionPane.showInputDialog(message);
    }

    /**
     * Prompts for an input string from the user.
     * The <code>Component</code> <code>parentComponent</code> determines
     * the <code>Frame</code> in which the dialog is displayed.
     *
     * @param parentComponent  determines the <code>Frame</code>
     *		in which the dialog is displayed; if <code>null</code> is passed, or
     *		if the <code>parentComponent</code> has no <code>Frame</code>,
     *		the default <code>Frame</code> is used.
     * @param message		the <code>Object</code> to provide to
     *			      provide to the prompt
     * @param title  the dialog title
     * @param messageType  the type of message to be displayed:
     *		<code>ERROR_MESSAGE</code>,
     *		<code>INFORMATION_MESSAGE</code>,
     *		<code>WARNING_MESSAGE</code>,
     *		<code>QUESTION_MESSAGE</code>,
     *		or <code>PLAIN_MESSAGE</code>
     * @return  the <code>String</code> read from the user,
     *		or <code>null</code> if the user aborts the dialog
     */
    @Override
    public String showInputDialog(final Component parentComponent, final Object message, final String title, final int messageType)
    {
        return JOptionPane.showInputDialog(parentComponent, message, title, messageType);
    }

    /**
     * Prompts the user for input in a blocking dialog where the
     *	     initial selection, possible selections, and all other
     *	     options can be specific.
     *
     * @param parentComponent determines the <code>Frame</code> in which the
     *               dialog is displayed;  if <code>null</code>,
     *               or if the <code>parentComponent</code> has no
     *               <code>Frame</code>, a
     *               default <code>Frame</code> is used
     * @param message      the <code>Object</code> to display
     * @param title        the title string for the dialog
     * @param messageType  the type of message to be displayed:
     *                     <code>ERROR_MESSAGE</code>,
     *                     <code>INFORMATION_MESSAGE</code>,
     *                     <code>WARNING_MESSAGE</code>,
     *                     <code>QUESTION_MESSAGE</code>,
     *                     or <code>PLAIN_MESSAGE</code>
     * @param icon         the icon to display in the dialog
     * @param selectionValues an array of <code>Object</code>s that
     *			gives the possible selections
     * @param initialSelectionValue the value used to initialize the input
     *			field
     * @return user's input, or <code>null</code> meaning the user
     *			canceled the input
     */
    @Override
    public Object showInputDialog(final Component parentComponent, final Object message, final String title, final int messageType, final Icon icon, final Object[] selectionValues, final Object initialSelectionValue)
    {
        return JOptionPane.showInputDialog(parentComponent, message, title, messageType, icon, selectionValues, initialSelectionValue);
    }

    /**
     * Brings up a dialog with a specified icon, where the number of
     * choices is determined by the <code>optionType</code> parameter.
     *
     * @param parentComponent determines the <code>Frame</code> in which the
     *               dialog is displayed;  if <code>null</code>,
     *               or if the <code>parentComponent</code> has no
     *               <code>Frame</code>, a
     *               default <code>Frame</code> is used
     * @param message      the <code>Object</code> to display
     * @param title        the title string for the dialog
     * @param optionType   an int designating the options available on the dialog:
     *                     <code>DEFAULT_OPTION</code>,
     *                     <code>YES_NO_OPTION</code>,
     *                     <code>YES_NO_CANCEL_OPTION</code>,
     *                     or <code>OK_CANCEL_OPTION</code>
     * @param messageType  an int designating the options available on the dialog:
     *                     <code>ERROR_MESSAGE</code>,
     *                     <code>INFORMATION_MESSAGE</code>,
     *                     <code>WARNING_MESSAGE</code>,
     *                     <code>QUESTION_MESSAGE</code>,
     *                     or <code>PLAIN_MESSAGE</code>
     * @param icon         the icon to display in the dialog
     * @param options an array of objects indicating the possible choices
     *          the user can make; if the objects are components, they
     *          are rendered properly; non-<code>String</code> objects
     *          are rendered using their <code>toString</code> methods;
     *          if this parameter is <code>null</code>,
     *          the options displayed depend on the options type
     * @param initialValue the object that represents the default selection
     *		for the dialog
     * @return an int indicating the option selected by the user
     */
    @Override
    public int showOptionDialog(final Component parentComponent, final Object message, final String title, final int optionType, final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
        return JOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
    }

    /**
     * Brings up a dialog with the options <i>Yes</i>, <i>No</i>
     * and <i>Cancel</i>; with the title, <b>Select an Option</b>.
     *
     * @param parentComponent determines the <code>Frame</code>
     *			in which the dialog is displayed; if
     *			<code>null</code>, or if the
     *			<code>parentComponent</code> has no
     *			<code>Frame</code>, a default
     *			<code>Frame</code> is used
     * @param message the <code>Object</code> to display
     * @return an integer indicating the option selected by the user
     */
    @Override
    public int showConfirmDialog(final Component parentComponent, final Object message)
    {
        return JOptionPane.showConfirmDialog(parentComponent, message);
    }


    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter.
     *
     * @param parentComponent determines the <code>Frame</code>
     *			in which the dialog is displayed; if
     *			<code>null</code>, or if the
     *			<code>parentComponent</code>
     *			has no <code>Frame</code>, a
     *			default <code>Frame</code> is used
     * @param message   the <code>Object</code> to display
     * @param title     the title string for the dialog
     * @param optionType an integer designating the options
     *		available on the dialog: <code>YES_NO_OPTION</code>,
     *		or <code>YES_NO_CANCEL_OPTION</code>
     * @return an int indicating the option selected by the user
     */
    @Override
    public int showConfirmDialog(final Component parentComponent, final Object message, final String title, final int optionType)
    {
        return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType);
    }


    /**
     * Brings up a dialog where the number of choices is determined
     * by the <code>optionType</code> parameter, where the
     * <code>messageType</code>
     * parameter determines the icon to display.
     * The <code>messageType</code> parameter is primarily used to supply
     * a default icon from the Look and Feel.
     *
     * @param parentComponent determines the <code>Frame</code> in
     *		which the dialog is displayed; if <code>null</code>,
     *		or if the <code>parentComponent</code> has no
     *		<code>Frame</code>, a default <code>Frame</code> is
     *		used
     * @param message     the <code>Object</code> to display
     * @param title       the title string for the dialog
     * @param optionType  an integer designating the options available
     *		on the dialog: <code>YES_NO_OPTION</code>,
     *		or <code>YES_NO_CANCEL_OPTION</code>
     * @param messageType an integer designating the kind of message this is,
     *		primarily used to control the default icon used:
     *		<code>ERROR_MESSAGE</code>,
     *		<code>INFORMATION_MESSAGE</code>,
     *		<code>WARNING_MESSAGE</code>,
     *		<code>QUESTION_MESSAGE</code>,
     *		or <code>PLAIN_MESSAGE</code>
     * @return an int indicating the option selected by the user
     */
    @Override
    public int showConfirmDialog(final Component parentComponent, final Object message, final String title, final int optionType, final int messageType)
    {
        return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType);
    }

    /**
     * Brings up a dialog with a specified icon, where the number of
     * choices is determined by the <code>optionType</code>
     * parameter.  The <code>messageType</code>
     * parameter is primarily used to supply a default icon from the
     * look and feel.
     *
     * @param parentComponent determines the <code>Frame</code> in which the
     *                        dialog is displayed; if <code>null</code>,
     *                        or if the <code>parentComponent</code>
     *                        has no <code>Frame</code>,
     *                        a default <code>Frame</code> is used
     * @param message      the <code>Object</code> to display
     * @param title        the title string for the dialog
     * @param optionType   an integer designating the options
     *                     available on the dialog: <code>YES_NO_OPTION</code>,
     *                     or <code>YES_NO_CANCEL_OPTION</code>
     * @param messageType  an integer designating the kind of message this is,
     *                     primarily used to control the default icon used:
     *                     <code>ERROR_MESSAGE</code>,
     *                     <code>INFORMATION_MESSAGE</code>,
     *                     <code>WARNING_MESSAGE</code>,
     *                     <code>QUESTION_MESSAGE</code>,
     *                     or <code>PLAIN_MESSAGE</code>
     * @param icon         the icon to display in the dialog
     * @return an integer indicating the option choosen by the user,
     *		or <code>CLOSED_OPTION</code> if the user closed
     *		the dialog
     */
    @Override
    public int showConfirmDialog(final Component parentComponent, final Object message, final String title, final int optionType, final int messageType, final Icon icon)
    {
        return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType, icon);
    }

    /**
     * Brings up a dialog which gives the user the option of overriding a "fail" or "skip" test result.
     * It will show an option to show the override confirmation again when not shown.
     */
    @Override
    public int showOverrideConfirmationDialog(final Component parentComponent)
    {
        // Returns YES without asking when the confirmation is disabled, NO when one is already
        // open, otherwise the user's choice.
        try {
            int result = JOptionPane.YES_OPTION;

            // don't show the override confirm if not required
            if (!canShowConfirmationDialog()) {
                return result;
            }

            // block recursive calls
            if (!isOverrideConfirmShowing) {
                // Set before the modal dialog opens so a call made while it is up is answered NO
                // instead of opening a second dialog.
                isOverrideConfirmShowing = true;
                result = showOverrideConfirm(parentComponent);

            } else {
                result = JOptionPane.NO_OPTION;
            }

            return result;
        } finally {
            // Runs on every exit, including the early return and the NO branch. A nested call
            // therefore clears the flag while the outer dialog is still showing, so a third call
            // would open another dialog.
            isOverrideConfirmShowing = false;
        }
    }

    private int showOverrideConfirm(Component parentComponent)
    {
        int result;
        // The checkbox is embedded in the message so its state can be read once the dialog closes.
        JCheckBox checkbox = new JCheckBox(Res.get(CLSID, 1));
        Object[] params = {Res.get(CLSID, 2), checkbox};

        // Goes through DialogFactory.getFactory() rather than JOptionPane directly, so a
        // replacement factory, e.g. a headless one, supplies the answer.
        result = DialogFactory.getFactory().showConfirmDialog(parentComponent, params, Res.get(CLSID, 3), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        // update the auto-override confirmation message display option
        updateShowConfirmationOption(!checkbox.isSelected());
        return result;
    }

    /**
     * Returns <code>true</code> if the override confirmation dialog can be displayed.
     *
     * @return boolean
     */
    protected boolean canShowConfirmationDialog()
    {
        // Both properties must be true. Automatic override defaults to enabled, but the
        // confirmation defaults to hidden, so nothing is shown until the option is set.
        if (PropertyManager.getBooleanProperty("enableAutomaticOverride", Boolean.valueOf(true)) && PropertyManager.getBooleanProperty("showOverrideConfirmation", Boolean.valueOf(false))) {
            return true;
        }
        return false;
    }

    /**
     * Stores the show-override-confirmation option in the user preferences.
     */
    protected void updateShowConfirmationOption(boolean value)
    {
        // Stored under the same key read by canShowConfirmationDialog, so the change takes effect
        // on the next call.
        UserPreferences.setOption(null, "showOverrideConfirmation", Boolean.valueOf(value));
    }

}
