/*
 * Negates its first child in the regular expression as a negative lookahead, and gives no SQL
 * text, so a BinaryOperationNode parent leaves it out of the SQL query.
 */
package com.pelrelix.ds.gradex.service.textblock.sql.search;

import java.util.NoSuchElementException;

public class NotNode extends SearchFilterNode {


    @Override
    public String getSqlQuery(String field) {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getRegExpQuery() {
        // getFirstChild throws NoSuchElementException when the node has no child; that case, like
        // an empty child regexp, yields an empty string.
        try {
            // Only the first child is used
            final SearchFilterNode first = (SearchFilterNode) getFirstChild();
            final String subString = first.getRegExpQuery();
            if (subString.length() > 0) {
                return new StringBuilder().append("(?!").append(subString).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        catch (NoSuchElementException e) {}

        return ""; //$NON-NLS-1$
    }

    @Override
    public String toString() {
        // Shows NOT followed by the child, with markers for an empty child or no child.
        try {
            // Only the first child is used
            final SearchFilterNode first = (SearchFilterNode) getFirstChild();
            String subString = first.toString();
            if (subString.length() == 0) {
                subString = "<zero-sized>"; //$NON-NLS-1$
            }
            return new StringBuilder().append("NOT ").append(subString).toString(); //$NON-NLS-1$
        }
        catch (NoSuchElementException e) {
            return "<empty NOT>"; //$NON-NLS-1$
        }
    }

}
