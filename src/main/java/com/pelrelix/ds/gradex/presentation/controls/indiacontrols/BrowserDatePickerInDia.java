/*
 * Builds an editable date field with a calendar popup button, both provided by the jdatepicker
 * library, and fills it with the caller's Document and initial text. Before the picker exists, the
 * code writes the date format, texts, colors and clear icon into the library's shared
 * getInstance() default objects, so every picker built afterwards in the process also gets them.
 * After building the picker, it walks the popup panel's nested components to size the buttons, set
 * fonts and strip the year spinner, then restyles the text field and button. A private picker
 * subclass swaps the popup's hierarchy handling so the popup closes when an ancestor moves.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.text.Document;

import org.jdatepicker.ComponentColorDefaults;
import org.jdatepicker.ComponentFormatDefaults;
import org.jdatepicker.ComponentIconDefaults;
import org.jdatepicker.ComponentTextDefaults;
import org.jdatepicker.JDatePanel;
import org.jdatepicker.JDatePicker;

/*
 * BrowserDatePicker class to popup month calendar dialog
 * It is same as BrowserDatePicket class except text fields are editable
 */

public class BrowserDatePickerInDia extends JPanel {

    /**
     * Each RES_ index is passed with CLSID to Res.get in setSystemTexts to fetch one label:
     * indices 0 to 3 are the button texts, 4 to 15 the twelve months, and 16 to 22 the seven
     * weekdays.
     */
    private static final int CLSID = 7666;
    private static final int RES_TODAY = 0;
    private static final int RES_MONTH = 1;
    private static final int RES_YEAR = 2;
    private static final int RES_CLEAR = 3;
    private static final int RES_JANUARY = 4;
    private static final int RES_FEBRUARY = 5;
    private static final int RES_MARCH = 6;
    private static final int RES_APRIL = 7;
    private static final int RES_MAY = 8;
    private static final int RES_JUNE = 9;
    private static final int RES_JULY = 10;
    private static final int RES_AUGUST = 11;
    private static final int RES_SEPTEMBER = 12;
    private static final int RES_OCTOBER = 13;
    private static final int RES_NOVEMBER = 14;
    private static final int RES_DECEMBER = 15;
    private static final int RES_SUN = 16;
    private static final int RES_MON = 17;
    private static final int RES_TUE = 18;
    private static final int RES_WED = 19;
    private static final int RES_THU = 20;
    private static final int RES_FRI = 21;
    private static final int RES_SAT = 22;

    /**
     * These are read during instance initialisation, before the constructor body runs, so
     * setCalendarColor and the layout helpers can already use them.
     */
    private final Color bgdateSelectedColor = SwingDeliveryUIIndia.getBackgroundColorDateSelected();
    private final Color fgdateSelectedColor = SwingDeliveryUIIndia.getForegroundColorDateSelected();
    private final Color bgColor = SwingDeliveryUIIndia.getBackgroundPanelColor();
    private final Color fgColor = SwingDeliveryUIIndia.getForegroundPanelColor();
    private final int btnHeight = SwingDeliveryUIIndia.getDatepickerButtonHeight();
    private final int btnWidth = SwingDeliveryUIIndia.getDatepickerButtonWidth();
    private final int panelHeight = SwingDeliveryUIIndia.getDatepanelHeight();
    private final int panelWidth = SwingDeliveryUIIndia.getDatepanelWidth();
    private final Font font = SwingDeliveryUIIndia.getDateFont();

    private static final String DATEPICKER_ICON_KEY = "dateicker.button.date";
    /**
     * Only customDatepicker reads this, to derive the text field's column count.
     */
    private int size;

    /**
     * The format goes into the shared defaults before init builds the picker. An invalid pattern,
     * or a null one, throws from SimpleDateFormat here, outside init's try, so construction fails
     * instead of being logged.
     */
    public BrowserDatePickerInDia(Document document, String currentValue, int size, String format) {
        this.size = size;
        setDateFormat(format);
        init(document, currentValue);
    }

    protected void init(Document document, String currentValue) {
        setLayout(new GridBagLayout());
        setCalendarColor();

        // Set default clear icon to null
        ComponentIconDefaults defaultIcon = ComponentIconDefaults.getInstance();
        // A null clear icon is written to the shared defaults, so later pickers are affected too.
        defaultIcon.setClearIcon(null);
        setSystemTexts();

        try {
            // The colors and texts were set just above, and the format was set in the constructor,
            // so this picker is built after all the shared defaults are in place.
            JDatePickerWithFix datePicker = new JDatePickerWithFix();
            JDatePanel datePanel = (JDatePanel) datePicker.getJDateInstantPanel();
            datePanel.setPreferredSize(new Dimension(panelWidth, panelHeight));

            // The panel is styled before customDatepicker, but the two steps touch separate
            // components, so their order does not matter.
            customeDatePanel(datePanel);
            customDatepicker(datePicker, document, currentValue);

            // customDatepicker blanked the button text, so this icon is the button's only content.
            ImageIcon dateImage = XentryIconsProvider.getInstance().getIcon(DATEPICKER_ICON_KEY);
            datePicker.getButton().setIcon(dateImage);
            add(datePicker);
            setBackground(SwingDeliveryUI.getPresenterBackgroundColor());

        } catch (Exception e) {
            // Any failure while building or styling lands here and is only logged, which leaves
            // this panel without a picker.
            ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYPRES.0000", "Session not found", e); //$NON-NLS-1$
        }
    }

    /**
     * All 23 labels go into the shared text defaults, so they must be set before a JDatePicker is
     * constructed.
     */
    private void setSystemTexts() {
        ComponentTextDefaults defaultTexts = ComponentTextDefaults.getInstance();
        // all week days
        defaultTexts.setText(ComponentTextDefaults.Key.SUN, Res.get(CLSID, RES_SUN));
        defaultTexts.setText(ComponentTextDefaults.Key.MON, Res.get(CLSID, RES_MON));
        defaultTexts.setText(ComponentTextDefaults.Key.TUE, Res.get(CLSID, RES_TUE));
        defaultTexts.setText(ComponentTextDefaults.Key.WED, Res.get(CLSID, RES_WED));
        defaultTexts.setText(ComponentTextDefaults.Key.THU, Res.get(CLSID, RES_THU));
        defaultTexts.setText(ComponentTextDefaults.Key.FRI, Res.get(CLSID, RES_FRI));
        defaultTexts.setText(ComponentTextDefaults.Key.SAT, Res.get(CLSID, RES_SAT));
        // Months
        defaultTexts.setText(ComponentTextDefaults.Key.JANUARY, Res.get(CLSID, RES_JANUARY));
        defaultTexts.setText(ComponentTextDefaults.Key.FEBRUARY, Res.get(CLSID, RES_FEBRUARY));
        defaultTexts.setText(ComponentTextDefaults.Key.MARCH, Res.get(CLSID, RES_MARCH));
        defaultTexts.setText(ComponentTextDefaults.Key.APRIL, Res.get(CLSID, RES_APRIL));
        defaultTexts.setText(ComponentTextDefaults.Key.MAY, Res.get(CLSID, RES_MAY));
        defaultTexts.setText(ComponentTextDefaults.Key.JUNE, Res.get(CLSID, RES_JUNE));
        defaultTexts.setText(ComponentTextDefaults.Key.JULY, Res.get(CLSID, RES_JULY));
        defaultTexts.setText(ComponentTextDefaults.Key.AUGUST, Res.get(CLSID, RES_AUGUST));
        defaultTexts.setText(ComponentTextDefaults.Key.SEPTEMBER, Res.get(CLSID, RES_SEPTEMBER));
        defaultTexts.setText(ComponentTextDefaults.Key.OCTOBER, Res.get(CLSID, RES_OCTOBER));
        defaultTexts.setText(ComponentTextDefaults.Key.NOVEMBER, Res.get(CLSID, RES_NOVEMBER));
        defaultTexts.setText(ComponentTextDefaults.Key.DECEMBER, Res.get(CLSID, RES_DECEMBER));
        // Buttons
        defaultTexts.setText(ComponentTextDefaults.Key.TODAY, Res.get(CLSID, RES_TODAY));
        defaultTexts.setText(ComponentTextDefaults.Key.MONTH, Res.get(CLSID, RES_MONTH));
        defaultTexts.setText(ComponentTextDefaults.Key.YEAR, Res.get(CLSID, RES_YEAR));
        defaultTexts.setText(ComponentTextDefaults.Key.CLEAR, Res.get(CLSID, RES_CLEAR));
    }

    /**
     * Both selected-grid colors and the not-selectable background use fgdateSelectedColor, and the
     * today foreground uses bgdateSelectedColor. These are shared defaults as well.
     */
    private void setCalendarColor() {
        ComponentColorDefaults defaults = ComponentColorDefaults.getInstance();

        defaults.setColor(ComponentColorDefaults.Key.FG_MONTH_SELECTOR, fgColor);
        defaults.setColor(ComponentColorDefaults.Key.BG_MONTH_SELECTOR, bgColor);

        defaults.setColor(ComponentColorDefaults.Key.FG_GRID_HEADER, fgColor);
        defaults.setColor(ComponentColorDefaults.Key.BG_GRID_HEADER, bgColor);

        defaults.setColor(ComponentColorDefaults.Key.FG_GRID_THIS_MONTH, fgColor);
        defaults.setColor(ComponentColorDefaults.Key.FG_GRID_OTHER_MONTH, bgColor);
        defaults.setColor(ComponentColorDefaults.Key.FG_GRID_TODAY, bgdateSelectedColor);
        defaults.setColor(ComponentColorDefaults.Key.BG_GRID, bgColor);
        defaults.setColor(ComponentColorDefaults.Key.BG_GRID_NOT_SELECTABLE, fgdateSelectedColor);
        defaults.setColor(ComponentColorDefaults.Key.FG_GRID_SELECTED, fgColor);
        defaults.setColor(ComponentColorDefaults.Key.BG_GRID_SELECTED, fgdateSelectedColor);
        defaults.setColor(ComponentColorDefaults.Key.FG_GRID_TODAY_SELECTED, fgdateSelectedColor);
        defaults.setColor(ComponentColorDefaults.Key.BG_GRID_TODAY_SELECTED, bgdateSelectedColor);

        defaults.setColor(ComponentColorDefaults.Key.FG_TODAY_SELECTOR_ENABLED, fgColor);
        defaults.setColor(ComponentColorDefaults.Key.FG_TODAY_SELECTOR_DISABLED, bgdateSelectedColor);
        defaults.setColor(ComponentColorDefaults.Key.BG_TODAY_SELECTOR, bgColor);
        defaults.setColor(ComponentColorDefaults.Key.POPUP_BORDER, bgColor);
    }

    /**
     * Year buttons are switched on here because customYearSpinner later removes the spinner's own
     * arrow buttons.
     */
    private void customeDatePanel(JDatePanel datePanel) {

        // Show year buttons and customise the header panels
        datePanel.setShowYearButtons(true);

        Component[] components = datePanel.getComponents();
        for (Component comp : components) {
            if (comp instanceof JPanel panelDate) {
                Component[] panelChildren = panelDate.getComponents();
                for (Component subComp1 : panelChildren) {
                    // Every child of the panel's JPanel children is cast without a type check, so
                    // a non-JPanel child throws ClassCastException, which init's catch logs.
                    JPanel childComp = (JPanel) subComp1;
                    customHeader(childComp);
                }
            }
        }
    }

    /**
     * The spinner's height is set to btnWidth, and its width to the width of four digits.
     */
    private void customYearSpinner(Component subComp) {
        JSpinner spinner = (JSpinner) subComp;
        spinner.setPreferredSize(new Dimension(getYearTextWidth(font), btnWidth));
        // A JSpinner.DefaultEditor shows its value in a non-editable text field, which replaces
        // the spinner's original editor.
        JSpinner.DefaultEditor spinnerEditor = new JSpinner.DefaultEditor(spinner);
        spinner.setEditor(spinnerEditor);
        spinnerEditor.getTextField().setBackground(Color.WHITE);
        spinner.setBorder(BorderFactory.createEmptyBorder());
        spinner.setFont(font);
        // Any JButton child is removed, which drops the spinner's arrows, so the year buttons
        // enabled in customeDatePanel step the year instead.
        for (Component component : spinner.getComponents()) {
            if (component instanceof JButton) {
                spinner.remove(component);
            }
        }
    }

    /**
     * The width of '8' is taken as the digit width for a four-digit year. For example, if '8' is 7
     * px wide in the date font, the result is 28 px.
     */
    private int getYearTextWidth(Font aFont) {
        int numberOfDigits = 4;
        FontMetrics metrics = getFontMetrics(aFont);
        return metrics.charWidth('8') * numberOfDigits;
    }

    /**
     * Inside each nested JPanel, buttons are sized, spinners are handed to customYearSpinner and
     * labels get the date font. A JLabel sitting directly in childComp also gets the date font.
     */
    private void customHeader(JPanel childComp) {

        for (Component headComp : childComp.getComponents()) {
            if (headComp instanceof JPanel headPanel) {
                for (Component subComp : headPanel.getComponents()) {
                    if (subComp instanceof JButton monthButton) {
                        monthButton.setPreferredSize(new Dimension(btnWidth, btnHeight));
                    } else if (subComp instanceof JSpinner) {
                        customYearSpinner(subComp);
                    } else if (subComp instanceof JLabel month) {
                        month.setFont(font);
                    }
                }
            } else if (headComp instanceof JLabel today) {
                today.setFont(font);
            }
        }
    }

    private void customDatepicker(JDatePicker datePicker, Document document, String currentValue) {
        // Get textField from customer datepicker
        JFormattedTextField textField = datePicker.getFormattedTextField();
        // The picker takes over the text field's original border before the field's own border is
        // replaced, so the field and the button are framed together.
        datePicker.setBorder(textField.getBorder());
        textField.setFont(SwingDeliveryUIIndia.getInputFont());
        textField.setBackground(Color.white);
        textField.setBorder(BorderFactory.createEmptyBorder());
        // For example, a size of 11 gives 10 columns. A size below 1 gives a negative count, which
        // setColumns rejects with IllegalArgumentException, caught by init.
        textField.setColumns(size - 1);
        // This replaces the empty border set two lines above. The right inset of -4 pulls the text
        // toward the button.
        textField.setBorder(BorderFactory.createEmptyBorder(5, 6, 0, -4));
        // Setting the caller's Document means typed text goes straight into it. setText must come
        // after this call so the initial value lands in that document and not in the field's old
        // one.
        textField.setDocument(document);
        textField.setText(currentValue);
        textField.setEditable(true);

        // Get button from customer datepicker
        JButton button = datePicker.getButton();
        button.setPreferredSize(new Dimension(btnWidth, btnHeight));
        button.setBorder(BorderFactory.createEmptyBorder());
        button.setText(""); //$NON-NLS-1$
    }

    /**
     * Two separate SimpleDateFormat objects are built from the same pattern, one for the popup's
     * today label and one for the selected-date field.
     */
    private void setDateFormat(String format) {
        ComponentFormatDefaults defaultFormat = ComponentFormatDefaults.getInstance();

        // Set fromat for the Today button in date panel
        defaultFormat.setFormat(ComponentFormatDefaults.Key.TODAY_SELECTOR, new SimpleDateFormat(format));
        // Set the format for the text field that holds the selected date
        defaultFormat.setFormat(ComponentFormatDefaults.Key.SELECTED_DATE_FIELD, new SimpleDateFormat(format));
    }

    /**
     * Picker whose popup closes when an ancestor moves, and which removes its internal handler
     * from the toolkit when the picker leaves the component hierarchy.
     */
    @SuppressWarnings("serial")
    private static class JDatePickerWithFix extends JDatePicker {
        Object internalHandlerListener = null;

        private JDatePickerWithFix() {
            // The library's internal handler is found among the button's action listeners by class
            // name, and only the first match is kept. If nothing matches, the field stays null.
            for (ActionListener listener : getButton().getActionListeners()) {
                if (listener.getClass().getName().contains("InternalEventHandler")) { //$NON-NLS-1$
                    internalHandlerListener = listener;
                    break;
                }
            }
            // The cast requires the handler to implement HierarchyBoundsListener, or a
            // ClassCastException is thrown. If the field is null, AWT ignores the removal.
            removeHierarchyBoundsListener((HierarchyBoundsListener) internalHandlerListener);

            // This replaces the removed handler's ancestor reaction: any ancestor move simply
            // hides the popup.
            addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
                @Override
                public void ancestorMoved(HierarchyEvent e) {
                    hidePopup();
                }
            });
        }

        @Override
        public void removeNotify() {
            super.removeNotify();
            // The handler is removed from the toolkit as an AWTEventListener when the picker
            // leaves the hierarchy. The handler object stays in the field.
            if (internalHandlerListener != null) {
                // Unregister the internal handler from the toolkit
                Toolkit.getDefaultToolkit().removeAWTEventListener((AWTEventListener) internalHandlerListener);
            }
        }
    }

}
