package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.properties.PropertyManager;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours, fonts and sizes of the InDia look. Each value may be set in the properties under the
 * name given here; otherwise the default applies.
 */
public class SwingDeliveryUIIndia extends SwingDeliveryUI {

	private static final Color INDIA_GRAY = new Color(236, 236, 236);
	private static final Color INDIA_BORDER_GRAY = new Color(142, 143, 148);
	private static final Color INDIA_TEXT = new Color(51, 51, 51);
	private static final Color INDIA_BLUE = new Color(0, 103, 177);
	private static final Color INDIA_LIGHT_BLUE = new Color(221, 235, 247);

	/**
	 * Plot colours cannot be set through properties, unlike the other values in this class.
	 */
	private static final Color[] PLOT_TOOL_COLORS = { new Color(0, 103, 177), new Color(207, 46, 46),
			new Color(67, 160, 0), new Color(230, 140, 0), new Color(128, 0, 160), new Color(0, 160, 160),
			new Color(140, 90, 40), new Color(90, 90, 90), new Color(200, 0, 120), new Color(120, 120, 0) };

	/**
	 * Every getter reads its property on each call; nothing is cached in this class.
	 */
	private static int getInt(String property, int defaultValue) {
		return PropertyManager.getIntProperty(property, defaultValue);
	}

	private static Font font(String property, int style, int size) {
		// The default font uses DEFAULT_FONT_NAME with the given style and point size.
		return getFont(property, null, new Font(DEFAULT_FONT_NAME, style, size));
	}

	private static Color color(String property, Color defaultColor) {
		return getColor(property, null, null, defaultColor);
	}

	// search markers
	public static Color getSearchMarkerTextColor() {
		return color("india.searchMarkerTextColor", Color.BLACK);
	}

	public static Color getSearchMarkerBackgroundColor() {
		return color("india.searchMarkerBackgroundColor", Color.YELLOW);
	}

	// buttons
	public static Color getToolbarButtonBgColor() {
		return color("india.toolbarButtonBgColor", INDIA_GRAY);
	}

	public static Color getToolbarButtonBorderColor() {
		return color("india.toolbarButtonBorderColor", INDIA_BORDER_GRAY);
	}

	public static Color getDialogButtonBgColor() {
		return color("india.dialogButtonBgColor", Color.WHITE);
	}

	public static Color getDialogButtonBorderColor() {
		return color("india.dialogButtonBorderColor", INDIA_BORDER_GRAY);
	}

	// input fields and the date picker
	public static Font getInputFont() {
		return font("india.inputFont", Font.PLAIN, 12);
	}

	public static Font getDateFont() {
		return font("india.dateFont", Font.PLAIN, 12);
	}

	public static int getDatepickerButtonWidth() {
		return getInt("india.datepickerButtonWidth", 30);
	}

	public static int getDatepickerButtonHeight() {
		return getInt("india.datepickerButtonHeight", 24);
	}

	public static int getDatepanelWidth() {
		return getInt("india.datepanelWidth", 260);
	}

	public static int getDatepanelHeight() {
		return getInt("india.datepanelHeight", 200);
	}

	/**
	 * The property key is india.datepanelBackgroundColor, not one named after this method; the
	 * foreground getter below likewise reads india.datepanelForegroundColor.
	 */
	public static Color getBackgroundPanelColor() {
		return color("india.datepanelBackgroundColor", Color.WHITE);
	}

	public static Color getForegroundPanelColor() {
		return color("india.datepanelForegroundColor", INDIA_TEXT);
	}

	public static Color getBackgroundColorDateSelected() {
		return color("india.dateSelectedBackgroundColor", INDIA_BLUE);
	}

	public static Color getForegroundColorDateSelected() {
		return color("india.dateSelectedForegroundColor", Color.WHITE);
	}

	// message windows
	public static int getBorderThickness() {
		return getInt("india.borderThickness", 2);
	}

	public static Color getErrorWindowBackgroundColor() {
		return color("india.errorWindowBackgroundColor", new Color(255, 230, 230));
	}

	public static Color getErrorWindowTextColor() {
		// Text and frame share the same default but have separate keys, so each can be set on its
		// own.
		return color("india.errorWindowTextColor", new Color(159, 0, 0));
	}

	public static Color getErrorWindowFrameColor() {
		return color("india.errorWindowFrameColor", new Color(159, 0, 0));
	}

	public static Color getAttentionWindowBackgroundColor() {
		return color("india.attentionWindowBackgroundColor", new Color(255, 248, 220));
	}

	public static Color getAttentionWindowTextColor() {
		return color("india.attentionWindowTextColor", INDIA_TEXT);
	}

	public static Color getAttentionWindowFrameColor() {
		return color("india.attentionWindowFrameColor", new Color(230, 140, 0));
	}

	/**
	 * A MessageFormat pattern that shows its argument {0} in the given colour and font, e.g.
	 * &lt;font color="#9f0000" face="Arial" style="font-size:12pt;font-weight:bold"&gt;{0}&lt;/font&gt;.
	 */
	public static String getHtmlFontElement(Color color, Font font) {
		// The mask drops the alpha byte and %06x pads to six hex digits: Color(0, 103, 177) gives
		// #0067b1, where plain hex would give #67b1. The result is a MessageFormat pattern, so a
		// family name containing an apostrophe or a brace would be read as quoting or as a
		// placeholder.
		return "<font color=\"" + String.format("#%06x", color.getRGB() & 0xFFFFFF) + "\" face=\"" + font.getFamily()
				+ "\" style=\"font-size:" + font.getSize() + "pt;font-weight:" + (font.isBold() ? "bold" : "normal")
				+ ";font-style:" + (font.isItalic() ? "italic" : "normal") + "\">{0}</font>";
	}

	// short test tool
	public static Color getShorttesttooStatusBarBgColor() {
		// The key is india.shorttestStatusBarBgColor, which differs from the method name.
		return color("india.shorttestStatusBarBgColor", INDIA_GRAY);
	}

	public static Color getShorttestFilterFailButtonFontColor() {
		return color("india.shorttestFilterFailButtonFontColor", new Color(207, 46, 46));
	}

	public static Font getShorttestFilterFailButtonFont() {
		return font("india.shorttestFilterFailButtonFont", Font.BOLD, 12);
	}

	public static Color getShorttestFilterInfoButtonFontColor() {
		return color("india.shorttestFilterInfoButtonFontColor", INDIA_BLUE);
	}

	public static Font getShorttestFilterInfoButtonFont() {
		return font("india.shorttestFilterInfoButtonFont", Font.BOLD, 12);
	}

	public static int getShorttestSearchButtonWidth() {
		return getInt("india.shorttestSearchButtonWidth", 40);
	}

	public static int getShorttestSearchButtonHeight() {
		return getInt("india.shorttestSearchButtonHeight", 40);
	}

	public static int getShorttestButtonWidth() {
		return getInt("india.shorttestButtonWidth", 122);
	}

	public static int getShorttestButtonHeight() {
		return getInt("india.shorttestButtonHeight", 40);
	}

	public static int getShorttestButtonIconWidth() {
		return getInt("india.shorttestButtonIconWidth", 32);
	}

	public static int getShorttestButtonIconHeight() {
		return getInt("india.shorttestButtonIconHeight", 32);
	}

	public static int getShorttestGroupingComboboxWidth() {
		return getInt("india.shorttestGroupingComboboxWidth", 200);
	}

	public static int getShorttestSortFilterButtonsWidth() {
		return getInt("india.shorttestSortFilterButtonsWidth", 80);
	}

	public static Font getShortTestTimeFont() {
		return font("india.shortTestTimeFont", Font.PLAIN, 11);
	}

	public static Color getShortTestEcuGroupingPanelColor() {
		return color("india.shortTestEcuGroupingPanelColor", INDIA_LIGHT_BLUE);
	}

	public static Color getShortTestErrortypeGroupingPanelColor() {
		return color("india.shortTestErrortypeGroupingPanelColor", INDIA_LIGHT_BLUE);
	}

	public static Color getInstructionsPanelBgColor() {
		return color("india.instructionsPanelBgColor", Color.WHITE);
	}

	public static Color getBddPanelBgColor() {
		return color("india.bddPanelBgColor", Color.WHITE);
	}

	public static Color getTipsDocumentPanelBgColor() {
		return color("india.tipsDocumentPanelBgColor", Color.WHITE);
	}

	// status bars, plots
	public static int getXdStatusBarHeight() {
		return getInt("india.xdStatusBarHeight", 24);
	}

	public static int getScrollbarWidth() {
		return getInt("india.scrollbarWidth", 17);
	}

	/** One colour per plotted signal, in plot order. */
	public static Color[] getPlotToolColors() {
		// A copy of the array is returned, so callers cannot reorder or replace entries of the
		// shared one; ten colours are defined.
		return PLOT_TOOL_COLORS.clone();
	}

	// customer complaints
	public static Color getCustomerComplaintTitleBgColor() {
		return color("india.customerComplaintTitleBgColor", INDIA_GRAY);
	}

	/**
	 * The key is india.customerComplaintTitleHeight, which differs from the method name.
	 */
	public static int getCustomerComplainsTitleHeight() {
		return getInt("india.customerComplaintTitleHeight", 30);
	}

	public static Font getCustomerComplaintsSearchFont() {
		return font("india.customerComplaintsSearchFont", Font.PLAIN, 12);
	}

	public static Font getComplaintEnvDataQuestionFont() {
		return font("india.complaintEnvDataQuestionFont", Font.BOLD, 12);
	}

	public static Font getComplaintEnvDataAnswerFont() {
		return font("india.complaintEnvDataAnswerFont", Font.PLAIN, 12);
	}

	public static int getHSTableWidth() {
		return getInt("india.hsTableWidth", 250);
	}
}
