/*
 * Shows a button that wraps its plain text into at most two HTML rows fitted to its current size,
 * and that ignores mouse input for a configurable delay after an accepted action. setText keeps
 * the caller's text in originalText and, unless that text starts with <html>, passes it to
 * setTextInHTML. That method measures the content area, splits the text into lines and lets
 * checkText and fitInRectangle choose the two rows; componentResized repeats this on every resize.
 * processMouseEvent forwards one event, then startDebouncing disables the button, and a one-shot
 * Swing Timer restores the enable state that setEnabled recorded in the meantime.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.gradex.presentation.browser.ButtonDualBorder;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicBorders;

/**
 * InDia button which wraps its text into two lines and debounces mouse clicks.
 */
public class BrowserButtonInDia extends BrowserButton implements ComponentListener {

    /**
     * Default button size. initializeLookAndFeel sets it as the first size so the first wrap has a
     * width, and getPreferredSize builds on it.
     */
    public final static int BIG_BUTTON_WIDTH = 122;
    /**
     * Width reserved for an icon: checkText subtracts it from the text width, and getPreferredSize
     * adds it to the width of DIALOG buttons.
     */
    public final static int ICON_BUTTON_WIDTH = 32;
    public final static int BIG_BUTTON_HEIGHT = 40;

    public static final int ICON_GAP = 5;
    public static final int BUTTON_BORDER_THICKNESS = 2;

    private static final int LEFT_PADDING = 5;

    private final static String PROPERTY_DEBOUNCING = "india.button.debouncingdelay"; //$NON-NLS-1$

    // time[ms] between two clicks to be propagated.
    private final static Integer PROPERTY_DEBOUNCING_DEFAULT = 500;
    /**
     * Read once when the class loads. A value of zero or less turns debouncing off in
     * startDebouncing.
     */
    private final static int DEBOUNCING_DELAY = PropertyManager.getIntProperty(PROPERTY_DEBOUNCING,
                                                                               PROPERTY_DEBOUNCING_DEFAULT);
    private JToolTip customToolTip;
    private ToolTipListener toolTipListener;
    /**
     * Text last passed to setText, before wrapping. The displayed text is the generated HTML, so
     * re-wrapping always starts from this value.
     */
    private String originalText;
    /**
     * Lets initializeLookAndFeel run only once, whether it is called from init or lazily from
     * checkText.
     */
    private boolean lookAndFeelInitialized = false;

    /**
     * True while mouse events are being suppressed; it is read and written under the button's
     * monitor.
     */
    private boolean isDebouncing = false;
    /**
     * Enable state to restore when debouncing ends. While isDebouncing is set, setEnabled writes
     * here instead of changing the button.
     */
    private boolean wantEnabled = true;
    private ButtonMouseActionEvaluator mouseActionEvaluator;

    /**
     * Only DIALOG changes the preferred size; TOOLBAR and DIALOG also get their own borders in
     * getCustomizedButton.
     */
    private Style style = Style.STANDARD;

    public static final String DIALOG_BUTTON_OK_ICON_KEY = "dialog.button.ok"; //$NON-NLS-1$
    public static final String DIALOG_BUTTON_YES_ICON_KEY = "dialog.button.yes"; //$NON-NLS-1$
    public static final String DIALOG_BUTTON_NO_ICON_KEY = "dialog.button.no"; //$NON-NLS-1$
    public static final String DIALOG_BUTTON_CANCEL_ICON_KEY = "dialog.button.cancel"; //$NON-NLS-1$
    public static final String DIALOG_BUTTON_RETRY_ICON_KEY = "dialog.button.retry"; //$NON-NLS-1$


    public BrowserButtonInDia() {
        super();
        init();
    }

    public BrowserButtonInDia(String text) {
        super(text);
        init();
    }

    public BrowserButtonInDia(String text, Icon icon) {
        super(text, icon);
        init();
    }

    public BrowserButtonInDia(Action action) {
        super(action);
        init();
    }

    public BrowserButtonInDia(Icon icon) {
        super(icon);
        init();
    }

    public static boolean useWindowsLookAndFeel() {
        return PropertyManager.getBooleanProperty("WindowsButtons");
    }

    private void init() {
        initializeLookAndFeel();
        addComponentListener(this);
        // Wraps any text the parent constructor has already set into the two-row HTML form.
        if (!isTextInHTML(originalText)) {
            setTextInHTML(originalText);
        }
        mouseActionEvaluator = new ButtonMouseActionEvaluator();
        // Drag events are routed into processMouseEvent, so they pass the same debouncing gate as
        // presses and clicks.
        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseMoved(MouseEvent e) {
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                processMouseEvent(e);
            }
        });
    }

    /**
     * Applies font, margins, border, size and cursor once. The font must be in place before
     * checkText measures text with it.
     */
    private void initializeLookAndFeel() {
        if (lookAndFeelInitialized) {
            return;
        }
        lookAndFeelInitialized = true;
        // The WindowsButtons property selects a plain 12 pt standard font with 4 px margins.
        // Otherwise the button uses the button font, 2 px margins, a 5 px icon gap and the basic
        // border.
        if (useWindowsLookAndFeel()) {
            Font standard = SwingDeliveryUI.getStandardFont();
            setFont(new Font(standard.getName(), Font.PLAIN, 12));
            setMargin(new Insets(4, 4, 4, 4));
        } else {
            setMargin(new Insets(2, 2, 2, 2));
            setIconTextGap(5);
            setFont(SwingDeliveryUI.getButtonFont());
            setBorder(BasicBorders.getButtonBorder());
        }
        // Gives the button a 122 by 40 size before any layout, so setTextInHTML has a width to
        // wrap against.
        setSize(new Dimension(getButtonWidthSetting(), getButtonHeightSetting()));
        setBackground(SwingDeliveryUI.getPanelBackground());
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setContentAreaFilled(false);
        setBorderPainted(true);
    }

    /**
     * Read by initializeLookAndFeel and getPreferredSize, so a subclass that overrides it changes
     * both the initial size and the preferred size.
     */
    public int getButtonHeightSetting() {
        return BIG_BUTTON_HEIGHT;
    }

    public int getButtonWidthSetting() {
        return BIG_BUTTON_WIDTH;
    }

    private boolean isTextInHTML(String text) {
        if ((text != null) && text.startsWith("<html>")) {
            return true;
        }
        return false;
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // HTML text supplied by the caller is left as it is; plain text is re-wrapped for the new
        // width.
        if (!isTextInHTML(originalText)) {
            setTextInHTML(originalText);
        }
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Wraps text for the current content area, which is the size minus insets, clamped at zero. A
     * null result from checkText (no text, or a first row that cannot fit) shows an empty HTML
     * label. Otherwise the two rows are joined with a line break, and the second row may be empty.
     */
    private void setTextInHTML(String text) {

        Icon buttonIcon = getIcon();
        Dimension size = getSize();
        int width = size.width;
        int height = size.height;
        Insets insets = getInsets();
        if (insets != null) {
            width = width - (insets.left + insets.right);
            if (width < 0) {
                width = 0;
            }
            height = height - (insets.top + insets.bottom);
            if (height < 0) {
                height = 0;
            }
        }

        Rectangle viewRect = new Rectangle(width, height);
        String[] textArray = checkText(viewRect, splitStringByLines(text), buttonIcon);
        if (textArray == null) {
            super.setText("<html></html>");
        } else {
            super.setText("<html>" + textArray[0] + "<BR>" + textArray[1] + "</html>");
        }
    }

    /**
     * Splits on newlines into an array sized to the newline count plus one. StringTokenizer skips
     * empty lines, so their slots stay null at the end: "A\n\nB" yields [A, B, null]. checkText
     * reads only the first element, and empty input returns null.
     */
    private String[] splitStringByLines(String textToShow) {
        if (StringUtilities.isEmptyString(textToShow)) {
            return null;
        }
        int l = 1;
        int c = textToShow.length();
        for (int i = 0; i < c; i++) {
            if (textToShow.charAt(i) == '\n') {
                l++;
            }
        }
        String[] str = new String[l];
        StringTokenizer st = new StringTokenizer(textToShow, "\n");
        int j = 0;
        while (st.hasMoreTokens()) {
            str[j++] = st.nextToken();
        }
        return str;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // While debouncing, the request is only recorded in wantEnabled and is applied when the
        // timer fires.
        synchronized (this) {
            if (isDebouncing) {
                wantEnabled = enabled;
                return;
            }
        }
        this.setForeground(enabled ? Color.BLACK : Color.GRAY);
        super.setEnabled(enabled);
    }

    @Override
    public Dimension getPreferredSize() {
        // DIALOG buttons are 154 by 40 (122 plus 32 for the icon). Other buttons with empty text
        // are a 45 by 45 square (40 plus 5 padding); with text they are 122 by 40.
        if (style == Style.DIALOG) {
            return new Dimension(getButtonWidthSetting() + ICON_BUTTON_WIDTH, getButtonHeightSetting());
        } else {
            if (StringUtilities.isEmptyString(originalText)) {
                return new Dimension(getButtonHeightSetting() + LEFT_PADDING, getButtonHeightSetting() + LEFT_PADDING);
            } else {
                return new Dimension(getButtonWidthSetting(), getButtonHeightSetting());
            }
        }
    }

    /**
     * Size computed by the look-and-feel, bypassing the fixed sizes from getPreferredSize.
     */
    public Dimension getOriginalPreferredSize() {
        return super.getPreferredSize();
    }

    @Override
    public void setText(String s) {
        // Stored before wrapping so componentResized can re-wrap from the plain text.
        originalText = s;
        if (!isTextInHTML(s)) {
            setTextInHTML(originalText);
        } else {
            super.setText(s);
        }
    }

    @Override
    public JToolTip createToolTip() {
        // Remove listener from the previous JToolTip
        if (toolTipListener != null && customToolTip != null) {
            customToolTip.removeMouseListener(toolTipListener);
        }
        // Each call builds a fresh tooltip, so only the newest tooltip forwards mouse events to
        // the button.
        customToolTip = new JToolTip();
        customToolTip.setFont(SwingDeliveryUI.getStandardFont());
        toolTipListener = new ToolTipListener();
        customToolTip.addMouseListener(toolTipListener);
        return customToolTip;
    }

    @Override
    public void processMouseEvent(MouseEvent e) {
        // Prevent flooding by mouse events
        synchronized (this) {
            if (isDebouncing) {
                return;
            }
        }
        // The source is rewritten so that events forwarded from the tooltip reach the button's
        // listeners as if they came from the button.
        e.setSource(this);
        super.processMouseEvent(e);
        // Start veto processing of mouse events for a specified time (DEBOUNCING_DELAY)
        startDebouncing(e);
    }

    /**
     * Only events the evaluator accepts start the delay. The current state is saved first, so a
     * button that was disabled before the click stays disabled afterwards. setEnabled(false) runs
     * before isDebouncing is set; with the flag set first, the call would only overwrite
     * wantEnabled and the button would stay enabled.
     */
    protected void startDebouncing(MouseEvent e) {
        if (DEBOUNCING_DELAY <= 0 || !mouseActionEvaluator.evaluate(e)) {
            return;
        }
        synchronized (this) {
            wantEnabled = isEnabled();
            setEnabled(false);
            isDebouncing = true;
        }
        // A javax.swing.Timer fires on the event thread. The flag is cleared before setEnabled, so
        // the recorded state is applied rather than recorded again.
        Timer t = new Timer(DEBOUNCING_DELAY, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                synchronized (BrowserButtonInDia.this) {
                    isDebouncing = false;
                    setEnabled(wantEnabled);
                }
            }
        });
        // Single shot: each accepted event gets its own timer, which fires once after
        // DEBOUNCING_DELAY ms (500 by default).
        t.setRepeats(false);
        t.start();
    }

    /*
     * check finds out how to split the title into two lines
     */
    private String[] checkText(Rectangle viewRect, String[] text, Icon buttonIcon) {

        // A null line array means empty text and yields null, which setTextInHTML shows as an
        // empty label.
        if (text == null) {
            return null;
        }
        // Text can be measured before init has run, so the look-and-feel, and with it the font, is
        // set up here on demand.
        if (!lookAndFeelInitialized) {
            initializeLookAndFeel();
        }
        FontMetrics fm = this.getFontMetrics(getFont());

        int textRectWidth = viewRect.width;
        // With an icon, its width, the gap, the border and the left and right margins come off the
        // text width. In the non-Windows style this is 32 + 5 + 2 + 2 + 2 = 43 px.
        if (buttonIcon != null) {
            textRectWidth = textRectWidth - (BrowserButtonInDia.ICON_BUTTON_WIDTH +
                    BrowserButtonInDia.ICON_GAP + BrowserButtonInDia.BUTTON_BORDER_THICKNESS +
                    this.getMargin().left + this.getMargin().right);
        }
        String ret[] = new String[2];
        // Only the first line is considered. If it is strictly narrower than the width, it is
        // shown alone with an empty second row, and any further lines are dropped.
        if (fm.stringWidth(text[0]) < textRectWidth) {
            ret[0] = text[0];
            ret[1] = "";
            return ret;
        }

        boolean concatenated = fitInRectangle(text, fm, textRectWidth, ret);
        // A first row that is still too wide cannot be shown, so the whole label is blanked.
        if (fm.stringWidth(ret[0]) > textRectWidth) {
            return null;
        }
        // When the second row overflowed, an ellipsis is added and the row is shortened one
        // character at a time. Each pass removes the three dots plus the last text character and
        // adds the dots back, until the row fits or only the dots remain; dots that still do not
        // fit are cleared.
        if ((concatenated) && (!ret[0].isEmpty() || !ret[1].isEmpty())) {
            ret[1] = ret[1] + "...";
            // We try to check if the length of ret[1] fits in the rectangle
            while ((fm.stringWidth(ret[1]) > textRectWidth) && (ret[1].length() > 3)) {
                ret[1] = ret[1].substring(0, ret[1].length() - 4) + "...";
            }
            if (fm.stringWidth(ret[1]) > textRectWidth && ret[1].length() == 3) {
                ret[1] = "";
            }
        }
        return ret;
    }

    /**
     * Splits the first text line into two rows stored in {@code ret}.
     *
     * @return true if the second row does not fit into the given width
     */
    private boolean fitInRectangle(String[] text, FontMetrics fm, int textRectWidth, String ret[]) {
        // Greedy word wrap on spaces: words go into row one while it stays narrower than the
        // width. Example with 7 px per character and width 100: in "Start diagnostic session",
        // "Start" fits but "Start diagnostic" (112 px) does not. "diagnostic" (70 px) starts row
        // two, and "diagnostic session" (126 px) overflows. The result is "Start" / "diagnostic",
        // the method returns true and "session" is dropped.
        StringTokenizer tok = new StringTokenizer(text[0], " ");
        ret[0] = "";
        ret[1] = "";
        boolean concatenated = false;

        // Once row two has been started, every branch below either consumes the remaining tokens,
        // sets concatenated or breaks, so the loop ends.
        while (tok.hasMoreTokens() && !concatenated) {
            String token = tok.nextToken();
            String newStr;
            if (ret[0].length() != 0) {
                newStr = ret[0] + " " + token; // add to row1 the token
            } else {
                newStr = token;
            }

            if (fm.stringWidth(newStr) < textRectWidth) {
                // we can add a new token to row1
                ret[0] = newStr;
                continue; // continue with next token
            } else {
                // token doesn't fit in row 1
                if (fm.stringWidth(token) < textRectWidth) { // try to add it to row 2
                    // we can fit it in the second line
                    ret[1] = token;
                    // we concatenate as much as possible for row 2
                    while (tok.hasMoreTokens()) {
                        String token2 = tok.nextToken();
                        newStr = ret[1] + " " + token2;
                        // The first word that would make row two too wide ends the fill; that word
                        // and all later words are dropped.
                        if (fm.stringWidth(newStr) >= textRectWidth) {
                            concatenated = true;
                            break;
                        } else {
                            ret[1] += " " + token2;
                        }
                    }
                } else {
                    // we split the token in two, character by character, and set the rest in row2
                    if (ret[0].isEmpty()) {
                        String temp = "";
                        for (int i = 0; i < token.length(); i++) {
                            char current = token.charAt(i);
                            temp = temp + current;
                            if (fm.stringWidth(temp) >= textRectWidth) {
                                // we cannot add the current character, we finish the loop and set
                                // the rest in row2
                                temp = temp.substring(0, temp.length() - 1);
                                ret[0] = temp;
                                ret[1] = token.substring(i);
                                while (tok.hasMoreTokens()) {
                                    ret[1] += " " + tok.nextToken();
                                }
                                break;
                            }
                        }
                    } else {
                        // Row one already holds words, so this too-wide word and everything after
                        // it go to row two without measuring.
                        ret[1] = token;
                        // we concatenate without checking if it fits in row 2
                        while (tok.hasMoreTokens()) {
                            ret[1] += " " + tok.nextToken();
                        }
                    }

                    // A row two built by either cut path is marked as overflowing when it is too
                    // wide, so checkText adds the ellipsis.
                    if (fm.stringWidth(ret[1]) >= textRectWidth) {
                        concatenated = true;
                    }
                    break;
                }
            }
        }
        return concatenated;
    }

    /**
     * <i>getCustomizedButton</i> defines the Look & Feel of the button according to the given style.
     * 
     * @param aStyle
     *            type of the customized button, e.g. <i>DIALOG</i> or <i>TOOLBAR</i>
     */
    public BrowserButtonInDia getCustomizedButton(Style aStyle) {
        // Storing the style also changes getPreferredSize; STANDARD keeps the look set in
        // initializeLookAndFeel. Returns this so the call can be chained after construction.
        style = aStyle;

        switch (style) {
            case TOOLBAR:
                customizeStyleForToolbar();
                break;
            case DIALOG:
                customizeStyleForDialog();
                break;
            default:
                break;
        }
        return this;
    }

    public BrowserButtonInDia setIconByKey(final String iconKey) {
        // When no image exists for the key, the button is returned unchanged; with an icon, the
        // content is left-aligned.
        Image icon = XentryIconsProvider.getInstance().getImageForInDiaButton(iconKey);
        if (icon != null) {
            setIcon(new ImageIcon(icon));
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        return this;
    }

    /**
     * The component paints the dialog background itself, opaque and without the UI's content fill.
     * The border combines a 2 px line border and a lowered soft bevel in ButtonDualBorder, plus 5
     * px of empty left padding, and content is centred.
     */
    private void customizeStyleForDialog() {
        setBackground(SwingDeliveryUIIndia.getDialogButtonBgColor());
        setContentAreaFilled(false);
        setOpaque(true);
        setFocusPainted(false);

        Border dualBorder = new ButtonDualBorder(ButtonDualBorder.Mode.PRESSED,
                BorderFactory.createLineBorder(SwingDeliveryUIIndia.getDialogButtonBorderColor(), 2),
                BorderFactory.createSoftBevelBorder(BevelBorder.LOWERED));

        setHorizontalAlignment(SwingConstants.CENTER);

        setBorder(BorderFactory.createCompoundBorder(dualBorder, BorderFactory.createEmptyBorder(0, LEFT_PADDING, 0, 0)));
    }

    /**
     * Built the same way as the dialog style, but with toolbar colours and left-aligned content.
     */
    private void customizeStyleForToolbar() {
        setBackground(SwingDeliveryUIIndia.getToolbarButtonBgColor());
        setContentAreaFilled(false);
        setOpaque(true);
        setFocusPainted(false);
        setHorizontalAlignment(SwingConstants.LEFT);

        Border dualBorder = new ButtonDualBorder(ButtonDualBorder.Mode.PRESSED,
                BorderFactory.createLineBorder(SwingDeliveryUIIndia.getToolbarButtonBorderColor(), 2),
                BorderFactory.createSoftBevelBorder(BevelBorder.LOWERED));

        setBorder(BorderFactory.createCompoundBorder(dualBorder, BorderFactory.createEmptyBorder(0, LEFT_PADDING, 0, 0)));
    }

    public enum Style {
        STANDARD, TOOLBAR, DIALOG
    }

    @Override
    protected void configurePropertiesFromAction(final Action action) {
        // A Boolean showText value of false hides the action's text, and it is applied before the
        // parent reads the action's other properties. Other or missing values leave the setting
        // unchanged.
        final Object showTextValue = action.getValue("showText");
        if (showTextValue instanceof Boolean) {
            setHideActionText(!(Boolean) showTextValue);
        }

        super.configurePropertiesFromAction(action);
    }

    /**
     * Listener that calls methods from {@code BrowserButtonInDia.this} to replicate the same behavior as normal
     * buttons when the mouse is used on the tooltip.
     */
    private class ToolTipListener extends MouseAdapter {
        /**
         * Each forwarded event passes through the button's processMouseEvent, so clicks on the
         * tooltip are debounced and re-sourced like clicks on the button.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            processMouseEvent(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            processMouseEvent(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            processMouseEvent(e);
        }
    }
}
