/*
 * Wraps regex matches in HTML font tags coloured with the theme's search-marker colours. A single
 * instance is created on the first call and reused; it holds the start tag built from those
 * colours. One highlight method rewrites a plain string, and the other marks matches in a
 * MultipartText. wrapWithHtml adds the html element that Swing needs to render markup.
 */
package com.ixtatia.xentry.ui.search;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HighlightSupport {

    private static final String COLOR_FORMAT = "#%02x%02x%02x";

    private static final String BG_COLOR_PLACE_HOLDER = "#BG_COLOR_CODE#";

    private static final String FG_COLOR_PLACE_HOLDER = "#FG_COLOR_CODE#";

    private static final String HIGHLIGHT_START_TAG_TEMPLATE =
        "<font bgcolor=" + BG_COLOR_PLACE_HOLDER + " color=" + FG_COLOR_PLACE_HOLDER + ">";

    private static final String HIGHLIGHT_END_TAG = "</font>";

    private static HighlightSupport support;

    private final String highlightStartTag;

    private final int htmlTagsLength;

    private HighlightSupport() {

        Color c = SwingDeliveryUIIndia.getSearchMarkerTextColor();
        // Each colour becomes lowercase hex; for example, red 255, green 128, blue 0 gives
        // #ff8000.
        String foregroundColorCode = String.format(COLOR_FORMAT, c.getRed(), c.getGreen(), c.getBlue());

        c = SwingDeliveryUIIndia.getSearchMarkerBackgroundColor();
        String backgroundColorCode = String.format(COLOR_FORMAT, c.getRed(), c.getGreen(), c.getBlue());

        highlightStartTag = HIGHLIGHT_START_TAG_TEMPLATE.replace(BG_COLOR_PLACE_HOLDER, backgroundColorCode)
            .replace(FG_COLOR_PLACE_HOLDER, foregroundColorCode);

        // This many characters are added to the string for each match.
        htmlTagsLength = highlightStartTag.length() + HIGHLIGHT_END_TAG.length();
    }

    public static HighlightSupport getInstance() {
        if (support != null) {
            return support;
        }

        support = new HighlightSupport();

        return support;
    }

    public String highlight(final Pattern pattern, final String text) {
        int offset = 0;
        int matchCount = 0;
        Matcher mat = null;

        StringBuilder result = null;

        if (pattern != null && text != null) {
            mat = pattern.matcher(text);
            result = new StringBuilder(text);

            // The matcher scans the unchanged text while the builder grows, so each earlier match
            // shifts later positions by htmlTagsLength; the third match (matchCount 2) is moved by
            // 2 * htmlTagsLength. If the pattern or the text is null, the text is returned
            // unchanged.
            while (mat.find()) {
                offset = matchCount * htmlTagsLength;

                result.replace(mat.start() + offset,
                               mat.end() + offset,
                               highlightStartTag + mat.group() + HIGHLIGHT_END_TAG);

                matchCount++;
            }
        }

        return result != null ? result.toString() : text;
    }

    public MultipartText highlight(final Pattern pattern, final String text, final String part1, final String part2) {
        MultipartText multipartText = new MultipartText(text, part1, part2, highlightStartTag, HIGHLIGHT_END_TAG);

        if (pattern != null) {
            Matcher mat = pattern.matcher(text);

            while (mat.find()) {
                // Matcher.end is exclusive, so end - 1 marks the last matched character.
                multipartText.format(mat.start(), mat.end() - 1);
            }

            return multipartText;
        }

        return multipartText;
    }

    public static String wrapWithHtml(final String content) {
        return "<html>" + content + "</html>";
    }
}
