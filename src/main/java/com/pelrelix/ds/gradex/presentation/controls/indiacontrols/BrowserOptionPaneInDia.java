package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextArea;
import com.pelrelix.ds.swing.SwingUtils;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class BrowserOptionPaneInDia extends BrowserOptionPane {

    private static final int CLSID = 2151;

    /**
     * Both OK_RETRY_OPTION and RETRY_OPTION are 10. Within this class, 10 both selects the
     * OK/Retry button set and is the value returned when Retry is clicked.
     */
    public static final int OK_RETRY_OPTION = 10;
    public static final int RETRY_OPTION = 10;

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(BrowserOptionPaneInDia.class);

    private static final String LINE_SEPARATOR = "\n";

    /**
     * The minimum width and the default height for dialogs without an explicit pane size.
     */
    private static final Dimension DEFAULT_DIALOG_DIMENSION = new Dimension(400, 250);

    // the default selection
    private Object selection = null;

    /**
     * Initializes an instance for jDia with a default (Info) message type.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message text
     */
    public BrowserOptionPaneInDia(final Component parent, final String aMessage) {
        // The title comes from the current look-and-feel's default message dialog title.
        this(parent, aMessage, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Creates an instance with the specified message, title and message type for jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message text
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     */
    public BrowserOptionPaneInDia(final Component parent, final String aMessage, final String aTitle,
            final int aType) {
        super(aMessage, aTitle, aType);
        // Logging happens before the dialog is built, so the message is recorded even if dialog
        // creation fails.
        logDialogInfo(aType, aTitle, aMessage);
        // -1 matches none of the button cases, so this constructor always gets the single OK
        // button.
        createAndResizeDialog(parent, aMessage, aTitle, -1, null, null, null, null);
    }

    /**
     * Creates an instance with the specified message, title, message type and button-configuration for
     * jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message text
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     * @param aOption
     *            - the dialog option type(use the type declared in JOptionPane clients)
     */
    public BrowserOptionPaneInDia(final Component parent, final String aMessage, final String aTitle,
            final int aType, final int aOption) {
        super(aMessage, aTitle, aType, aOption);
        logDialogInfo(aType, aTitle, aMessage);
        createAndResizeDialog(parent, aMessage, aTitle, aOption, null, null, null, null);
    }

    /**
     * Creates an instance with the specified message, title, message type, button-configuration and
     * size for jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message text
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     * @param aOption
     *            - the dialog option type(use the type declared in JOptionPane clients)
     * @param size
     *            - size of pane
     */
    public BrowserOptionPaneInDia(final Component parent, final String aMessage, final String aTitle,
            final int aType, final int aOption, final Dimension size) {
        // The superclass receives 0 instead of OK_RETRY_OPTION, but createAndResizeDialog below
        // still receives the original aOption. That is how the OK and Retry buttons get built.
        super(aMessage, aTitle, aType, aOption == OK_RETRY_OPTION ? 0 : aOption);
        logDialogInfo(aType, aTitle, aMessage);
        createAndResizeDialog(parent, aMessage, aTitle, aOption, null, null, null, size);
    }

    /**
     * Creates an instance with the specified message, title, message type, button-configuration and
     * icon for jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message text
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     * @param aOption
     *            - the dialog option type(use the type declared in JOptionPane clients)
     * @param aIcon
     *            - the dialog's icon
     */
    public BrowserOptionPaneInDia(final Component parent, final String aMessage, final String aTitle,
            final int aType, final int aOption, final Icon aIcon) {
        super(aMessage, aTitle, aType, aOption, aIcon);
        logDialogInfo(aType, aTitle, aMessage);
        createAndResizeDialog(parent, aMessage, aTitle, aOption, null, null, null, null);
    }

    /**
     * Creates an instance with the specified message, title, message type, button-configuration, icon and
     * special buttons for jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message text
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     * @param aOption
     *            - the dialog option type(use the type declared in JOptionPane clients)
     * @param aIcon
     *            - the dialog's icon
     * @param aOptions
     *            - an array of objects indicating the possible choices the user can make; if the
     *            objects are components, they are rendered properly; non-String objects are rendered using
     *            their toString methods; to add a tooltip use "myButton.setToolTipText(String)" rather
     *            than JOptionPane.
     */
    public BrowserOptionPaneInDia(final Component parent, final String aMessage, final String aTitle,
            final int aType, final int aOption, final Icon aIcon, final Object[] aOptions) {
        super(aMessage, aTitle, aType, aOption, aIcon);
        logDialogInfo(aType, aTitle, aMessage);
        createAndResizeDialog(parent, aMessage, aTitle, aOption, aOptions, null, null, null);
    }

    /**
     * Creates an instance with the specified message, title, message type, button-configuration, icon,
     * special buttons and initial Selection for jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message text
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     * @param aOption
     *            - the dialog option type(use the type declared in JOptionPane clients)
     * @param aIcon
     *            - the dialog's icon
     * @param aOptions
     *            - an array of objects indicating the possible choices the user can make; if the
     *            objects are components, they are rendered properly; non-String objects are rendered using
     *            their toString methods; to add a tooltip use "myButton.setToolTipText(String)" rather
     *            than JOptionPane.
     * @param aInitialValue
     *            -the object in optionDialog that presents the default selection for the components. If
     *            set to null then the first object is the default
     */
    public BrowserOptionPaneInDia(final Component parent, final String aMessage, final String aTitle,
            final int aType, final int aOption, final Icon aIcon, final Object[] aOptions,
            final Object aInitialValue) {
        super(aMessage, aTitle, aType, aOption, aIcon);
        logDialogInfo(aType, aTitle, aMessage);
        createAndResizeDialog(parent, aMessage, aTitle, aOption, aOptions, null, aInitialValue, null);
    }

    /**
     * Creates an instance with the specified message panel, title, message type, button-configuration,
     * special buttons with icons and size for jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message panel
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     * @param aOption
     *            - the dialog option type(use the type declared in JOptionPane clients)
     * @param aOptions
     *            - an array of objects indicating the possible choices the user can make; !!! only
     *            Strings are allowed !!!
     * @param buttonIconKeys
     *            - the array of button Icon Keys
     * @param aSize
     *            - size of pane
     */
    public BrowserOptionPaneInDia(final Component parent, final Component aMessage, final String aTitle,
            final int aType, final int aOption, final Object[] aOptions, final String[] buttonIconKeys,
            final Dimension aSize) {
        // The message is passed as null to the superclass because the panel is set later in
        // setOptionsAndInitialSelection. This constructor does not log.
        super(null, aTitle, aType, aOption, null);
        createAndResizeDialog(parent, aMessage, aTitle, aOption, aOptions, buttonIconKeys, null, aSize);
    }
    
    /**
     * Creates an instance with the specified message panel, title, message type, button-configuration
     * and special buttons with icons for jDia.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param aMessage
     *            - the dialog's message panel
     * @param aTitle
     *            - the dialog title
     * @param aType
     *            - the dialog type(use the type declared in JOptionPane clients)
     * @param aOption
     *            - the dialog option type(use the type declared in JOptionPane clients)
     * @param aOptions
     *            - an array of objects indicating the possible choices the user can make; !!! only
     *            Strings are allowed !!!
     * @param buttonIconKeys
     *            - the array of button Icon Keys
     */
    public BrowserOptionPaneInDia(final Component parent, final Component aMessage, final String aTitle,
            final int aType, final int aOption, final Object[] aOptions, final String[] buttonIconKeys) {
        // Same as above: no logging, and the message panel is set later.
        super(null, aTitle, aType, aOption, null);
        createAndResizeDialog(parent, aMessage, aTitle, aOption, aOptions, buttonIconKeys, null, null);
    }

    /**
     * Creates a JComponent to display the information in the dialog.
     * 
     * @param message
     *            - the message text to display
     * @return The text as Textarea inside a JScrollPane
     */
    protected Component createDisplayArea(String message) {
        // The text area is disabled so it cannot take focus or a caret. The disabled text color
        // below keeps the text readable.
        BrowserTextArea txtArea = new BrowserTextAreaInDia(message);

        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setEditable(false);
        txtArea.setEnabled(false);
        txtArea.setBackground(SystemColor.control);
        txtArea.setDisabledTextColor(SystemColor.textText);

        JScrollPane scroll = new JScrollPane(txtArea);
        // Removing the scroll pane border lets the text blend into the dialog background.
        scroll.setBorder(null);

        // The caret is moved to the start so that a long message opens scrolled to the top rather
        // than the bottom.
        txtArea.setCaretPosition(0);
        return scroll;
    }

    /**
     * Creates, resizes (if necessary) and positions the dialog window for jDia. If the width is too small
     * it is changed to a minimum.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param messg
     *            - the dialog's message text or message panel
     * @param title
     *            - the dialog title
     * @param optionTypePar
     *            - the dialog option type(use the type declared in JOptionPane clients)
     * @param optionsPar
     *            - an array of objects indicating the possible choices the user can make; if the
     *            objects are components, they are rendered properly; non-String objects are rendered using
     *            their toString methods; to add a tooltip use "myButton.setToolTipText(String)" rather
     *            than JOptionPane.
     * @param buttonIconKeys
     *            - the array of button Icon Keys
     * @param initialValuePar
     *            - the object in optionDialog that presents the default selection for the components. If
     *            set to null then the first object is the default
     * @param paneSize
     *            - size of pane
     */
    private void createAndResizeDialog(final Component parent, final Object messg, final String title,
            int optionTypePar, final Object[] optionsPar, final String[] buttonIconKeys,
            Object initialValuePar, Dimension paneSize) {
        Object[] buttons = null;
        boolean isDefault = false;

        // Custom options take priority, and in that case optionTypePar is ignored for button
        // creation.
        if (optionsPar != null) {
            buttons = createCustomButtons(optionsPar, buttonIconKeys, initialValuePar);
        } else {
            if (optionTypePar == JOptionPane.YES_NO_OPTION) {
                buttons = createYesNoButtons();
            } else if (optionTypePar == JOptionPane.YES_NO_CANCEL_OPTION) {
                buttons = createYesNoCancelButtons();
            } else if (optionTypePar == JOptionPane.OK_CANCEL_OPTION) {
                buttons = createOkCancelButtons();
            } else if (optionTypePar == OK_RETRY_OPTION) {
                buttons = createOkRetryButtons();
            } else {
                // default is OK_OPTION
                BrowserButton okButton = (new BrowserButtonInDia(Res.get(CLSID, 4)))
                        .getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
                        .setIconByKey("dialog.button.ok");

                buttons = new BrowserButton[1];
                buttons[0] = okButton;
                addListenerToButtonWithResult((BrowserButton)buttons[0], JOptionPane.OK_OPTION);
                // isDefault is true only here, which exempts the single OK button from the extra
                // height added in resizeAndCenterDialog.
                selection = okButton;
                isDefault = true;
            }
        }
        setOptionsAndInitialSelection(parent, messg, title, paneSize, buttons);
        resizeAndCenterDialog(parent, paneSize, isDefault);
    }

    /**
     * Set the options and the initial selection to the dialog
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param messg
     *            - the dialog's message text
     * @param title
     *            - the dialog title
     * @param paneSize
     *            - size of pane (for check if message panel is null).
     * @param buttons
     *            - the button array to set.
     */
    private void setOptionsAndInitialSelection(final Component parent, final Object messg,
            final String title, final Dimension paneSize, final Object[] buttons) {
        setOptions(buttons);
        setInitialValue(selection);
        // A zero-width paneSize or a JComponent message is used as the message as it is. Anything
        // else is converted with toString and wrapped in a read-only text area, so a null message
        // here throws NullPointerException.
        if ((paneSize != null && paneSize.width == 0) || messg instanceof JComponent) {
            // content for message panel is set
            setMessage(messg);
        } else {
            setMessage(createDisplayArea(messg.toString()));
        }

        // The dialog is created only after options, initial value and message are set, so it is
        // built from the final content.
        diag = createDialog(parent, title);

        diag.setResizable(true);
        if (selection instanceof Component) {
            // Focus goes to the chosen default button each time the window is activated, not just
            // when it first opens. Only a Component selection is focused here; other initial
            // values from the non-String options path are left to the pane.
            diag.addWindowListener(new WindowAdapter() {
                @Override
                public void windowActivated(WindowEvent we) {
                    ((Component)selection).requestFocus();
                }
            });
        }
        // Packing here gives resizeAndCenterDialog a real measured size to compare with the
        // 400-pixel minimum width.
        diag.pack(); // to prepare for a proper height
    }

    /**
     * Resizing of the dialog. Set the height to the preferred values and reposition the dialog.
     * 
     * @param parent
     *            - the dialog will be placed over the parent component
     * @param paneSize
     *            - size of pane (for check if message panel is null).
     * @param isDefault
     *            - some adjustments for the defaultOption
     */
    private void resizeAndCenterDialog(final Component parent, Dimension paneSize, final boolean isDefault) {
        Dimension size;
        // A zero-width paneSize skips all sizing and keeps the packed size. A non-zero paneSize is
        // used exactly. With no paneSize, the width is at least 400 and the height is forced to
        // 250.
        if (paneSize == null || paneSize.width != 0) {
            size = diag.getSize();

            if (paneSize != null && paneSize.width != 0) {
                size = paneSize;
            } else {
                if (size.getWidth() < DEFAULT_DIALOG_DIMENSION.getWidth()) {
                    size = DEFAULT_DIALOG_DIMENSION;
                } else {
                    // A packed width of 400 or more is kept, but the height is still fixed at 250.
                    // For example, a packed size of 520x180 becomes 520x250.
                    size = new java.awt.Dimension(diag.getWidth(), DEFAULT_DIALOG_DIMENSION.height);
                }
            }
            diag.setSize(size);
            diag.setResizable(false);
            if (!isDefault) {
                // Dialogs with anything other than the single default OK button get 15 extra
                // pixels of height. For example, the 400x250 default becomes 400x265.
                int height = (size.height + 15);
                size = new Dimension(size.width, height);
                diag.setSize(size);
            }
        }
        // The final size is stored as the preferred size so that a later pack keeps it rather than
        // shrinking back.
        diag.setPreferredSize(diag.getSize());

        SwingUtils.centerChild(diag, parent);
    }

    /**
     * Creates the "Ok" and the "Retry" buttons for jDia
     * 
     * @return An array of the okButton and the retryButton
     */
    private Object[] createOkRetryButtons() {
        Object[] buttons = null;

        BrowserButton okButton = (new BrowserButtonInDia(Res.get(CLSID, 4))).getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
                .setIconByKey("dialog.button.ok");
        BrowserButton retryButton = (new BrowserButtonInDia(Res.get(CLSID, 5))).getCustomizedButton(
                BrowserButtonInDia.Style.DIALOG).setIconByKey("dialog.button.retry");

        buttons = new BrowserButton[2];
        buttons[0] = okButton;
        addListenerToButtonWithResult((BrowserButton)buttons[0], JOptionPane.OK_OPTION);
        buttons[1] = retryButton;
        addListenerToButtonWithResult((BrowserButton)buttons[1], OK_RETRY_OPTION);
        // The Retry button gets the OK_RETRY_OPTION value (10) as its result and is the default
        // focus, so Enter retries.
        selection = retryButton;
        return buttons;
    }

    /**
     * Creates the "Ok" and the "Cancel" button for jDia
     * 
     * @return An array of the okButton and the cancelButton
     */
    private Object[] createOkCancelButtons() {
        Object[] buttons = null;

        BrowserButton okButton = (new BrowserButtonInDia(Res.get(CLSID, 4))).getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
                .setIconByKey("dialog.button.ok");
        BrowserButton cancelButton = (new BrowserButtonInDia(Res.get(CLSID, 3))).getCustomizedButton(
                BrowserButtonInDia.Style.DIALOG).setIconByKey("dialog.button.cancel");

        buttons = new BrowserButton[2];
        buttons[0] = okButton;
        addListenerToButtonWithResult((BrowserButton)buttons[0], JOptionPane.OK_OPTION);
        buttons[1] = cancelButton;
        addListenerToButtonWithResult((BrowserButton)buttons[1], JOptionPane.CANCEL_OPTION);
        // Cancel is the default focus, so pressing Enter does not confirm.
        selection = cancelButton;
        return buttons;
    }

    /**
     * Creates the "Yes", "No" and "Cancel" buttons for jDia
     * 
     * @return An array of the Yes, No, and Cancel buttons
     */
    private Object[] createYesNoCancelButtons() {
        Object[] buttons = null;

        BrowserButton yesButton = (new BrowserButtonInDia(Res.get(CLSID, 1))).getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
                .setIconByKey("dialog.button.yes");
        BrowserButton noButton = (new BrowserButtonInDia(Res.get(CLSID, 2))).getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
                .setIconByKey("dialog.button.no");
        BrowserButton cancelButton = (new BrowserButtonInDia(Res.get(CLSID, 3))).getCustomizedButton(
                BrowserButtonInDia.Style.DIALOG).setIconByKey("dialog.button.cancel");

        buttons = new BrowserButton[3];
        buttons[0] = yesButton;
        addListenerToButtonWithResult((BrowserButton)buttons[0], JOptionPane.YES_OPTION);
        buttons[1] = noButton;
        addListenerToButtonWithResult((BrowserButton)buttons[1], JOptionPane.NO_OPTION);
        buttons[2] = cancelButton;
        addListenerToButtonWithResult((BrowserButton)buttons[2], JOptionPane.CANCEL_OPTION);
        // Cancel is the default focus here as well, instead of Yes.
        selection = cancelButton;
        return buttons;
    }

    /**
     * Creates the "Yes" and the "No" button for jDia
     * 
     * @return An array of the Yes and No buttons
     */
    private Object[] createYesNoButtons() {
        Object[] buttons = null;

        BrowserButton yesButton = (new BrowserButtonInDia(Res.get(CLSID, 1))).getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
                .setIconByKey("dialog.button.yes");
        BrowserButton noButton = (new BrowserButtonInDia(Res.get(CLSID, 2))).getCustomizedButton(BrowserButtonInDia.Style.DIALOG)
                .setIconByKey("dialog.button.no");

        buttons = new BrowserButton[2];
        buttons[0] = yesButton;
        addListenerToButtonWithResult((BrowserButton)buttons[0], JOptionPane.YES_OPTION);
        buttons[1] = noButton;
        addListenerToButtonWithResult((BrowserButton)buttons[1], JOptionPane.NO_OPTION);
        // Unlike the other button sets, Yes is the default focus here.
        selection = yesButton;
        return buttons;
    }

    /**
     * Creates all Buttons in the config where the button Icon Keys are only set if the buttonIconKeys
     * parameter is not null and have the same amount as there are entries in optionsParam
     * 
     * @return An array of the buttons
     */
    private Object[] createCustomButtons(final Object[] optionsParam, final String[] buttonIconKeys,
            final Object initialValueParam) {
        Object[] buttons;

        // Only the first entry's class decides the branch. An empty array throws
        // ArrayIndexOutOfBoundsException. If the first entry is a String, every entry is cast to
        // String, so a mixed array throws ClassCastException.
        if (optionsParam[0].getClass().equals(String.class)) {
            buttons = new BrowserButton[optionsParam.length];

            for (int i = 0; i < optionsParam.length; i++) {
                // Icons are used only when there is one key per option. A length mismatch gives
                // every button no icon rather than only some.
                if ((buttonIconKeys != null) && (buttonIconKeys.length == optionsParam.length)) {
                    Icon buttonIcon = new ImageIcon(XentryIconsProvider.getInstance().getImage(
                            buttonIconKeys[i]));
                    buttons[i] = (new BrowserButtonInDia((String)optionsParam[i], buttonIcon))
                            .getCustomizedButton(BrowserButtonInDia.Style.DIALOG);
                } else {
                    buttons[i] = (new BrowserButtonInDia((String)optionsParam[i]))
                            .getCustomizedButton(BrowserButtonInDia.Style.DIALOG);
                }

                ((BrowserButton)buttons[i]).setActionCommand((String)optionsParam[i]);
                // Custom buttons set the pane value to their action command, which is the option
                // text, rather than to an int option constant.
                addListenerToButton((BrowserButton)buttons[i]);

                // compare the string contents, not the references
                if ((initialValueParam != null)
                        && (((String)initialValueParam).compareTo((String)optionsParam[i]) == 0)) {
                    selection = buttons[i];
                }
            }
        } else {
            // Non-String options are passed to the pane unchanged, and the caller's initial value
            // becomes the selection without checking that it is in the array.
            buttons = optionsParam;
            selection = initialValueParam;
        }
        return buttons;
    }

    /**
     * Adds a listener for the selected button action event. After button click event: the value of the
     * JOptionPane is set to defined value.
     * 
     * @param button
     *            - the pushed button
     * @param selectedOption
     *            - the selected option (JOptionPane.OK_OPTION,JOptionPane.YES_OPTION, ...)
     */
    protected void addListenerToButtonWithResult(BrowserButton button, final int selectedOption) {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // The int result is set before the dialog is hidden, so code waiting on the value
                // sees it as the dialog closes.
                BrowserOptionPaneInDia.this.setValue(selectedOption);
                hideDlg();
            }
        });
    }

    private void addListenerToButton(BrowserButton button) {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                BrowserOptionPaneInDia.this.setReturnValue(e.getSource(), e.getActionCommand());
                hideDlg();
            }
        });
    }

    /**
     * Sets the action command as the value of the pane, or the source if the command is empty.
     */
    private void setReturnValue(final Object obj, final String command) {
        // A null or empty command falls back to the event source, so the pane value is then the
        // clicked component itself.
        if ((command != null) && (command.length() > 0)) {
            this.setValue(command);
        } else {
            this.setValue(obj);
        }
    }

    /**
     * Logs the message of the info dialog at the appropriate level, i.e. error, warn or info. This method
     * can be called even from the constructor, since a static final logger instance already exists.
     * 
     * @param aType
     *            - The type of dialog - the current types are
     *            {@link JOptionPane#ERROR_MESSAGE ERROR_MESSAGE},
     *            {@link JOptionPane#INFORMATION_MESSAGE INFORMATION_MESSAGE},
     *            {@link JOptionPane#WARNING_MESSAGE WARNING_MESSAGE},
     *            {@link JOptionPane#QUESTION_MESSAGE QUESTION_MESSAGE}, and
     *            {@link JOptionPane#PLAIN_MESSAGE PLAIN_MESSAGE}
     * @param aTitle
     *            - The Title of the dialog
     * @param aMessage
     *            - The message to view of the dialog
     */
    public static void logDialogInfoManually(int aType, String aTitle, String aMessage) {
        // This exists so callers that show a dialog some other way can log it in the same format.
        logDialogInfo(aType, aTitle, aMessage);
    }

    /**
     * Logs the message of the info dialog at the appropriate level, i.e. error, warn or info. This method
     * can be called even from the constructor, since a static final logger instance already exists.
     * 
     * @param aType
     *            - The type of dialog - the current types are
     *            {@link JOptionPane#ERROR_MESSAGE ERROR_MESSAGE},
     *            {@link JOptionPane#INFORMATION_MESSAGE INFORMATION_MESSAGE},
     *            {@link JOptionPane#WARNING_MESSAGE WARNING_MESSAGE},
     *            {@link JOptionPane#QUESTION_MESSAGE QUESTION_MESSAGE}, and
     *            {@link JOptionPane#PLAIN_MESSAGE PLAIN_MESSAGE}
     * @param aTitle
     *            - The Title of the dialog
     * @param aMessage
     *            - The message to view of the dialog
     */
    private static void logDialogInfo(int aType, String aTitle, String aMessage) {
        StringBuilder info = new StringBuilder();
        info.append("Showing dialog: ").append(LINE_SEPARATOR);
        info.append("Dialog type: ").append(getDialogTypeAsString(aType)).append(LINE_SEPARATOR);
        // A null title or message is logged as an empty string instead of the text "null".
        info.append("Dialog title: ").append((aTitle != null ? aTitle : "")).append(LINE_SEPARATOR);
        info.append("Dialog message: ").append((aMessage != null ? aMessage : ""))
                .append(LINE_SEPARATOR);

        // Question dialogs are logged at warn level, the same as warnings. Plain, information and
        // unknown types fall to info.
        switch (aType) {
        case JOptionPane.ERROR_MESSAGE:
            LOGGER.error("XENTRY.UI.0011", info.toString());
            break;
        case JOptionPane.WARNING_MESSAGE:
        case JOptionPane.QUESTION_MESSAGE:
            LOGGER.warn("XENTRY.UI.0012", info.toString());
            break;
        default:
            LOGGER.info("XENTRY.UI.0013", info.toString());
            break;
        }
    }

    /**
     * Returns the given dialog type as a readable string
     * 
     * @param dialogType
     *            The type of dialog
     * @return The given dialog type as a readable string
     */
    private static String getDialogTypeAsString(int dialogType) {
        String typeAsString;

        switch (dialogType) {
        case JOptionPane.PLAIN_MESSAGE:
            typeAsString = "JOptionPane.PLAIN_MESSAGE";
            break;
        case JOptionPane.ERROR_MESSAGE:
            typeAsString = "JOptionPane.ERROR_MESSAGE";
            break;
        case JOptionPane.WARNING_MESSAGE:
            typeAsString = "JOptionPane.WARNING_MESSAGE";
            break;
        case JOptionPane.QUESTION_MESSAGE:
            typeAsString = "JOptionPane.QUESTION_MESSAGE";
            break;
        case JOptionPane.INFORMATION_MESSAGE:
            typeAsString = "JOptionPane.INFORMATION_MESSAGE";
            break;
        // Unrecognised values are logged as "UNKNOWN TYPE" rather than failing.
        default:
            typeAsString = "UNKNOWN TYPE";
        }

        return typeAsString;
    }

}
