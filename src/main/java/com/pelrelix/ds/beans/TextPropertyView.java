/*
 * A panel-based view that edits a property through a single text component bound to a
 * PropertyEditor. Text is committed by updateEditor on Enter, focus loss, a drop or a simple
 * paste, and on every key release when getNotifyAllChanges is true. Editor changes come back
 * through a property change listener, and doDisplayValue always shows them on the event dispatch
 * thread. A null value shows a placeholder text while unfocused and empty text while focused. The
 * shared displayEmpty flag lets updateEditor turn that empty text back into null.
 */
package com.pelrelix.ds.beans;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.beans.SimplePasteAction;
import com.pelrelix.ds.gradex.service.logging.LogUtilities;
import com.pelrelix.ds.swing.MultilineToolTip;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.TooManyListenersException;

import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * A view for a property of type <code>String</code>.
 */
public class TextPropertyView
        extends AbstractPropertyView
        implements
        SimplePasteAction {
    
    private static final int CLSID = 5545;
    
    private static final long serialVersionUID = 3314245094059254081L;

    /**
     * With PASTE_ACTION_DISABLED the component's own paste does nothing, but doSimplePaste still
     * pastes.
     */
    public static enum ActionsStatesE {
        DEFAULT,
        PASTE_ACTION_DISABLED,
    }

    /** The text component. */
    protected JTextComponent textField;
    
    private static final int MAX_TOOL_TIP_LENGTH = 1000;
    /**
     * Placeholder shown for a null value while the field is unfocused; updateEditor never writes
     * this text back.
     */
    private static final String NO_VALUE_TEXT = Res.get(CLSID, 0);

    /**
     * Captured from the fresh text component before any display code runs. The disabled colour
     * greys the placeholder, and the enabled colour shows empty text while focused.
     */
    private Color enabledColor = null, disabledColor = null;

    ActionsStatesE actionsStates = ActionsStatesE.DEFAULT;

    public TextPropertyView(PropertyEditor editor) {
        this(editor, ActionsStatesE.DEFAULT);
    }

    /**
     * The text component is created before listeners, colours and the drop target are set up on
     * it. The first doDisplayValue comes after the colours are captured, because it changes the
     * foreground.
     */
    public TextPropertyView(PropertyEditor editor, ActionsStatesE actionsStates) {
        super(editor);
        
        this.actionsStates = actionsStates;

        textField = addTextComponent();

        // user input
        textField.addKeyListener(createKeyListener());
        textField.addFocusListener(createFocusListener());

        enabledColor = textField.getForeground();
        disabledColor = textField.getDisabledTextColor();

        try {
            // If another drop listener is already registered, the error is only logged and the
            // field works without commit-on-drop.
            DropTarget dt = textField.getDropTarget();
            dt.addDropTargetListener(new MyDropTargetListener());
        } catch (TooManyListenersException e) {
            ApplicationLogger.getLogger(this.getClass()).error("GRADEX.SWGDLYBASE.0017",
                    "TextPropertyView> ",
                    e);
        }

        // Registering an action listener makes the JTextField handle Enter itself, so Enter does
        // not reach the root pane's default button.
        if (textField instanceof JTextField)
            ((JTextField) textField).addActionListener(new TextAction());

        // Lets processFocusEvent run for the panel even without focus listeners, so focus given to
        // the panel passes to the text component.
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);

        // display value, if changed elsewhere
        editor.addPropertyChangeListener(new MyPropertyChangeListener());
        doDisplayValue();

        // Runs after construction, once the text is set, so a long value is shown from its start.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Scroll to start of text so that the beginning of long text is visible
                textField.setCaretPosition(0);
            }
        });
    }

    /**
     * A drop commits the field's current text. Any RuntimeException that escapes updateEditor
     * rejects the drop and marks it as failed.
     */
    private class MyDropTargetListener extends DropTargetAdapter {
        public void drop(DropTargetDropEvent dtde) {
            try {
                updateEditor();
            } catch (RuntimeException e) {
                dtde.rejectDrop();
                dtde.dropComplete(false);
            }
        }
    }

    /**
     * textField is null until addTextComponent has run in the constructor. A null border is also
     * applied to the text component, so the view shows no border at all.
     */
    @Override
    public void setBorder(Border border) {
        if (textField != null && border == null)
            textField.setBorder(null);

        super.setBorder(border);
    }

    /** Add the text component. */
    protected JTextComponent addTextComponent() {
        // Subclasses may return another component. Only a JTextField gets the action listener, and
        // only a TextComponent supports doSimplePaste and the paste switch.
        JTextField t = new TextComponent();

        // add some space at left
        t.setMargin(new Insets(0, 1, 0, 0));

        add(t, BorderLayout.CENTER);

        return t;
    }

    /** Create and return a key listener for the text component. */
    protected KeyListener createKeyListener() {
        return new MyKeyListener();
    }

    protected FocusListener createFocusListener() {
        return new TextPropertyViewFocusListener();
    }

    /**
     * Process focus events.
     * 
     * @param       event           The focus event.
     */
    @Override
    protected void processFocusEvent(FocusEvent event) {
        super.processFocusEvent(event);

        // Focus given to the panel is handed on, so keyboard input reaches the text component.
        if (event.getID() == FocusEvent.FOCUS_GAINED)
            textField.requestFocus();
    }

    /**
     * Read-only makes the text non-editable but still selectable. It also makes it transparent, so
     * the panel shows through.
     */
    protected void setEnabled() {
        boolean enabled = !isReadOnly();
        textField.setEditable(enabled);
        textField.setOpaque(enabled);
    }

    /**
     * True when the last displayed value was null, so the field holds the placeholder or empty
     * text.
     */
    private boolean displayEmpty = false;

    /** Display the value on the event dispatch thread. */
    protected final void doDisplayValue() {
        // Property changes may arrive on any thread, so display work outside the event dispatch
        // thread is queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread())
            displayValue();
        else
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    displayValue();
                }
            });
    }

    protected void displayValue() {
        // display value in text component
        String newText = editor.getAsText();
        displayValue(newText);
    }

    /**
     * Focus decides how null is shown: focused, the field is emptied for typing, and unfocused, it
     * shows the greyed placeholder. Non-null text is set only when it differs, so an unchanged
     * value keeps the caret and selection. A 1500-character value gets a tooltip of its first 1000
     * characters plus "...".
     */
    protected void displayValue(String newText) {
        boolean isFocus = textField.hasFocus();

        setEnabled();

        displayEmpty = newText == null;
        if (displayEmpty)
            textField.setText(isFocus ? "" : NO_VALUE_TEXT);
        else {
            if (!newText.equals(textField.getText())) {
                textField.setText(newText);

                // add tooltip when appropriate
                if (newText.length() > MAX_TOOL_TIP_LENGTH) {
                    String toolTipText = newText.substring(0, MAX_TOOL_TIP_LENGTH);
                    toolTipText = toolTipText + "...";
                    textField.setToolTipText(toolTipText);
                }
                else
                    textField.setToolTipText(newText);
            }

            // Only non-null values use the view's foreground colour; the null case picks its
            // colour below.
            textField.setForeground(getForegroundColour());
        }

        if (displayEmpty)
            textField.setForeground(!isFocus ? disabledColor : enabledColor);

        textField.setBackground(getBackgroundColour());
    }

    /**
     * Nothing is redisplayed when the flag doesn't change.
     */
    @Override
    public void setReadOnly(boolean readOnly) {
        if (isReadOnly() != readOnly) {
            super.setReadOnly(readOnly);
            doDisplayValue();
        }
    }

    /**
     * Update the property value in the property editor.
     */
    protected void updateEditor() {
        if (isReadOnly())
            return;

        String text = textField.getText();
        if (displayEmpty && text.isEmpty())
            text = null;

        try {
            String oldText = editor.getAsText();
            // hack: if text equals NO_VALUE_TEXT keep old value
            if (!NO_VALUE_TEXT.equals(text) && !Util.equals(text, oldText))
                editor.setAsText(text);
        } catch (Exception ex) {
            showPropertyError(ex);
            textField.setForeground(Color.red);
        } finally {
            doDisplayValue();
        }
    }

    private static class TextAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {

        }
    }

    /** A focus listener for the text field. */
    protected class TextPropertyViewFocusListener extends FocusAdapter {

        /**
         * Gaining focus replaces the placeholder with empty text; a real value is selected whole
         * so typing replaces it.
         */
        public void focusGained(FocusEvent e) {
            if (displayEmpty)
                displayValue(null);
            else
                textField.selectAll();
        }

        /**
         * The text is committed before the caret moves back to the start. Focus passing to a
         * JRootPane keeps the scroll position.
         */
        public void focusLost(FocusEvent e) {
            updateEditor();
            // 'reset' scrolling in displayed value, unless the focus went to a JRootPane
            if (!(e.getOppositeComponent() instanceof JRootPane))
                textField.setCaretPosition(0);
            LogUtilities.newCheckpoint(Res.get(CLSID, 1));
        }
    }

    /** A key listener for the text component. */
    public class MyKeyListener extends KeyAdapter {

        /** Constructor. */
        protected MyKeyListener() {

        }

        /**
         * Escape fires an "abort" change from false to true on this view, and the editor is left
         * untouched. Enter commits the text, and with getNotifyAllChanges every released key
         * commits it.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                firePropertyChange("abort", false, true);
            else if (getNotifyAllChanges() || e.getKeyCode() == KeyEvent.VK_ENTER)
                updateEditor();
        }
    }

    protected class TextComponent extends JTextField {
        private static final long serialVersionUID = 6808857452004192459L;

        public TextComponent() {
            super();
        }

        public TextComponent(String name) {
            super(name, SwingConstants.LEFT);
        }

        @Override
        public JToolTip createToolTip() {
            return new MultilineToolTip(this);
        }

        /**
         * Used by the standard paste action and shortcut; the PASTE_ACTION_DISABLED state turns it
         * into a no-op.
         */
        public void paste() {
            switch (actionsStates) {
            case PASTE_ACTION_DISABLED:
                break;
            default:
                doPaste();
            }
        }

        private void doPaste() {
            super.paste();
        }
    }

    /**
     * Pastes even when normal pasting is disabled and commits at once. It returns false without
     * pasting when the component is not a TextComponent.
     */
    public boolean doSimplePaste() {
        if (textField instanceof TextComponent) {
            ((TextComponent) textField).doPaste();
            updateEditor();

            return true;
        }

        return false;
    }

    /**
     * Puts a String to current selection
     * @param value the text that replaces the selection
     */
    public void putStringToSelection(String value) {
        String text = textField.getText();
        if (text != null) {
            int selectionStart = textField.getSelectionStart();
            int selectionEnd = textField.getSelectionEnd();
            int caretPos = selectionStart + value.length();
            text = text.substring(0, selectionStart) + value + text.substring(selectionEnd, text.length());
            editor.setAsText(text);
            // set the caret at the position of the inserted text
            if (text != null && caretPos < text.length())
                textField.setCaretPosition(caretPos);
        } else
            editor.setAsText(value);
    }

    /* returns currently selected substring */
    public String getSelectedString() {
        String selectedString = textField.getSelectedText();
        if (selectedString == null)
            return "";
        else
            return selectedString;
    }


    /** Shows the editor's value again when it is changed elsewhere. */
    private class MyPropertyChangeListener implements PropertyChangeListener {
        /**
         * Uses doDisplayValue because the editor may fire from a thread other than the event
         * dispatch thread.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            doDisplayValue();
        }
    }
}
