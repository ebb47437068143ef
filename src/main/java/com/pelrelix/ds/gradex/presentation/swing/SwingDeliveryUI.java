/*
 * Supplies the Swing client's appearance settings: icon sizes, bar positions, presentation styles,
 * colours, fonts, table and form spacing, and a border. Most getters use a three-step lookup. They
 * first ask PropertyManager for an explicit property. Failing that, they read a rule from an
 * optional CSS style sheet chosen by locale, and finally they fall back to a built-in default. The
 * result is written back through putProperty, so later calls stop at the first step. putProperty
 * records each name in a shared list, and flushProperties removes those entries again; setLocale
 * relies on this so the style sheet URL, the sheet and every value derived from it are resolved
 * afresh for the new locale. Enumerated settings keep a value array and a tag array in matching
 * order, and setUiFont pushes the standard font's name into the UIManager defaults.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.Util;
import com.pelrelix.ds.awt.AwtUtilities;
import com.pelrelix.ds.net.UrlUtilities;
import com.pelrelix.ds.properties.PropertyManager;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.AttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 * Properties for SWING. Used for getting values from property file. define
 * property as constant, define default value as constant, define method to
 * return property or default value. to get property: value =
 * PropertyManager.getXYZProperty to put local property: putProperty(<property
 * name>, <property value>)
 */
public class SwingDeliveryUI {

	// font name used for all default fonts
	public static final String DEFAULT_FONT_NAME = "Arial Unicode";

	/**
	 * Setting that selects the icon set; the default kind 2 pairs with the "32x32" tag and makes
	 * getIconSize return 32.
	 */
	public static final String PROPERTY_ICON_KIND = "iconKind";
	public static final int DEFAULT_ICON_KIND = 2;

	/**
	 * Text forms of the icon kinds, kept in the same order as iconKinds: "32x32" goes with 2,
	 * "16x16" with 1 and "24x24" with 5.
	 */
	private static String[] iconKindTags = { "32x32", "16x16", "24x24" };

	private static Integer[] iconKinds = { 2, 1, 5 };

	/**
	 * Names of the properties written through putProperty, which is the only place that adds to
	 * this list. A name is appended on every write, so one name can appear several times until
	 * flushProperties clears the list.
	 */
	private static final List definedProperties = Collections
			.synchronizedList(new ArrayList(50));

	/**
	 * Returns the shared array itself, not a copy, so changing an element alters what every later
	 * lookup and conversion sees; the same holds for the other tag and value array getters below.
	 */
	public static String[] getIconKindTags() {
		return iconKindTags;
	}

	public static Integer[] getIconKinds() {
		return iconKinds;
	}

	/**
	 * Hands PropertyManager the kind values, their tags and the default 2; the number it returns
	 * is what getIconSize translates into pixels.
	 */
	public static int getIconKind() {
		return PropertyManager.getIntProperty(PROPERTY_ICON_KIND, iconKinds, iconKindTags,
				DEFAULT_ICON_KIND);
	}

	public static int getIconSize() {
		// Maps a kind to an icon edge length. Kinds 1 and 3 give 16, 2 and 4 give 32, 5 gives 24,
		// and any other number falls back to 16. With the default kind 2 the result is 32.
		switch (getIconKind()) {
		case 1:
		case 3:
			return 16;
		case 2:
		case 4:
			return 32;
		case 5:
			return 24;
		default:
			return 16;
		}
	}

	/**
	 * Converts a kind number to text through the same two arrays, the reverse direction of
	 * getIconKind.
	 */
	public static String getIconKindAsString(int iconKind) {
		return PropertyManager.getPropertyAsString(iconKind, iconKinds,
				iconKindTags);
	}

	/**
	 * rollover property variables
	 */
	public static final String PROPERTY_ROLLOVER = "rollover";
	private static final boolean DEFAULT_ROLLOVER = true;

	// Rollover
	public static boolean getRollover() {
		// Rollover effects stay on unless the property is set to false.
		return PropertyManager.getBooleanProperty(PROPERTY_ROLLOVER, DEFAULT_ROLLOVER);
	}

	// used as default standard font
	private static final Font DEFAULT_STANDARD_FONT = new Font(DEFAULT_FONT_NAME,
			Font.PLAIN, 12);

	// Standard font property
	public static final String PROPERTY_STANDARD_FONT = "standardFont";
	/**
	 * Holds the same key text as PROPERTY_STANDARD_FONT, so both constants address one stored
	 * setting.
	 */
	public static final String PROPERTY_FONT = "standardFont";

	// Standard Font
	public static Font getFont() {
		// Alias for getStandardFont, so it follows the property, then the "body" style rule, then
		// the 12-point plain default.
		return getStandardFont();
	}

	public static String getFontAsString(Font f) {
		return AwtUtilities.fontToString(f);
	}

	// Small font

	// used as default font for small
	private static final Font DEFAULT_SMALL_FONT = new Font(
			DEFAULT_FONT_NAME, Font.PLAIN, 12);

	// property for name of font to use for small display
	public static final String PROPERTY_SMALL_FONT = "smallFont";

	public static Font getSmallFont() {
		// Looked up under "smallFont" and then the "smallfont" style rule. Its default has the
		// same name, style and 12-point size as the standard default, so the two fonts differ only
		// when configured.
		return getFont(PROPERTY_SMALL_FONT, "smallfont", DEFAULT_SMALL_FONT);
	}

	// Property for cascaded stylesheet reference
	public static final String PROPERTY_CSS = "css";
	/**
	 * Cache key under which getStyleSheetURL keeps the resolved style sheet location.
	 */
	public static final String PROPERTY_CSS_URL = "cssUrl";
	/**
	 * Cache key under which getStyleSheet keeps the parsed StyleSheet.
	 */
	public static final String PROPERTY_STYLE_SHEET = "styleSheet";

	/**
	 * Resolves a name to a URL in two ways. It is first treated as a file path after
	 * UrlUtilities.decode. If no such file exists, or its URL cannot be built, the undecoded name
	 * is looked up as a class path resource. The result is null when neither is found.
	 */
	private static URL getExistingUrlFromString(String urlString) {
		File f = new File(UrlUtilities.decode(urlString));
		URL url = null;
		if (f.exists()) {
			try {
				url = f.toURI().toURL();
			} catch (MalformedURLException e) {
				// A failed conversion is logged and treated like a missing file, so the class path
				// lookup below still runs.
				ApplicationLogger.getLogger(SwingDeliveryUI.class).error(
						"GRADEX.SWGDLYBASE.0137", e.getMessage(), e);
				url = null;
			}
		}
		if (url == null) {
			url = SwingDeliveryUI.class.getClassLoader().getResource(
					urlString);
		}
		return url;
	}

	/**
	 * Finds the style sheet once and then serves it from the cache. With css set to "ui/app.css"
	 * and locale de_DE it tries "ui/app.css.de_DE", then "ui/app.css.de", then "ui/app.css", each
	 * as a file first and then as a resource. The first hit wins.
	 */
	public static URL getStyleSheetURL() {
		PropertyManager.Value value = PropertyManager.getCache(PROPERTY_CSS_URL);
		URL url = null;
		Locale locale = Res.getLocale();
		if (value == null) {
			String css = PropertyManager.getProperty(PROPERTY_CSS);
			// When Util.emptyString reports the css property empty, url stays null and nothing is
			// cached, so each later call reads the css property again.
			if (!Util.emptyString(css)) {

				// try the locale specific style sheet first
				String localeCss = new StringBuilder(String.valueOf(css))
						.append('.').append(locale.toString()).toString();

				url = getExistingUrlFromString(localeCss);
				if (url == null) {
					localeCss = new StringBuilder(String.valueOf(css))
							.append('.').append(locale.getLanguage())
							.toString();

					url = getExistingUrlFromString(localeCss);

					// the default
					if (url == null) {
						url = getExistingUrlFromString(css);
					}
				}
				// The chosen location, or null, is logged together with the configured css name.
				ApplicationLogger
						.getLogger(SwingDeliveryUI.class)
						.info("GRADEX.SWGDLYBASE.0083",
								new StringBuilder("StyleSheet CSS=").append(
										css).append(" URL = ").append(url)
										.toString());

				// Stored through putProperty, so flushProperties, and therefore setLocale, clears
				// it; the next call then searches again under the new locale.
				putProperty(PROPERTY_CSS_URL, url);
			}
		} else {
			url = (URL) value.getObject();
		}
		return url;
	}

	/**
	 * Parses the sheet from getStyleSheetURL once and caches it. All style sheet reads in this
	 * class go through here, so when there is no URL the getters end up with their property or
	 * built-in default.
	 */
	protected static StyleSheet getStyleSheet() {
		PropertyManager.Value value = PropertyManager.getCache(PROPERTY_STYLE_SHEET);
		StyleSheet s = null;
		if (value == null) {
			URL url = getStyleSheetURL();
			if (url != null) {
				s = new StyleSheet();
				s.importStyleSheet(url);
			}
			// The outcome is put under styleSheet whether or not a sheet was built.
			putProperty(PROPERTY_STYLE_SHEET, s);
		} else {
			s = (StyleSheet) value.getObject();
		}
		return s;
	}

	// A bar can be positioned on one of the sides (North, South, East, or
	// West).
	private static String[] positionTags = { "north", "south", "east", "west" };
	/**
	 * Position values, in the same order as positionTags ("north" pairs with "North" and so on).
	 * These capitalised strings are what the bar getters return and what getBarOrientation
	 * compares.
	 */
	private static String[] positions = { "North", "South", "East", "West" };

	// Toolbar positioning
	public static final String PROPERTY_VIEWBAR_POSITION = "viewBarPosition";
	/**
	 * A view bar in the West position makes getViewBarOrientation return vertical.
	 */
	private static final String DEFAULT_VIEWBAR_POSITION = "West";

	public static final String PROPERTY_TOOLBAR_POSITION = "toolBarPosition";
	/**
	 * The toolbar default East also yields vertical orientation.
	 */
	private static final String DEFAULT_TOOLBAR_POSITION = "East";

	public static String[] getPositionTags() {
		return positionTags;
	}

	public static String[] getPositions() {
		return positions;
	}

	/**
	 * Uses position.toString(), so any object whose text is a position value can be passed; a null
	 * argument throws NullPointerException.
	 */
	public static String getPositionAsString(Object position) {
		return PropertyManager.getPropertyAsString(position.toString(), positions,
				positionTags);
	}

	/**
	 * Shared by both bar getters; the result is cast to String, which matches the String values
	 * held in positions.
	 */
	private static String getToolbarProperty(String name, String def) {
		return (String) PropertyManager.getProperty(name, positions, positionTags,
				def);
	}

	public static String getViewBarPosition() {
		return getToolbarProperty(PROPERTY_VIEWBAR_POSITION,
				DEFAULT_VIEWBAR_POSITION);
	}

	private static int getBarOrientation(Object position) {
		// Only "West" and "East" give ORIENTATION_VERTICAL (1). "North", "South" or any other
		// value gives ORIENTATION_HORIZONTAL (0). For example, the default toolbar position "East"
		// yields 1.
		return (position.equals("West") || position.equals("East")) ? ORIENTATION_VERTICAL
				: ORIENTATION_HORIZONTAL;
	}

	public static int getViewBarOrientation() {
		return getBarOrientation(getViewBarPosition());
	}

	public static String getToolBarPosition() {
		return getToolbarProperty(PROPERTY_TOOLBAR_POSITION,
				DEFAULT_TOOLBAR_POSITION);
	}

	public static int getToolBarOrientation() {
		return getBarOrientation(getToolBarPosition());
	}

	// ToolBar Code
	// Tab style definition values
	public static final int STYLE_ICON = 0;
	public static final int STYLE_TEXT = 1;
	public static final int STYLE_BOTH = 2;

	/**
	 * Tab title style names, in the same order as tabStyles: "Icon" goes with 0, "Text" with 1 and
	 * "Icon and Text" with 2.
	 */
	private static final String[] tabStyleTags = { "Icon", "Text",
			"Icon and Text" };

	// Tab style values
	private static final Integer[] tabStyles = { STYLE_ICON, STYLE_TEXT,
			STYLE_BOTH };

	public static final String PROPERTY_TAB_TITLE_STYLE = "tabTitleStyle";
	public static final int DEFAULT_TAB_TITLE_STYLE = STYLE_ICON;

	public static String[] getTabTitleStyleTags() {
		return tabStyleTags;
	}

	public static Integer[] getTabTitleStyles() {
		return tabStyles;
	}

	public static int getTabTitleStyle() {
		// Passes STYLE_ICON directly as the fallback, the same value that DEFAULT_TAB_TITLE_STYLE
		// holds.
		return PropertyManager.getIntProperty(PROPERTY_TAB_TITLE_STYLE, tabStyles,
				tabStyleTags, STYLE_ICON);
	}

	public static String getTabTitleStyleAsString(int style) {
		return PropertyManager.getPropertyAsString(style, tabStyles,
				tabStyleTags);
	}

	// ToolBar Code
	// Style property definition values
	public static final int STYLE_CARD = 0;
	public static final int STYLE_TABBED = 1;
	public static final int STYLE_VIEW_CUSTOM = 2;

	// Note: if you add a style, update the MAX_STYLE
	public static final int MAX_STYLE = STYLE_VIEW_CUSTOM;

	/**
	 * Names of the presentation styles, in the same order as styles; a style added after MAX_STYLE
	 * needs a matching entry in both arrays.
	 */
	private static String[] styleTags = { "Card", "Tabbed", "Custom" };
	private static Integer[] styles = { STYLE_CARD, STYLE_TABBED,
			STYLE_VIEW_CUSTOM };

	public static final String PROPERTY_TOOL_PRESENTATION_STYLE = "toolPresentationStyle";
	/**
	 * This key is read as a plain boolean by getViewPresentation, not through the styles arrays.
	 */
	public static final String PROPERTY_VIEW_PRESENTATION_STYLE = "tabbedView";
	public static final int DEFAULT_TOOL_PRESENTATION_STYLE = STYLE_CARD;

	public static String[] getToolPresentationStyleTags() {
		return styleTags;
	}

	public static Integer[] getToolPresentationStyles() {
		return styles;
	}

	public static int getToolPresentationStyle() {
		// Falls back to STYLE_CARD (0), the value of DEFAULT_TOOL_PRESENTATION_STYLE.
		return PropertyManager.getIntProperty(PROPERTY_TOOL_PRESENTATION_STYLE, styles,
				styleTags, STYLE_CARD);
	}

	public static String getToolPresentationStyleAsString(int style) {
		return PropertyManager.getPropertyAsString(style, styles, styleTags);
	}

	/**
	 * True only when the "tabbedView" property says so; the fallback is false.
	 */
	public static boolean getViewPresentation() {
		return PropertyManager.getBooleanProperty(PROPERTY_VIEW_PRESENTATION_STYLE,
				Boolean.FALSE);
	}

	// More ToolBar Code
	public static final String PROPERTY_ORIENTATION = "orientation";

	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final String HORIZONTAL = "horizontal";
	public static final int ORIENTATION_VERTICAL = 1;
	public static final String VERTICAL = "vertical";

	public static int DEFAULT_ORIENTATION = ORIENTATION_HORIZONTAL;

	/**
	 * Orientation names, in the same order as orientations: "horizontal" goes with 0 and
	 * "vertical" with 1.
	 */
	private static String[] orientationTags = { HORIZONTAL, VERTICAL };

	private static Integer[] orientations = { ORIENTATION_HORIZONTAL,
			ORIENTATION_VERTICAL };

	public static String[] getOrientationTags() {
		return orientationTags;
	}

	public static Integer[] getOrientations() {
		return orientations;
	}

	public static int getOrientation() {
		return PropertyManager.getIntProperty(PROPERTY_ORIENTATION, orientations,
				orientationTags, ORIENTATION_HORIZONTAL);
	}

	public static String getOrientationAsString(int orientation) {
		return PropertyManager.getPropertyAsString(orientation, orientations,
				orientationTags);
	}

	/**
	 * Convenience form that converts the currently configured orientation.
	 */
	public static String getOrientationAsString() {
		return getOrientationAsString(getOrientation());
	}

	// Tool properties
	public static final String PROPERTY_SHOW_TOOL_NAMES = "showToolNames";
	public static final boolean DEFAULT_SHOW_TOOL_NAMES = true;

	public static final String PROPERTY_INSTRUMENTATION_MANUAL_RESULTS = "instrumentationManualResults";
	/**
	 * An integer setting, unlike the boolean comms manual results setting further down.
	 */
	public static final int DEFAULT_INSTRUMENTATION_MANUAL_RESULTS = 0;

	public static final String PROPERTY_EMULATE_COMMS_LINK = "emulateCommsLink";
	public static final boolean DEFAULT_EMULATE_COMMS_LINK = false;

	public static final String PROPERTY_COMMS_MANUAL_RESULTS = "commsManualResults";
	public static final boolean DEFAULT_COMMS_MANUAL_RESULTS = false;

	/**
	 * The integer that means "no manual results"; getCommsManualResults treats any other stored
	 * integer as true.
	 */
	private static final int PROPERTY_COMMS_NO_MANUAL_RESULTS = 0;

	public static final String PROPERTY_EMULATE_INSTRUMENTATION = "emulateInstrumentation";
	public static final boolean DEFAULT_EMULATE_INSTRUMENTATION = false;

	public static final String PROPERTY_DOCUMENT_DISPLAY = "documentDisplay";
	public static final int DISPLAY_DOCUMENT_TITLE = 0;
	public static final int DISPLAY_DOCUMENT_HTML_PANE = 1;
	public static final int DISPLAY_DOCUMENT_WEB_BROWSER = 2;

	public static boolean getShowToolNames() {
		return PropertyManager.getBooleanProperty(PROPERTY_SHOW_TOOL_NAMES,
				DEFAULT_SHOW_TOOL_NAMES);
	}

	public static int getInstrumentationManualResults() {
		return PropertyManager.getIntProperty(PROPERTY_INSTRUMENTATION_MANUAL_RESULTS,
				DEFAULT_INSTRUMENTATION_MANUAL_RESULTS);
	}

	public static boolean getEmulateCommsLink() {
		return PropertyManager.getBooleanProperty(PROPERTY_EMULATE_COMMS_LINK,
				DEFAULT_EMULATE_COMMS_LINK);
	}

	/**
	 * Reads the setting as a boolean first. If the stored value is an integer, the cast fails and
	 * the integer is compared with 0 instead, so 2 gives true and 0 gives false.
	 */
	public static boolean getCommsManualResults() {
		boolean result;
		try {
			result = PropertyManager.getBooleanProperty(PROPERTY_COMMS_MANUAL_RESULTS,
					DEFAULT_COMMS_MANUAL_RESULTS);
		} catch (ClassCastException e) { // the property may hold an integer value
			result = PropertyManager.getIntProperty(PROPERTY_COMMS_MANUAL_RESULTS).intValue() != PROPERTY_COMMS_NO_MANUAL_RESULTS;
		}
		return result;
	}

	public static boolean getEmulateInstrumentation() {
		return PropertyManager.getBooleanProperty(PROPERTY_EMULATE_INSTRUMENTATION,
				DEFAULT_EMULATE_INSTRUMENTATION);
	}

	/**
	 * Display mode names, in the same order as documentDisplays: "Document title" goes with 0,
	 * "HTML pane" with 1 and "Web browser" with 2.
	 */
	private static String[] documentDisplayTags = { "Document title",
			"HTML pane", "Web browser" };

	/**
	 * Held as Object[] of boxed integers rather than Integer[].
	 */
	private static Object[] documentDisplays = { DISPLAY_DOCUMENT_TITLE,
			DISPLAY_DOCUMENT_HTML_PANE, DISPLAY_DOCUMENT_WEB_BROWSER };

	public static String[] getDocumentDisplayTags() {
		return documentDisplayTags;

	}

	public static Object[] getDocumentDisplays() {
		return documentDisplays;

	}

	// Test execution property
	public static final String PROPERTY_TEST_EXECUTION = "testExecution";

	public static final int TEST_EXECUTION_VARIABLE = 0;
	public static final int TEST_EXECUTION_FIXED = 1;

	/**
	 * Test execution names, in the same order as testExecutions: "Variable" goes with 0 and
	 * "Fixed" with 1.
	 */
	private static String[] testExecutionTags = { "Variable", "Fixed" };

	private static Object[] testExecutions = { TEST_EXECUTION_VARIABLE,
			TEST_EXECUTION_FIXED };

	public static String[] getTestExecutionTags() {
		return testExecutionTags;
	}

	public static Object[] getTestExecutions() {
		return testExecutions;
	}

	/**
	 * Fixed palette colours. The private ones are reached only through the getters or serve as
	 * defaults for the property lookups below.
	 */
	private static final Color DCX_OPTIMISTIC_GREEN = new Color(67, 199, 0);
	private static final Color DCX_ATTENTION_RED = new Color(255, 57, 50);
	public static final Color DCX_NOBLE_GRAY_70 = new Color(142, 143, 148);
	private static final Color DCX_TAB_SELECTED_BACKGROUND = new Color(238,
			238, 238);
	private static final Color DCX_TAB_UNSELECTED_BACKGROUND = new Color(25,
			181, 240);
	private static final Color DCX_TOOLBAR_COLOR = new Color(236, 236, 236);
	private static final Color DCX_NAVIGATION_BAR_BACKGROUND_COLOR = new Color(
			255, 255, 255);
	private static final Color DCX_INDIA_BROWSER_HEADER_LABEL_BACKGROUND = Color.WHITE;

	public static Color getBrowserHeaderLabelForIndiaBrowser() {
		return DCX_INDIA_BROWSER_HEADER_LABEL_BACKGROUND;
	}

	public static Color getToolBarColor() {
		return DCX_TOOLBAR_COLOR;
	}

	public static Color getBorderColor() {
		// DCX_NOBLE_GRAY is declared further down, which works here because a method body may read
		// a later static field, unlike a field initializer.
		return DCX_NOBLE_GRAY;
	}

	private static final Color DCX_NOBLE_GRAY = new Color(102, 103, 106);

	public static Color getDCX_NOBLE_GRAY_30() {
		return DCX_NOBLE_GRAY_30;
	}

	private static final Color DCX_NOBLE_GRAY_30 = new Color(205, 205, 207);

	public static Color getDCX_ARROW_SILVER() {
		return DCX_ARROW_SILVER;
	}

	public static Color getProgressBarForeground() {
		return DCX_ARROW_SILVER;
	}

	/**
	 * The darker red frames the warning window, while the lighter red below fills its background.
	 */
	private static final Color DCX_ERROR_RED = new Color(159, 0,
			2);
	private static final Color DCX_ERROR_RED_LIGHT = new Color(193,
			89, 90);

	private static final Color DCX_ARROW_SILVER = new Color(130, 138, 147);

	private static final Color DCX_ARROW_SILVER_30 = new Color(239, 241, 243);

	public static Color getDCX_ARROW_SILVER_30() {
		return DCX_ARROW_SILVER_30;
	}

	public static Color getWarningWindowBackgroundColor() {
		return DCX_ERROR_RED_LIGHT;
	}

	public static Color getWarningWindowTextColor() {
		return Color.WHITE;
	}

	public static Color getWarningWindowFrameColor() {
		return DCX_ERROR_RED;
	}

	// Tab Code
	private static final String PROPERTY_SELECTED_TAB_BACKGROUND_COLOR = "selectedTabBackgroundColor";
	/**
	 * Must stay below DCX_TAB_SELECTED_BACKGROUND, because a static initializer that reads a field
	 * by simple name before its declaration does not compile.
	 */
	private static final Color DEFAULT_SELECTED_TAB_BACKGROUND_COLOR = DCX_TAB_SELECTED_BACKGROUND;

	/**
	 * Resolved by getColor under selectedTabBackgroundColor, with light grey (238,238,238) as the
	 * last fallback.
	 */
	public static Color getSelectedTabBackground() {
		return getColor(PROPERTY_SELECTED_TAB_BACKGROUND_COLOR,
				"html selectedtabbackgroundcolor",
				"html selectedtabbackgroundcolor",
				DEFAULT_SELECTED_TAB_BACKGROUND_COLOR);
	}

	private static final String PROPERTY_TAB_FOREGROUND_COLOR = "tabForegroundColor";
	private static final Color DEFAULT_TAB_FOREGROUND_COLOR = Color.WHITE;

	/**
	 * White when neither the property nor the foreground of rule "html tabforegroundcolor"
	 * supplies a colour. getLinkButtonColor returns the same value.
	 */
	public static Color getTabForeground() {
		return getColor(PROPERTY_TAB_FOREGROUND_COLOR,
				"html tabforegroundcolor", null, DEFAULT_TAB_FOREGROUND_COLOR);
	}

	private static final String PROPERTY_TAB_BACKGROUND_COLOR = "tabBackgroundColor";
	private static final Color DEFAULT_TAB_BACKGROUND_COLOR = DCX_TAB_UNSELECTED_BACKGROUND;

	/**
	 * Resolved through getColor; (25,181,240) is the fallback when neither the property nor the
	 * style sheet supplies a colour.
	 */
	public static Color getTabBackground() {
		return getColor(PROPERTY_TAB_BACKGROUND_COLOR,
				"html tabbackgroundcolor", null, DEFAULT_TAB_BACKGROUND_COLOR);
	}

	// Text colour
	private static final String PROPERTY_DEFAULT_TEXT_FGDCOLOR = "defaultTextFgdColor";
	private static final Color DEFAULT_DEFAULT_TEXT_FGDCOLOR = Color.BLACK;

	/**
	 * Takes the foreground of the "table" rule; black is the fallback.
	 */
	public static Color getDefaultTextForeground() {
		return getColor(PROPERTY_DEFAULT_TEXT_FGDCOLOR, "table",
				null, DEFAULT_DEFAULT_TEXT_FGDCOLOR);
	}

	private static final String PROPERTY_NOT_OK_COLOR = "notOkColor";
	private static final Color DEFAULT_NOT_OK_COLOR = DCX_ATTENTION_RED;

	/**
	 * Fixed black, with no property or style sheet lookup.
	 */
	public static Color getStatusDisplayForegroundColor() {
		return Color.BLACK;
	}

	public static Color getNotOkColor() {
		// Uses the foreground of "html notok"; the bar graph variant below has its own property
		// and rule but shares the red default (255,57,50).
		return getColor(PROPERTY_NOT_OK_COLOR, "html notok", null,
				DEFAULT_NOT_OK_COLOR);
	}

	private static final String PROPERTY_BARGRAPH_NOT_OK_COLOR = "bargraphNotOkColor";

	public static Color getBargraphNotOkColor() {
		return getColor(PROPERTY_BARGRAPH_NOT_OK_COLOR, "html barnotok", null,
				DEFAULT_NOT_OK_COLOR);
	}

	/**
	 * Fixed silver, with no lookup.
	 */
	public static Color getHighlightedTextForeground() {
		return DCX_ARROW_SILVER;
	}

	private static final String PROPERTY_SELECTED_TEXT_FGDCOLOR = "selectedTextFgdColor";
	private static final Color DEFAULT_SELECTED_TEXT_FGDCOLOR = Color.WHITE;

	public static Color getSelectedTextForeground() {
		// Uses the foreground of "selectedtable"; white is the fallback.
		return getColor(PROPERTY_SELECTED_TEXT_FGDCOLOR,
				"selectedtable", null, DEFAULT_SELECTED_TEXT_FGDCOLOR);
	}

	private static final String PROPERTY_DISABLED_TEXT_FGDCOLOR = "disabledTextFgdColor";

	/**
	 * Shares the black default with getDefaultTextForeground, so only the property or the
	 * "disabledtable" rule can make the two differ.
	 */
	public static Color getDisabledTextForeground() {
		return getColor(PROPERTY_DISABLED_TEXT_FGDCOLOR,
				"disabledtable", null, DEFAULT_DEFAULT_TEXT_FGDCOLOR);
	}

	// Row and column code
	private static final String PROPERTY_ODD_TABLE_ROW_BKGCOLOR = "oddTableRowBkgdColor";
	private static final Color DEFAULT_ODD_TABLE_ROW_BKGCOLOR = Color.WHITE;

	/**
	 * Follows the same three steps as getColor but reads the background of "tr.odd". The dot in
	 * that selector sends it through getStyle and the resolve parent in
	 * getBackgroundColorFromRule.
	 */
	public static Color getOddRowBackground() {
		Color c = PropertyManager.getColourProperty(PROPERTY_ODD_TABLE_ROW_BKGCOLOR);
		if (c != null) {
			return c;
		}
		c = getBackgroundColorFromRule("tr.odd");
		if (c == null) {
			c = DEFAULT_ODD_TABLE_ROW_BKGCOLOR;
		}
		// Stored so that the next call returns at the first step without touching the style sheet
		// until the next flush.
		putProperty(PROPERTY_ODD_TABLE_ROW_BKGCOLOR, c);
		return c;
	}

	private static final String PROPERTY_EVEN_TABLE_ROW_BKGCOLOR = "evenTableRowBkgdColor";
	private static final Color DEFAULT_EVEN_TABLE_ROW_BKGCOLOR = Color.WHITE;

	public static Color getEvenRowBackground() {
		Color c = PropertyManager.getColourProperty(PROPERTY_EVEN_TABLE_ROW_BKGCOLOR);
		if (c != null) {
			return c;
		}
		// Mirror of getOddRowBackground using the "tr.even" class style.
		c = getBackgroundColorFromRule("tr.even");
		if (c == null) {
			c = DEFAULT_EVEN_TABLE_ROW_BKGCOLOR;
		}
		putProperty(PROPERTY_EVEN_TABLE_ROW_BKGCOLOR, c);
		return c;
	}

	public static Color getRowBackground(int row) {
		// Even row indices take the odd colour: rows 0 and 2 use getOddRowBackground, while rows 1
		// and 3 use getEvenRowBackground. Negative odd indices such as -1 also have the low bit
		// set and take the even colour.
		return (row & 1) == 0 ? getOddRowBackground() : getEvenRowBackground();
	}

	private static final String PROPERTY_SELECTED_TEXT_BKGDCOLOR = "selectedTextBkgdColor";
	private static final Color DEFAULT_SELECTED_TEXT_BKGDCOLOR = new Color(
			90, 122, 158);

	public static Color getSelectedTextBackgroundColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_SELECTED_TEXT_BKGDCOLOR);
		if (c != null) {
			return c;
		}
		// "html selectedtable" has no dot, so it is read with getRule; the fallback is
		// (90,122,158).
		c = getBackgroundColorFromRule("html selectedtable");
		if (c == null) {
			c = DEFAULT_SELECTED_TEXT_BKGDCOLOR;
		}
		putProperty(PROPERTY_SELECTED_TEXT_BKGDCOLOR, c);
		return c;
	}

	private static final String PROPERTY_COLUMN_HEADING_FGDCOLOR = "columnHeadingForeground";
	private static final Color DEFAULT_COLUMN_HEADING_FGDCOLOR = Color.BLACK;

	public static Color getColumnHeadingForeground() {
		Color c = PropertyManager.getColourProperty(PROPERTY_COLUMN_HEADING_FGDCOLOR);
		if (c != null) {
			return c;
		}
		// The "thead" selector also drives the column heading background and getHeaderFont.
		c = getForegroundColorFromRule("thead");
		if (c == null) {
			c = DEFAULT_COLUMN_HEADING_FGDCOLOR;
		}
		putProperty(PROPERTY_COLUMN_HEADING_FGDCOLOR, c);
		return c;
	}

	private static final String PROPERTY_COLUMN_HEADING_BKGDCOLOR = "columnHeadingBackground";
	private static final Color DEFAULT_COLUMN_HEADING_BKGDCOLOR = Color.LIGHT_GRAY;

	public static Color getColumnHeadingBackground() {
		Color c = PropertyManager.getColourProperty(PROPERTY_COLUMN_HEADING_BKGDCOLOR);
		if (c != null) {
			return c;
		}
		c = getBackgroundColorFromRule("thead");
		if (c == null) {
			c = DEFAULT_COLUMN_HEADING_BKGDCOLOR;
		}
		putProperty(PROPERTY_COLUMN_HEADING_BKGDCOLOR, c);
		return c;
	}

	public static Color getVerticalSeparatorColor() {
		// The property name and default used here are declared just below, which a method body
		// allows.
		Color c = PropertyManager.getColourProperty(PROPERTY_VERTICAL_SEPARATOR_COLOR);
		if (c != null) {
			return c;
		}
		// Foreground of the "separator" rule; black is the fallback.
		c = getForegroundColorFromRule("separator");
		if (c == null) {
			c = DEFAULT_VERTICAL_SEPARATOR_COLOR;
		}
		putProperty(PROPERTY_VERTICAL_SEPARATOR_COLOR, c);
		return c;
	}

	private static final String PROPERTY_VERTICAL_SEPARATOR_COLOR = "verticalSeparatorColor";
	private static final Color DEFAULT_VERTICAL_SEPARATOR_COLOR = Color.BLACK;

	public static Color getVerticalSelectedSeparatorColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_SELECTED_VERTICAL_SEPARATOR_COLOR);
		if (c != null) {
			return c;
		}
		// Foreground of "selectedseparator"; white is the fallback.
		c = getForegroundColorFromRule("selectedseparator");
		if (c == null) {
			c = DEFAULT_SELECTED_VERTICAL_SEPARATOR_COLOR;
		}
		putProperty(PROPERTY_SELECTED_VERTICAL_SEPARATOR_COLOR, c);
		return c;
	}

	private static final String PROPERTY_SELECTED_VERTICAL_SEPARATOR_COLOR = "verticalSelectedSeparatorColor";
	private static final Color DEFAULT_SELECTED_VERTICAL_SEPARATOR_COLOR = Color.WHITE;

	/**
	 * One selector shared by the frame heading background and foreground getters.
	 */
	private static final String PROPERTY_FRAME_HEADING_STYLE = "frameheading";

	public static Color getFrameHeadingBackgroundColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_FRAME_HEADING_BKGDCOLOR);
		if (c != null) {
			return c;
		}
		c = getBackgroundColorFromRule(PROPERTY_FRAME_HEADING_STYLE);
		if (c == null) {
			c = DEFAULT_FRAME_HEADING_BKGDCOLOR;
		}
		putProperty(PROPERTY_FRAME_HEADING_BKGDCOLOR, c);
		return c;
	}

	private static final String PROPERTY_FRAME_HEADING_BKGDCOLOR = "frameHeadingBackground";
	/**
	 * Falls back to the platform's active caption colour rather than a fixed value.
	 */
	private static final Color DEFAULT_FRAME_HEADING_BKGDCOLOR = SystemColor.activeCaption;

	public static Color getFrameHeadingForegroundColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_FRAME_HEADING_FGDCOLOR);
		if (c != null) {
			return c;
		}
		c = getForegroundColorFromRule(PROPERTY_FRAME_HEADING_STYLE);
		if (c == null) {
			c = DEFAULT_FRAME_HEADING_FGDCOLOR;
		}
		putProperty(PROPERTY_FRAME_HEADING_FGDCOLOR, c);
		return c;
	}

	private static final String PROPERTY_FRAME_HEADING_FGDCOLOR = "frameHeadingForeground";
	private static final Color DEFAULT_FRAME_HEADING_FGDCOLOR = SystemColor.activeCaptionText;

	/**
	 * Consumed by getMetaHeadingBackgroundColor further down.
	 */
	private static final String PROPERTY_META_HEADING_BKGDCOLOR = "metaHeadingBackground";
	private static final Color DEFAULT_META_HEADING_BKGDCOLOR = Color.GRAY;

	// Font Code
	protected static Font getFont(String property, String rule,
			Font defaultFont) {

		// Resolves a font the same way getColor resolves a colour: property first, then the style
		// rule through getStyleFont, then the default. The result is stored so later calls stop at
		// the first step. For example, getTabFont with no property and no "tabfont" rule returns
		// and stores 13-point plain.
		Font f = PropertyManager.getFontProperty(property);
		if (f != null) {
			return f;
		}
		// A null rule skips the style sheet entirely.
		if (rule != null) {
			f = getStyleFont(rule);
		}

		if (f == null) {
			f = defaultFont;
		}

		putProperty(property, f);

		return f;

	}

	private static Font DEFAULT_TAB_FONT = new Font(DEFAULT_FONT_NAME,
			Font.PLAIN, 13);

	private static final String PROPERTY_TAB_FONT = "tabFont";
	private static final String PROPERTY_SELECTED_TAB_FONT = "selectedtabFont";

	public static Font getTabFont() {
		return getFont(PROPERTY_TAB_FONT, "tabfont", DEFAULT_TAB_FONT);
	}

	private static Font DEFAULT_SELECTED_TAB_FONT = new Font(
			DEFAULT_FONT_NAME, Font.BOLD | Font.BOLD, 13);

	public static Font getSelectedTabFont() {
		return getFont(PROPERTY_SELECTED_TAB_FONT, "selectedtabfont",
				DEFAULT_SELECTED_TAB_FONT);
	}

	// used as default for headline font
	private static final Font DEFAULT_HEADER_FONT = new Font(DEFAULT_FONT_NAME,
			Font.BOLD, 12);

	// property for headline font
	public static final String PROPERTY_HEADER_FONT = "headlineFont";

	// Headline Font
	public static Font getHeaderFont() {
		// Uses the "thead" rule; getHighlightFont returns the same font.
		return getFont(PROPERTY_HEADER_FONT, "thead",
				DEFAULT_HEADER_FONT);
	}

	private static final Font DEFAULT_META_HEADER_FONT = new Font(
			DEFAULT_FONT_NAME, Font.BOLD, 14);
	private static final String PROPERTY_META_HEADER_FONT = "metaHeadingFont";

	public static Font getMetaHeaderFont() {
		return getFont(PROPERTY_META_HEADER_FONT, "metaheader",
				DEFAULT_META_HEADER_FONT);
	}

	public static Font getStandardFont() {
		// getFont and getTooltipFont both delegate here, so the "body" rule sets the font they
		// report.
		return getFont(PROPERTY_STANDARD_FONT, "body",
				DEFAULT_STANDARD_FONT);
	}

	public static Font getHighlightFont() {
		return getHeaderFont();
	}

	// use when looking for tooltip font
	public static Font getTooltipFont() {
		return getStandardFont();
	}

	private static final Font DEFAULT_NAV_TREE_FONT = new Font(DEFAULT_FONT_NAME,
			Font.PLAIN, 12);

	private static final String PROPERTY_NAV_TREE_FONT = "navigationTreeFont";

	public static Font getNavigationTreeFont() {
		// Navigation tree font, taken from the "navtree" rule when present.
		return getFont(PROPERTY_NAV_TREE_FONT, "navtree", DEFAULT_NAV_TREE_FONT);
	}

	// used for default button font
	private static final Font DEFAULT_BUTTON_FONT = new Font(DEFAULT_FONT_NAME,
			Font.PLAIN, 12);

	// property for button font
	public static final String PROPERTY_BUTTON_FONT = "buttonFont";

	// Button Font
	public static Font getButtonFont() {
		// Button font, taken from the "button" rule when present, with a 12-point plain fallback.
		return getFont(PROPERTY_BUTTON_FONT, "button", DEFAULT_BUTTON_FONT);
	}

	// Status Font
	// used for status bar font
	private static final Font DEFAULT_STATUS_BAR_FONT = new Font(
			DEFAULT_FONT_NAME, Font.BOLD, 12);

	// property for status bar font
	public static final String PROPERTY_STATUS_BAR_FONT = "statusFont";

	public static Font getStatusFont() {
		// Status bar font, taken from the "status" rule, bold 12-point by default.
		return getFont(PROPERTY_STATUS_BAR_FONT, "status",
				DEFAULT_STATUS_BAR_FONT);
	}

	// Vehicle Status Font
	// used for vehicle status font
	private static final Font DEFAULT_VEHICLE_STATUS_FONT = new Font(
			DEFAULT_FONT_NAME, Font.BOLD, 14);

	// property for vehicle status font
	public static final String PROPERTY_VEHICLE_STATUS_FONT = "vehicleStatusFont";

	public static Font getVehicleStatusFont() {
		// Taken from the "vehiclestatus" rule, bold 14-point by default.
		return getFont(PROPERTY_VEHICLE_STATUS_FONT, "vehiclestatus",
				DEFAULT_VEHICLE_STATUS_FONT);
	}

	/*
	 * Ok / not ok color properties
	 */
	private static final String PROPERTY_OK_COLOR = "okColor";
	/**
	 * Green default shared by getOkColor and getBargraphOkColor; each has its own property and
	 * rule.
	 */
	private static final Color DEFAULT_OK_COLOR = DCX_OPTIMISTIC_GREEN;

	private static final String PROPERTY_BARGRAPH_OK_COLOR = "bargraphOkColor";

	public static Color getOkColor() {
		return getColor(PROPERTY_OK_COLOR, "html ok", null,
				DEFAULT_OK_COLOR);
	}

	public static Color getBargraphOkColor() {
		return getColor(PROPERTY_BARGRAPH_OK_COLOR,
				"html barok", null, DEFAULT_OK_COLOR);
	}

	private static final String PROPERTY_UNVALIDATED_COLOR = "unvalidatedColor";
	/**
	 * Black default shared by the unvalidated text and bar graph getters.
	 */
	private static final Color DEFAULT_UNVALIDATED_COLOR = Color.BLACK;
	private static final String PROPERTY_BARGRAPH_UNVALIDATED_COLOR = "bargraphUnvalidatedColor";

	public static Color getUnvalidatedColor() {
		return getColor(PROPERTY_UNVALIDATED_COLOR,
				"html unvalidated", null, DEFAULT_UNVALIDATED_COLOR);
	}

	public static Color getBargraphUnvalidatedColor() {
		return getColor(PROPERTY_BARGRAPH_UNVALIDATED_COLOR,
				"html barunvalidated", null, DEFAULT_UNVALIDATED_COLOR);
	}

	// property for row-height
	private static final String PROPERTY_ROW_HEIGHT = "rowHeight";

	// default for row height
	private static final int DEFAULT_ROW_HEIGHT = 0;

	// row height
	public static int getRowHeight() {

		// Only a positive stored height returns at once; zero or a negative value goes on to the
		// style sheet.
		int height = PropertyManager.getIntProperty(PROPERTY_ROW_HEIGHT);

		if (height > DEFAULT_ROW_HEIGHT)
			return height;

		StyleSheet s = getStyleSheet();
		if (s != null) {
			Style style = s.getRule("tr");
			if (style != null) {
				Enumeration attNames = style.getAttributeNames();
				while (attNames.hasMoreElements()) {
					// The declared CSS values are read from the style stored under the attribute
					// whose name prints as "resolver", not from the rule's own attributes.
					StyleConstants o = (StyleConstants) attNames.nextElement();
					if (o.toString().compareTo("resolver") == 0) {
						StyleContext.NamedStyle namedStyle = (StyleContext.NamedStyle) style.getAttribute(o);
						Object ob = namedStyle.getAttribute(CSS.Attribute.HEIGHT);
						if (ob != null) {
							String heightStr = ob.toString();

							// strip the unit suffix
							heightStr = heightStr.substring(0,
									heightStr.length() - 2);
							// "height: 24px" yields "24px"; dropping the last two characters
							// leaves "24", giving 24. The unit must be exactly two characters and
							// the rest a whole number for Integer.parseInt.
							height = Integer.parseInt(heightStr);
						}
					}
				}
			}
		}

		// DEFAULT_ROW_HEIGHT is itself 0, so without a property or rule the result stays 0. A
		// stored 0 fails the positive check above, so the style sheet is consulted again on the
		// next call.
		if (height == 0) {
			height = DEFAULT_ROW_HEIGHT;
		}
		putProperty(PROPERTY_ROW_HEIGHT, height);
		return height;
	}

	// property for gap between first element of panel and its label
	private static final String PROPERTY_GAP_LABEL_FIELD = "gapLabelField";

	// default for gap between label and field of fieldpanels
	private static final int DEFAULT_GAP_LABEL_FIELD = 10;

	// access to gap between first element of panel and its label
	public static int getGapBetweenLabelAndField() {

		// property found?
		int gap = PropertyManager.getIntProperty(PROPERTY_GAP_LABEL_FIELD);

		// The comparison is against DEFAULT_ROW_HEIGHT, which is 0, so any positive stored gap is
		// returned immediately.
		if (gap > DEFAULT_ROW_HEIGHT)
			return gap;

		StyleSheet s = getStyleSheet();
		if (s != null) {
			// A class style, so the margin-right is read from the resolve parent: "12px" gives 12.
			Style style = s.getStyle("td.label");
			if (style != null) {
				AttributeSet att = style.getResolveParent();
				if (att != null) {
					Object ob = att.getAttribute(CSS.Attribute.MARGIN_RIGHT);
					if (ob != null) {
						String gapStr = ob.toString();
						gapStr = gapStr.substring(0, gapStr.length() - 2);
						gap = Integer.parseInt(gapStr);
					}
				}
			}
		}

		// Zero becomes 10, and because 10 is stored, the next call returns at the property check.
		if (gap == 0) {
			gap = DEFAULT_GAP_LABEL_FIELD;
		}
		putProperty(PROPERTY_GAP_LABEL_FIELD, gap);
		return gap;
	}

	// property for gap between a field and the next label
	private static final String PROPERTY_GAP_FIELD_NEXT_LABEL = "gapFieldNextLabel";

	// default for gap between a field and the next label
	private static final int DEFAULT_GAP_FIELD_NEXT_LABEL = 40;

	// access to gap between a field and the next label
	public static int getGapBetweenFieldAndNextField() {

		// property found?
		int gap = PropertyManager.getIntProperty(PROPERTY_GAP_FIELD_NEXT_LABEL);

		if (gap > DEFAULT_ROW_HEIGHT)
			return gap;

		StyleSheet s = getStyleSheet();
		if (s != null) {
			// Reads margin-left of the "formgap" style's resolve parent, for example "40px" gives
			// 40, with a fallback of 40.
			Style style = s.getStyle("formgap");
			if (style != null) {
				AttributeSet att = style.getResolveParent();
				if (att != null) {
					Object ob = att.getAttribute(CSS.Attribute.MARGIN_LEFT);
					if (ob != null) {
						String gapStr = ob.toString();
						gapStr = gapStr.substring(0, gapStr.length() - 2);
						gap = Integer.parseInt(gapStr);
					}
				}
			}
		}

		if (gap == 0) {
			gap = DEFAULT_GAP_FIELD_NEXT_LABEL;
		}
		putProperty(PROPERTY_GAP_FIELD_NEXT_LABEL, gap);
		return gap;
	}

	// property for alignment of a label to its field
	private static final String PROPERTY_ALIGN_LABEL_TO_FIELD = "alignementLabelToField";

	// default for alignment of a label to its field
	private static final int DEFAULT_ALIGN_LABEL_TO_FIELD = 17;

	// access to alignment of a label to its field
	public static int getAlignmentLabelToField() {

		// property found?
		int align = PropertyManager.getIntProperty(PROPERTY_ALIGN_LABEL_TO_FIELD);

		// A positive stored alignment is returned immediately; otherwise text-align of "td.label"
		// decides.
		if (align > DEFAULT_ROW_HEIGHT)
			return align;

		StyleSheet s = getStyleSheet();
		if (s != null) {
			Style style = s.getStyle("td.label");
			if (style != null) {
				AttributeSet att = style.getResolveParent();
				if (att != null) {
					Object ob = att.getAttribute(CSS.Attribute.TEXT_ALIGN);
					if (ob != null) {
						String alignStr = ob.toString();
						// "right" in any letter case gives 13 and every other value gives 17.
						// Since 17 is also the default, only right alignment changes the result.
						if (alignStr.compareToIgnoreCase("right") == 0) {
							align = 13;
						} else {
							align = 17;
						}
					}
				}
			}
		}

		if (align == 0) {
			align = DEFAULT_ALIGN_LABEL_TO_FIELD;
		}
		putProperty(PROPERTY_ALIGN_LABEL_TO_FIELD, align);
		return align;
	}

	private static final String PROPERTY_VISITED_LINK_COLOUR = "visitedLinkColour";
	private static final Color DEFAULT_VISITED_LINK_COLOUR = Color.BLUE;

	/**
	 * Reads the foreground of the "a:visited" style's resolve parent; blue is the fallback.
	 */
	public static Color getVisitedLinkColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_VISITED_LINK_COLOUR);
		if (c != null) {
			return c;
		}
		StyleSheet s = getStyleSheet();
		if (s != null) {
			Style style = s.getStyle("a:visited");
			if (style != null) {
				AttributeSet att = style.getResolveParent();
				if (att != null) {
					c = s.getForeground(att);
				}
			}
		}
		if (c == null) {
			c = DEFAULT_VISITED_LINK_COLOUR;
		}
		putProperty(PROPERTY_VISITED_LINK_COLOUR, c);
		return c;
	}

	private static final String PROPERTY_PRESENTER_BKGDCOLOR = "presenterBackground";
	private static final Color DEFAULT_PRESENTER_BKGDCOLOR = Color.WHITE;

	public static Color getPresenterBackgroundColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_PRESENTER_BKGDCOLOR);
		if (c != null) {
			return c;
		}
		// Background of the "presenter" rule; white is the fallback.
		c = getBackgroundColorFromRule("presenter");
		if (c == null) {
			c = DEFAULT_PRESENTER_BKGDCOLOR;
		}
		putProperty(PROPERTY_PRESENTER_BKGDCOLOR, c);
		return c;
	}

	public static Color getMetaHeadingBackgroundColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_META_HEADING_BKGDCOLOR);
		if (c != null) {
			return c;
		}
		// The "metaheader" selector also drives getMetaHeaderFont.
		c = getBackgroundColorFromRule("metaheader");
		if (c == null) {
			c = DEFAULT_META_HEADING_BKGDCOLOR;
		}
		putProperty(PROPERTY_META_HEADING_BKGDCOLOR, c);
		return c;
	}

	// Use Table Sorter
	private static final String PROPERTY_SORT_TABLE = "sorttable";
	private static final boolean DEFAULT_SORT_TABLE = false;

	/**
	 * Presence of a cache entry decides the path. Without one, the table counts as sortable
	 * exactly when getRule("sorttable") returns a style; with one, the stored boolean is read.
	 * Either way the value is written back, appending the name to definedProperties on each call.
	 */
	public static boolean getIsTableSortable() {
		boolean sortable = false;
		Object v = PropertyManager.getCache(PROPERTY_SORT_TABLE);
		if (v == null) {
			StyleSheet s = getStyleSheet();
			if (s != null) {
				Style style = s.getRule("sorttable");
				sortable = (style != null) ? true : false;
			}
		} else {
			sortable = PropertyManager.getBooleanProperty(PROPERTY_SORT_TABLE);
		}
		putProperty(PROPERTY_SORT_TABLE, sortable ? Boolean.TRUE
				: Boolean.FALSE);

		return sortable;
	}

	public static Color getPanelBackground() {
		// Fixed grey (221,221,221), with no lookup.
		return DCX_PANEL_BACKGROUND;
	}

	private static final Color DCX_PANEL_BACKGROUND = new Color(221, 221, 221);

	public static Color getNavigationsTreeBackgroundColor() {
		return DCX_NAVIGATION_BAR_BACKGROUND_COLOR;
	}

	private static final String PROPERTY_SORT_TABLE_ICON_COLOR = "sortTableIconColor";
	private static final Color DEFAULT_SORT_TABLE_ICON_COLOR = new Color(51,
			51, 51);

	public static Color getSortTableIconColor() {
		Color c = PropertyManager.getColourProperty(PROPERTY_SORT_TABLE_ICON_COLOR);
		if (c != null) {
			return c;
		}
		// RULE_SORTTABLE holds the same "sorttable" selector used literally by the sortability and
		// icon size getters.
		c = getForegroundColorFromRule(RULE_SORTTABLE);
		if (c == null) {
			c = DEFAULT_SORT_TABLE_ICON_COLOR;
		}
		putProperty(PROPERTY_SORT_TABLE_ICON_COLOR, c);
		return c;
	}

	private static final String PROPERTY_SORT_TABLE_ICON_WIDTH = "sortTableIconWidth";
	private static final int DEFAULT_SORT_TABLE_ICON_WIDTH = 7;

	public static int getSortTableIconWidth() {
		int width = PropertyManager.getIntProperty(PROPERTY_SORT_TABLE_ICON_WIDTH);
		// Any non-zero stored width is returned, including a negative one, unlike the
		// positive-only checks for row height and gaps.
		if (width != 0) {
			return width;
		}

		StyleSheet s = getStyleSheet();
		if (s != null) {
			Style style = s.getRule("sorttable");
			if (style != null) {
				Enumeration attNames = style.getAttributeNames();
				while (attNames.hasMoreElements()) {
					StyleConstants o = (StyleConstants) attNames.nextElement();
					if (o.toString().compareTo("resolver") == 0) {
						StyleContext.NamedStyle namedStyle = (StyleContext.NamedStyle) style.getAttribute(o);
						Object ob = namedStyle.getAttribute(CSS.Attribute.WIDTH);
						if (ob != null) {
							String widthStr = ob.toString();

							// strip the unit suffix
							widthStr = widthStr.substring(0, widthStr.length() - 2);
							// The width comes from the "sorttable" rule's resolver style: "9px"
							// gives 9. When no width is found, the fallback is 7.
							width = Integer.parseInt(widthStr);
						}
					}
				}
			}
		}

		if (width == 0) {
			width = DEFAULT_SORT_TABLE_ICON_WIDTH;
		}
		putProperty(PROPERTY_SORT_TABLE_ICON_WIDTH, width);
		return width;
	}

	private static final String PROPERTY_SORT_TABLE_ICON_HEIGHT = "sortTableIconHeight";
	private static final int DEFAULT_SORT_TABLE_ICON_HEIGHT = 4;

	public static int getSortTableIconHeight() {
		int h = PropertyManager.getIntProperty(PROPERTY_SORT_TABLE_ICON_HEIGHT);
		if (h != 0) {
			return h;
		}

		StyleSheet s = getStyleSheet();
		if (s != null) {
			Style style = s.getRule("sorttable");
			if (style != null) {
				Enumeration attNames = style.getAttributeNames();
				while (attNames.hasMoreElements()) {
					StyleConstants o = (StyleConstants) attNames.nextElement();
					if (o.toString().compareTo("resolver") == 0) {
						StyleContext.NamedStyle namedStyle = (StyleContext.NamedStyle) style.getAttribute(o);
						Object ob = namedStyle.getAttribute(CSS.Attribute.HEIGHT);
						if (ob != null) {
							String heightStr = ob.toString();

							// strip the unit suffix
							heightStr = heightStr.substring(0,
									heightStr.length() - 2);
							// Height from the same resolver style, for example "5px" gives 5; the
							// fallback is 4.
							h = Integer.parseInt(heightStr);
						}
					}
				}
			}
		}

		if (h == 0) {
			h = DEFAULT_SORT_TABLE_ICON_HEIGHT;
		}
		putProperty(PROPERTY_SORT_TABLE_ICON_HEIGHT, h);
		return h;
	}

	/**
	 * This method returns the foreground color attribute of input rule or null
	 * if not defined if the selector does not have a dot, then it is default,
	 * else it is in format <element>."."<class>
	 * 
	 * @param selector
	 * @return Color
	 */
	protected static Color getForegroundColorFromRule(String selector) {
		Color fgdColor = null;

		StyleSheet s = getStyleSheet();

		if (s != null) {
			// A selector without a dot, such as "thead" or "html notok", is read with getRule and
			// the colour comes from the rule itself. One with a dot, such as "tr.odd", goes
			// through getStyle and the resolve parent.
			if (selector.indexOf('.') == -1) {
				Style style = s.getRule(selector);
				if (style != null) {
					fgdColor = s.getForeground(style);
				}
			} else {
				// is class style
				Style style = s.getStyle(selector);
				if (style != null) {
					AttributeSet att = style.getResolveParent();
					if (att != null) {
						fgdColor = s.getForeground(att);
					}
				}
			}

		}
		return fgdColor;
	}

	/**
	 * Background counterpart with the same selector split. It returns null when there is no sheet,
	 * no matching style, or, for class styles, no resolve parent.
	 */
	protected static Color getBackgroundColorFromRule(String selector) {
		Color bkgdColor = null;

		StyleSheet s = getStyleSheet();

		if (s != null) {
			if (selector.indexOf('.') == -1) {
				Style style = s.getRule(selector);
				if (style != null) {
					bkgdColor = s.getBackground(style);
				}
			} else {

				// is class style
				Style style = s.getStyle(selector);
				if (style != null) {
					AttributeSet att = style.getResolveParent();
					if (att != null) {
						bkgdColor = s.getBackground(att);
					}
				}
			}
		}
		return bkgdColor;
	}

	/**
	 * Class styles (with a dot) take their font from the resolve parent. Plain selectors need a
	 * font-family in the rule; otherwise the result is null and callers use their default.
	 */
	public static Font getStyleFont(String selector) {
		Font f = null;
		StyleSheet s = getStyleSheet();

		if (s != null) {
			if (selector.indexOf('.') == -1) {
				Style style = s.getRule(selector);
				if (style != null) {
					Object familyValue = style
							.getAttribute(CSS.Attribute.FONT_FAMILY);
					if (familyValue != null) {
						String fontFamily = familyValue.toString();
						// For SimSun, Gulim or MS Gothic in any letter case, the font is built
						// from the individual attributes instead of StyleSheet.getFont(style).
						if (fontFamily.compareToIgnoreCase("SimSun") == 0
								|| fontFamily.compareToIgnoreCase("Gulim") == 0
								|| fontFamily.compareToIgnoreCase("MS Gothic") == 0) {

							// CJK fonts are built from the single css
							// attributes
							int fontStyle = Font.PLAIN;
							Object weightValue = style
									.getAttribute(CSS.Attribute.FONT_WEIGHT);
							// Bold is added when the rule has a font-weight attribute, and italic
							// when the font-style text contains "italic".
							if (weightValue != null)
								fontStyle |= Font.BOLD;

							Object fs = style.getAttribute(CSS.Attribute.FONT_STYLE);
							if (fs != null && fs.toString().indexOf("italic") >= 0)
								fontStyle |= Font.ITALIC;

							Object sizeValue = style
									.getAttribute(CSS.Attribute.FONT_SIZE);
							final int defaultFontSize = 18;
							int fontSize = defaultFontSize;
							if (sizeValue != null) {
								String sizeStr = sizeValue.toString();
								// The size text is cut at its first 'p': "14pt" becomes "14" and
								// Integer.decode gives 14. Without a font-size the size is 18.
								sizeStr = sizeStr.substring(0,
										sizeStr.indexOf('p'));
								fontSize = Integer.decode(sizeStr).intValue();
							}
							f = s.getFont(fontFamily, fontStyle, fontSize);
						} else
							f = s.getFont(style);
					}
				}
			} else {
				// is class style
				Style style = s.getStyle(selector);
				if (style != null) {
					AttributeSet att = style.getResolveParent();
					f = s.getFont(att);
				}
			}
		}
		return f;
	}

	public static Color getScreenSeparatorLineColor() {
		return Color.BLACK;
	}

	// Swing UI

	private static void setUiFont(String uiKey, Font currentFont) {
		// Takes the name from the application font but the style and size from the look-and-feel
		// entry. For example, Label.font Dialog bold 12 combined with Arial Unicode plain 12 gives
		// Arial Unicode bold 12, wrapped as FontUIResource so Swing still treats it as a
		// look-and-feel default.
		Font uiFont = (Font) UIManager.getDefaults().get(uiKey);
		if (uiFont != null && currentFont != null) {
			/*
			 * Use the current font name, keep the default style and size.
			 */
			uiFont = new FontUIResource(currentFont.getName(),
					uiFont.getStyle(), uiFont.getSize());
		} else {
			/*
			 * If no UIManager default exists just use the current font.
			 */
			uiFont = currentFont;
		}
		// Only components created or updated after this write pick up the new default.
		UIManager.getDefaults().put(uiKey, uiFont);
	}

	/*
	 * Switches the locale and resets the standard font to the default panel
	 * font in the current style and size.
	 */
	public static void setLocale(Locale locale) {
		// Read before the locale switch and the flush, so the style and size of the current
		// standard font survive.
		Font currentFont = getFont();
		Res.setLocale(locale);
		JComponent.setDefaultLocale(locale);
		// A new JPanel takes its font from the "Panel.font" default, which an earlier setUiFont
		// may already have renamed. Only its name is kept: with a panel font of Dialog plain 12
		// and a current font of bold 14, the result is Dialog bold 14.
		Font tmpFont = (new JPanel().getFont()).deriveFont(
				currentFont.getStyle(), currentFont.getSize());
		// Drops cssUrl and styleSheet together with all derived values, so the next getters search
		// for the locale-specific sheet again.
		flushProperties();
		// This is put straight into PropertyManager, not through putProperty, and after the flush,
		// so neither this flush nor a later one removes it.
		PropertyManager.put(PROPERTY_STANDARD_FONT, tmpFont);
		// Runs after the standard font has been put, so the UI defaults are derived from that
		// entry.
		setUiFont();
	}

	public static void setUiFont() {
		// Fetched once and applied to each key, and each key keeps its own style and size. Keys
		// listed twice rebuild from the entry just written and end with the same font.
		Font currentFont = getFont();
		setUiFont("Button.font", currentFont);
		setUiFont("CheckBox.font", currentFont);
		setUiFont("ComboBox.font", currentFont);
		setUiFont("EditorPane.font", currentFont);
		setUiFont("Label.font", currentFont);
		setUiFont("List.font", currentFont);
		setUiFont("Panel.font", currentFont);
		setUiFont("ProgressBar.font", currentFont);
		setUiFont("RadioButton.font", currentFont);
		setUiFont("ScrollPane.font", currentFont);
		setUiFont("TabbedPane.font", currentFont);
		setUiFont("Table.font", currentFont);
		setUiFont("TableHeader.font", currentFont);
		setUiFont("TextField.font", currentFont);
		setUiFont("TextPane.font", currentFont);
		setUiFont("TitledBorder.font", currentFont);
		setUiFont("ToggleButton.font", currentFont);
		setUiFont("TreeFont.font", currentFont);
		setUiFont("ViewportFont.font", currentFont);
		setUiFont("ToolTip.font", currentFont);
		setUiFont("OptionPane.messageFont", currentFont);
		setUiFont("OptionPane.buttonFont", currentFont);
		setUiFont("Label.font", currentFont);
		setUiFont("Button.font", currentFont);
		setUiFont("ComboBox.font", currentFont);
		setUiFont("TextField.font", currentFont);
		setUiFont("Panel.font", currentFont);
		setUiFont("List.font", currentFont);
		setUiFont("PopupMenu.font", currentFont);
		setUiFont("MenuItem.font", currentFont);
		setUiFont("MenuItem.acceleratorFont", currentFont);
		setUiFont("Menu.font", currentFont);
		setUiFont("Menu.acceleratorFont", currentFont);
		setUiFont("MenuBar.font", currentFont);
		setUiFont("Tree.font", currentFont);
	}

	/**
	 * Flush dynamically defined properties
	 */
	public static void flushProperties() {
		// Flushes each recorded name from PropertyManager, then empties the list. Entries put
		// directly with PropertyManager.put, such as the standard font in setLocale, are left
		// untouched.
		for (Iterator iterator = definedProperties.iterator(); iterator
				.hasNext();) {
			String property = (String) iterator.next();
			PropertyManager.flushProperty(property);
		}
		definedProperties.clear();
	}

	protected static void putProperty(String propertyName, Object value) {
		// Pairs the write with a record in definedProperties; bypassing this method leaves the
		// value outside flushProperties.
		PropertyManager.put(propertyName, value);
		definedProperties.add(propertyName);
	}

	// Splash screen
	private static final Font DEFAULT_SPLASH_SCREEN_FONT = new Font(
			DEFAULT_FONT_NAME, Font.PLAIN, 18);

	public static final String PROPERTY_SPLASH_SCREEN_FONT = "splashScreenFont";

	/**
	 * Being static synchronized, this locks the class object; the other getters here take no lock.
	 */
	public static final synchronized Font getSplashScreenFont() {
		return getFont(PROPERTY_SPLASH_SCREEN_FONT, "splash",
				DEFAULT_SPLASH_SCREEN_FONT);
	}

	public static Color getPresenterControlsBgColor() {
		// Passes a null foreground rule, so getColor reads the background of
		// "presentercontrolsbgcolor"; the fallback is (236,233,216).
		return getColor(PROPERTY_PRESENTER_CONTROLS_BG_COLOR, null,
				"presentercontrolsbgcolor", DEFAULT_PRESENTER_CONTROLS_BG_COLOR);
	}

	public static Color getModelrangeFontColor() {
		// Foreground of "html modelrangefontcolor"; black is the fallback.
		return getColor(PROPERTY_MODELRANGE_FONT_COLOR,
				"html modelrangefontcolor", null,
				DEFAULT_MODELRANGE_FONT_COLOR);
	}

	public static Font getModelrangeFont() {
		// Font from the "modelrangefont" rule, plain 18-point by default.
		return getFont(PROPERTY_MODELRANGE_FONT, "modelrangefont",
				DEFAULT_MODELRANGE_FONT);
	}

	// modelrangeboxdim class
	private static final String PROPERTY_MODELRANGE_FONT = "modelrangeFont";
	private static final Font DEFAULT_MODELRANGE_FONT = new Font(
			DEFAULT_FONT_NAME, Font.PLAIN, 18);

	private static final String PROPERTY_MODELRANGE_BOX_WIDTH = "modelrangeBoxWidth";
	private static final int DEFAULT_MODELRANGE_BOX_WIDTH = 112;

	public static int getModelrangeBoxWidth() {
		// A non-zero stored width is returned at once. Otherwise the "modelrangeboxdim" resolver
		// style's width is used ("120px" gives 120), and the fallback is 112.
		int width = PropertyManager.getIntProperty(PROPERTY_MODELRANGE_BOX_WIDTH);
		if (width != 0) {
			return width;
		}
		StyleSheet s = getStyleSheet();
		if (s != null) {
			Style style = s.getRule("modelrangeboxdim");
			if (style != null) {
				Enumeration attNames = style.getAttributeNames();
				while (attNames.hasMoreElements()) {
					StyleConstants o = (StyleConstants) attNames.nextElement();
					if (o.toString().compareTo(STYLECONST_RESOLVER) == 0) {
						StyleContext.NamedStyle namedStyle = (StyleContext.NamedStyle) style.getAttribute(o);
						Object ob = namedStyle.getAttribute(CSS.Attribute.WIDTH);
						if (ob != null) {
							String widthStr = ob.toString();

							// strip the unit suffix
							widthStr = widthStr.substring(0, widthStr.length() - 2);
							width = Integer.parseInt(widthStr);
						}
					}
				}
			}
		}

		if (width == 0) {
			width = DEFAULT_MODELRANGE_BOX_WIDTH;
		}
		putProperty(PROPERTY_MODELRANGE_BOX_WIDTH, width);
		return width;
	}

	private static final String PROPERTY_MODELRANGE_BOX_BORDER = "modelrangeBoxBorder";

	/**
	 * A one-pixel line in the same shade as DCX_NOBLE_GRAY_30, used whenever the style sheet gives
	 * no complete border.
	 */
	private static final Border DEFAULT_MODELRANGE_BOX_BORDER = BorderFactory
			.createLineBorder(new Color(205, 205, 207), 1);

	public static Border getModelrangeBoxBorder() {
		Border border = null;
		PropertyManager.Value value = PropertyManager.getCache(PROPERTY_MODELRANGE_BOX_BORDER);
		// Returns early only when the cache entry holds a non-null Border; otherwise a border is
		// built and stored.
		border = (value != null) ? (Border) value.getObject() : null;
		if (border != null) {
			return border;
		}
		border = createBorder();
		putProperty(PROPERTY_MODELRANGE_BOX_BORDER, border);
		return border;
	}

	private static Border createBorder() {
		// A border needs both a non-zero bottom width and a decodable bottom colour. For example,
		// "2px" with "#808080" gives a 2-pixel grey line; anything less falls back to the default.
		int borderWidth = 0;
		Color borderColor = null;
		StyleSheet s = getStyleSheet();
		if (s != null) {
			Style style = s.getRule("modelrangeboxborder");
			// getAttribute accepts a null style, which happens when the sheet has no
			// "modelrangeboxborder" rule.
			Object ob = getAttribute(style, CSS.Attribute.BORDER_BOTTOM_WIDTH);
			if (ob != null) {
				String widthStr = ob.toString();
				widthStr = widthStr.substring(0, widthStr.length() - 2);
				borderWidth = Integer.parseInt(widthStr);
			}
			ob = getAttribute(style, CSS.Attribute.BORDER_BOTTOM_COLOR);
			try {
				// Text that Color.decode rejects throws NumberFormatException, which is caught
				// here and leaves the colour null.
				borderColor = (ob != null) ? Color.decode(ob.toString()) : null;
			} catch (NumberFormatException e) {
				borderColor = null;
			}
		}

		Border border;
		if (borderWidth != 0 && borderColor != null) {
			border = BorderFactory.createLineBorder(borderColor, borderWidth);
		} else {
			border = DEFAULT_MODELRANGE_BOX_BORDER;
		}

		return border;
	}

	/**
	 * Scans the attribute names for "resolver" and reads the requested attribute from that style.
	 * It returns null when the style is null or has no resolver entry, and if several names
	 * matched, the last one read wins.
	 */
	private static Object getAttribute(Style style, CSS.Attribute attribute) {
		Object ob = null;
		if (style != null) {
			Enumeration attNames = style.getAttributeNames();
			while (attNames.hasMoreElements()) {
				StyleConstants o = (StyleConstants) attNames.nextElement();
				if (o.toString().compareTo(STYLECONST_RESOLVER) == 0) {
					StyleContext.NamedStyle namedStyle = (StyleContext.NamedStyle) style.getAttribute(o);
					ob = namedStyle.getAttribute(attribute);
				}
			}
			return ob;
		}
		return ob;
	}

	private static final String RULE_SORTTABLE = "sorttable";

	/**
	 * Name under which Swing stores the style that holds a rule's declared attributes; the size
	 * getters above use the same text literally.
	 */
	private static final String STYLECONST_RESOLVER = "resolver";

	// Presenter Controls
	private static final Color DEFAULT_PRESENTER_CONTROLS_BG_COLOR = new Color(236, 233, 216);

	private static final String PROPERTY_PRESENTER_CONTROLS_BG_COLOR = "presenterControlsBgColor";

	/**
	 * Resolves a colour: property first, then a rule, then the default, storing the result. Only
	 * one rule is read: a non-null foregroundRule means backgroundRule is ignored. For example,
	 * getOkColor with no property and no "html ok" rule returns and stores (67,199,0).
	 */
	protected static Color getColor(String property, String foregroundRule,
			String backgroundRule, Color defaultColor) {
		Color c = PropertyManager.getColourProperty(property);
		if (c != null) {
			return c;
		}
		if (foregroundRule != null) {
			c = getForegroundColorFromRule(foregroundRule);
		} else if (backgroundRule != null) {
			c = getBackgroundColorFromRule(backgroundRule);

		}
		if (c == null) {
			c = defaultColor;
		}
		putProperty(property, c);
		return c;
	}

	// The following are for Modelrange display
	// font color and font
	private static final Color DEFAULT_MODELRANGE_FONT_COLOR = Color.BLACK;

	private static final String PROPERTY_MODELRANGE_FONT_COLOR = "modelrangeFontColor";

	private static final Color DEFAULT_SELECTED_TAB_FOREGROUND_COLOR = Color.BLACK;

	public static Color getSelectedTabForeground() {
		// Foreground of "html selectedtabforegroundcolor"; black is the fallback.
		return getColor(PROPERTY_SELECTED_TAB_FOREGROUND_COLOR,
				"html selectedtabforegroundcolor", null,
				DEFAULT_SELECTED_TAB_FOREGROUND_COLOR);
	}

	private static final String PROPERTY_SELECTED_TAB_FOREGROUND_COLOR = "selectedTabForegroundColor";

	public static Color getLinkButtonColor() {
		// Same colour as the tab foreground, which is white by default.
		return getTabForeground();
	}

}
