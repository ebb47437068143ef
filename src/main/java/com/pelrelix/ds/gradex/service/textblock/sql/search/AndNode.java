/*
 * Builds the regular expression for an AND node by turning each child's regexp into a lookahead,
 * so every child must match the same text; the SQL form comes from BinaryOperationNode with the
 * AND keyword.
 */
package com.pelrelix.ds.gradex.service.textblock.sql.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class AndNode extends BinaryOperationNode {
    private boolean isSearchFromBeginning;


    public AndNode(boolean isFromBeginning) {
        super("AND"); //$NON-NLS-1$
        isSearchFromBeginning = isFromBeginning;
    }

    @Override
    public String getRegExpQuery() {
        StringBuffer query = new StringBuffer();

        @SuppressWarnings({ "unchecked", "rawtypes" })
        Enumeration nodesChildren = children();
        // Copied into a list because the children are visited by index, twice when searching from
        // the beginning.
        ArrayList<?> childrenList = Collections.list(nodesChildren);

        boolean first = true;
        for (int i = 0; i < childrenList.size(); i++) {
            String subQuery = getRegExpQueryAtIndex(childrenList, i, false);
            if (subQuery.length() > 0) {
                // '|' only separates the per-child alternatives of a search from the beginning;
                // otherwise the lookaheads are just chained and all apply at one position.
                if (!first && isSearchFromBeginning) {
                    query.append("|"); //$NON-NLS-1$
                }

                first = false;

                query.append(subQuery);

                // if searching from beginning, the other subqueries are appended as lookaheads that may match anywhere
                if (isSearchFromBeginning) {
                    for (int j = 0; j < childrenList.size(); j++) {
                        if (j == i)
                            continue;
                        subQuery = getRegExpQueryAtIndex(childrenList, j, true);
                        query.append(subQuery);
                    }
                }
            }
        }

        // With children a and b, from the beginning, this gives ((?=a)(?=.*b)|(?=b)(?=.*a));
        // otherwise (?=a)(?=b). An AND with no non-empty child yields an empty string.
        if (query.length() > 0) {
            if (isSearchFromBeginning) {
                query.insert(0, "("); //$NON-NLS-1$
                query.append(")"); //$NON-NLS-1$
            }

            // Only the root anchors at the start of the text.
            if (isRoot()) {
                query.insert(0, "^"); //$NON-NLS-1$
            }
        }

        return query.toString();
    }

    private String getRegExpQueryAtIndex(ArrayList<?> arrayList, int index, boolean matchAnywhere) {
        final SearchFilterNode child = (SearchFilterNode) arrayList.get(index);
        final String subQuery = child.getRegExpQuery();
        if (subQuery.length() > 0) {
            // Lookaheads from NOT or multi-child OR nodes are used unchanged, even where
            // matchAnywhere would add '.*'.
            if (subQuery.startsWith("(?=") || subQuery.startsWith("(?!")) //$NON-NLS-1$ //$NON-NLS-2$
                return subQuery;
            if (matchAnywhere) {
                // lookahead preceded by '.*' so that the subquery may match anywhere
                return new StringBuilder().append("(?=.*").append(subQuery).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return new StringBuilder().append("(?=").append(subQuery).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return ""; //$NON-NLS-1$
    }
}
