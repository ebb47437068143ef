/*
 * Builds the regular expression for an OR node; the SQL form comes from BinaryOperationNode with
 * the OR keyword.
 */
package com.pelrelix.ds.gradex.service.textblock.sql.search;

import java.util.Enumeration;

public class OrNode extends BinaryOperationNode {

    public OrNode() {
        super("OR"); //$NON-NLS-1$
    }

    @Override
    public String getRegExpQuery() {
        StringBuffer query = new StringBuffer();

        Enumeration nodesChildren = children();
        boolean first = true;
        boolean surrounded = false;

        // Non-empty child regexps are joined with '|' and wrapped in (?= ) only once a second one
        // appears, so children a and b give (?=a|b) and a lone a stays a; at the root a '^' is
        // prepended, giving ^(?=a|b).
        while (nodesChildren.hasMoreElements()) {
            final SearchFilterNode child = (SearchFilterNode) nodesChildren.nextElement();
            final String subQuery = child.getRegExpQuery();
            if (subQuery.length() > 0) {
                if (!first) {
                    query.append("|"); //$NON-NLS-1$
                    if (!surrounded) {
                        query.insert(0, "(?="); //$NON-NLS-1$
                        surrounded = true;
                    }
                }
                query.append(subQuery);
                first = false;
            }
        }

        if (surrounded) {
            query.append(")"); //$NON-NLS-1$
        }

        if (isRoot() && query.length() > 0) {
            query.insert(0, "^"); //$NON-NLS-1$
        }

        return query.toString();
    }

}
