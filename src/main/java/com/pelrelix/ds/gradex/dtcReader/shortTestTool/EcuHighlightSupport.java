package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * supports the highlighting of searched substrings/chars in searched ECU list
 *
 */
public final class EcuHighlightSupport {
	/** Format for an HTML color code. */
	private static final String COLOR_FORMAT = "#%02x%02x%02x";  

	/** String marker for string replacement. */
	private static final String BG_COLOR_PLACE_HOLDER = "#BG_COLOR_CODE#";
	/** String marker for string replacement. */
	private static final String FG_COLOR_PLACE_HOLDER = "#FG_COLOR_CODE#";

	/** HTML tag to enable highlighting of a searched string appearance. */
	private static final String HIGHLIGHT_START_TAG_TEMPLATE =
        "<font bgcolor=" + BG_COLOR_PLACE_HOLDER 
                  + " color=" + FG_COLOR_PLACE_HOLDER + ">";

	/** HTML tag to enable highlighting of a searched string appearance. */
	private final String highlightStartTag;
	
	/** HTML tag to disable highlighting of a searched string appearance. */
	private static final String HIGHLIGHT_END_TAG = "</font>";
	
	/** 
	 * count of the text characters of the font tag HTML highlight output
	 * -> needed for consecutive highlighting in the ecu/dtc list
	 */
	private final int htmlTagsLength;
		
	/** static reference on the singleton object */
	private static EcuHighlightSupport support;
	
	/**
	 * delivers the singleton of the EcuHighlightSupport
	 * 
	 * @return instance
	 */
	public static EcuHighlightSupport getInstance()
	{
		// The singleton is created lazily without synchronization, so it is meant to be fetched
		// from one thread (the Swing rendering thread).
		if (support != null) { return support; }
		support = new EcuHighlightSupport();
		return support;
	}
	
	/**
	 * constructor 
	 */
	private EcuHighlightSupport()
	{
		// delivers a color code depending on the SearchMarker text color
		Color c = SwingDeliveryUIIndia.getSearchMarkerTextColor();
		// The color format gives two lowercase hex digits per channel; red 255, green 128, blue 0
		// becomes "#ff8000".
		String foregroundColorCode = String.format(COLOR_FORMAT, c.getRed(), 
                                                                         c.getGreen(), c.getBlue());
		// delivers a color code depending on the SearchMarker background color
		c = SwingDeliveryUIIndia.getSearchMarkerBackgroundColor();
		String backgroundColorCode = String.format(COLOR_FORMAT, c.getRed(), 
                                                                           c.getGreen(), c.getBlue());
		// The colors are read once here, so a later change of the search marker colors is not seen
		// by this instance.
		highlightStartTag =  HIGHLIGHT_START_TAG_TEMPLATE.
                                           replace(BG_COLOR_PLACE_HOLDER,backgroundColorCode)
		                     .replace(FG_COLOR_PLACE_HOLDER,foregroundColorCode);	
		// Every highlighted match grows the text by exactly this many characters, because the
		// start tag and end tag wrap the matched text unchanged.
		htmlTagsLength = highlightStartTag.length() + HIGHLIGHT_END_TAG.length();
	}
	
	/**
	 * Finds in a given string a number of places, where a search
	 * was true and receives the substrings that had been found.
	 * Result is attached with a highlight coloring.
	 * @param pattern - the pattern for highlighting
	 * @param ecuName - the string which shall be highlighted
	 * @return a highlighted ecu/dtc string
	 */
	public String highlightECU(Pattern pattern, String ecuName)
	{
		// Stays null when no pattern is given, so the name is returned unchanged.
		StringBuilder result = null;
		if (pattern != null) {
			int offset = 0;
			int matchCount = 0;
			Matcher mat = pattern.matcher(ecuName);		
			result = new StringBuilder(ecuName);
			// Matches are found in the original name, but replaced in the growing builder, so
			// positions must be shifted by the tags already inserted.
			while (mat.find()) {
				// it is needed for consecutive highlights in the ecu/dtc list, because
				// each highlights adds an additional shift to the rest
				offset = matchCount * htmlTagsLength;
				// Example: with tags of 40 characters in total, the second match at 5..7 is
				// replaced at 45..47 in the builder.
				result.replace(mat.start()+offset, mat.end()+offset, 
                                               new StringBuilder(highlightStartTag) 
                                               .append(mat.group()).append(HIGHLIGHT_END_TAG).toString());
				matchCount++;
			}	        
		}
		return (result != null) ? result.toString() : ecuName;
	}
}
