/*
 * Base class for AND and OR nodes that joins the non-empty text produced by its children with a
 * keyword. getQuery takes a callback that produces each child's text, so SQL generation and
 * toString share one joining routine.
 */
package com.pelrelix.ds.gradex.service.textblock.sql.search;

import java.util.Enumeration;

public abstract class BinaryOperationNode extends SearchFilterNode {
    /**
     * Keyword put between children, e.g. AND or OR; also used in the empty marker of toString.
     */
    private String sqlOperation;

    private interface EnumerateFunction {
        public String execute(SearchFilterNode node);
    }


    public BinaryOperationNode(String sqlOperation) {
        this.sqlOperation = sqlOperation;
    }

    /**
     * Children giving empty text are skipped. Parentheses are added only once a second non-empty
     * child appears, so children a, '', b give (a OR b) and a lone a stays a.
     */
    public String getQuery(String operation, EnumerateFunction function) {
        StringBuffer query = new StringBuffer();

        Enumeration nodesChildren = children();

        boolean first = true;
        boolean surrounded = false;

        while (nodesChildren.hasMoreElements()) {
            final SearchFilterNode child = (SearchFilterNode) nodesChildren.nextElement();
            final String subQuery = function.execute(child);
            if (subQuery.length() > 0) {
                if (!first) {
                    query.append(" "); //$NON-NLS-1$
                    query.append(operation);
                    query.append(" "); //$NON-NLS-1$
                    if (!surrounded) {
                        query.insert(0, "("); //$NON-NLS-1$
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

        return query.toString();
    }

    @Override
    public String getSqlQuery(final String field) {
        return getQuery(sqlOperation, new EnumerateFunction() {

            @Override
            public String execute(SearchFilterNode node) {
                // A NotNode yields an empty SQL string, so it is left out of the join.
                return node.getSqlQuery(field);
            }

        });
    }

    @Override
    public String toString() {
        final String string = getQuery(sqlOperation, new EnumerateFunction() {

            @Override
            public String execute(SearchFilterNode node) {
                String subString = node.toString();
                // Empty children are shown as <empty> so none disappears from the display.
                if (subString.length() == 0) {
                    subString = "<empty>"; //$NON-NLS-1$
                }
                return subString;
            }

        });
        if (string.length() == 0) {
            return new StringBuilder().append("<empty ").append(sqlOperation).append(">").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return string;
    }
}
