package com.pelrelix.ds.gradex.service.textblock.sql.search;

import java.util.regex.Pattern;

public class TermLeaf extends SearchFilterNode {

    private String value;
    private boolean isCaseSensitive;
    private boolean isSearchFromBeginning;

    //These characters are temporarily used to mark *, $ and spaces in the value.
    private static final String MATCH_ALL = "\u0001"; //$NON-NLS-1$
    private static final String MATCH_ONE = "\u0002"; //$NON-NLS-1$
    private static final String MATCH_SPACE = "\u0003"; //$NON-NLS-1$
    //Regular expression replacements matching, respectively, one letter and a run of white spaces
    private static final String STRING_MATCH_ONE_CHARACTER = "\\\\p{L}"; //$NON-NLS-1$
    private static final String STRING_MATCH_SPACE = "\\\\s+"; //$NON-NLS-1$

    private static final Pattern REGEXP_ONE_CHARACTER = Pattern.compile("[$]"); //$NON-NLS-1$
    private static final Pattern REGEXP_ALL_CHARACTERS = Pattern.compile("[*]+"); //$NON-NLS-1$
    private static final Pattern REGEXP_ALL_SPACES = Pattern.compile("\\s+"); //$NON-NLS-1$
    private static final Pattern REGEXP_ALL_SPACES_MIXED = Pattern.compile("([$]*\\s+)+[$]*"); //$NON-NLS-1$
    private static final Pattern REGEXP_MATCH_ONE = Pattern.compile(MATCH_ONE);
    private static final Pattern REGEXP_MATCH_ALL = Pattern.compile(MATCH_ALL);
    private static final Pattern REGEXP_MATCH_SPACE = Pattern.compile(MATCH_SPACE);

    private static final Pattern REGEXP_MATCH_ALL_BEGINNING = Pattern.compile("^" + MATCH_ALL); //$NON-NLS-1$
    private static final Pattern REGEXP_MATCH_ALL_END = Pattern.compile(MATCH_ALL + "$"); //$NON-NLS-1$


    public TermLeaf(String value, boolean isCaseSensitive, boolean isFromBeginning) {
        super(false);
        this.isCaseSensitive = isCaseSensitive;
        isSearchFromBeginning = isFromBeginning;
        if (!isCaseSensitive)
            this.value = value.toLowerCase();
        else
            this.value = value;
    }

    @Override
    public String getRegExpQuery() {
        // Replace '$', star wildcards and spaces by markers, which are turned into regular expressions
        // once the value has been escaped. Star wildcards are replaced with '.*'.

        String queryValue = value;
        queryValue = REGEXP_ONE_CHARACTER.matcher(queryValue).replaceAll(MATCH_ONE);
        queryValue = REGEXP_ALL_CHARACTERS.matcher(queryValue).replaceAll(MATCH_ALL);
        queryValue = REGEXP_ALL_SPACES.matcher(queryValue).replaceAll(MATCH_SPACE);

        String escaped = escapeRegExpValue(queryValue);
        if (!REGEXP_MATCH_ALL_BEGINNING.matcher(escaped).find()) {
            // Matching beginning from a word => add \b, using a hint on the first character
            if (!isSearchFromBeginning && (escaped.matches("\\w.*") || escaped.startsWith(MATCH_ONE))) { //$NON-NLS-1$
                escaped = new StringBuilder().append(".*\\b").append(escaped).toString(); //$NON-NLS-1$
            }
            else if (!escaped.matches("\\w.*")) { //$NON-NLS-1$
                escaped = new StringBuilder().append(".*\\b?").append(escaped).toString(); //$NON-NLS-1$
            }
        }
        // Matching end of a word => add \b, using a hint on the last character
        if (!REGEXP_MATCH_ALL_END.matcher(escaped).find() && (escaped.matches(".*\\w") || escaped.endsWith(MATCH_ONE))) { //$NON-NLS-1$
            escaped = new StringBuilder(escaped).append("\\b").toString(); //$NON-NLS-1$
        }
        else if (!escaped.endsWith(".*\\w")) { //$NON-NLS-1$
            escaped = new StringBuilder(escaped).append("\\b?").toString(); //$NON-NLS-1$
        }

        escaped = REGEXP_MATCH_ALL.matcher(escaped).replaceAll(".*"); //$NON-NLS-1$
        escaped = REGEXP_MATCH_ONE.matcher(escaped).replaceAll(STRING_MATCH_ONE_CHARACTER);
        escaped = REGEXP_MATCH_SPACE.matcher(escaped).replaceAll(STRING_MATCH_SPACE);

        if (!this.isCaseSensitive) {
            escaped = new StringBuilder().append("(?iu:").append(escaped).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return escaped;
    }

    @Override
    public String getSqlQuery(String field) {
        final char ESCAPE_CHAR = '=';

        String queryValue = value;
        String sqlField = field;

        // To ignore case in LIKE operator, set column name to lower case
        if (!this.isCaseSensitive) {
            sqlField = new StringBuilder().append("LOWER(").append(field).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Spaces (with surrounding '$') and star wildcards match anything
        queryValue = REGEXP_ALL_SPACES_MIXED.matcher(queryValue).replaceAll(MATCH_ALL);
        queryValue = REGEXP_ALL_CHARACTERS.matcher(queryValue).replaceAll(MATCH_ALL);
        queryValue = REGEXP_ONE_CHARACTER.matcher(queryValue).replaceAll(MATCH_ONE);

        String escaped = escapeSqlLikeValue(queryValue, ESCAPE_CHAR);
        boolean isEscaped = escaped.compareTo(queryValue) != 0;
        if (!REGEXP_MATCH_ALL_BEGINNING.matcher(escaped).find()) {
            escaped = new StringBuilder().append("%").append(escaped).toString(); //$NON-NLS-1$
        }
        if (!REGEXP_MATCH_ALL_END.matcher(escaped).find()) {
            escaped = new StringBuilder(escaped).append("%").toString(); //$NON-NLS-1$
        }

        escaped = REGEXP_MATCH_ALL.matcher(escaped).replaceAll("%"); //$NON-NLS-1$
        escaped = REGEXP_MATCH_ONE.matcher(escaped).replaceAll("_"); //$NON-NLS-1$

        // Return query
        escaped = new StringBuilder().append(sqlField).append(" LIKE '").append(escaped).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        if (isEscaped)
            escaped = new StringBuilder(escaped).append(" ESCAPE '").append(ESCAPE_CHAR).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        return escaped;
    }

    private String escapeSqlLikeValue(String valueToEscape, char escapeChar) {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < valueToEscape.length(); ++i) {
            char character = valueToEscape.charAt(i);
            if (character == '\'') {
                // Double a quote
                escaped.append("''"); //$NON-NLS-1$
            }
            else if ((character == escapeChar) || (character == '%') || (character == '_')) {
                // Escape special LIKE operator characters
                escaped.append(escapeChar);
                escaped.append(character);
            }
            else {
                // Default case
                escaped.append(character);
            }
        }
        return escaped.toString();
    }

    private String escapeRegExpValue(String valueToEscape) {
        final char ESCAPE_CHAR = '\\';

        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < valueToEscape.length(); ++i) {
            char character = valueToEscape.charAt(i);
            if ((character == ESCAPE_CHAR) ||
                    (character == '(') || (character == ')') ||
                    (character == '[') || (character == ']') ||
                    (character == '{') || (character == '}') ||
                    (character == '?') || (character == '+') ||
                    (character == '*') || (character == '|') ||
                    (character == '.') || (character == '^')) {
                // Escape special regular expression characters
                escaped.append(ESCAPE_CHAR);
                escaped.append(character);
            }
            else {
                // Default case
                escaped.append(character);
            }
        }
        return escaped.toString();
    }

    @Override
    public String toString() {
        return value;
    }
}
