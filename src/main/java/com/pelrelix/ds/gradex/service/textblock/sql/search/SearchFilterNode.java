package com.pelrelix.ds.gradex.service.textblock.sql.search;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree nodes build the SQL and regular expression forms of a parsed search pattern.
 */
public abstract class SearchFilterNode extends DefaultMutableTreeNode {

    public SearchFilterNode() {
        super();
    }

    /**
     * Leaves pass false so that they cannot take children.
     */
    public SearchFilterNode(boolean allowsChildren) {
        super(null, allowsChildren);
    }

    /**
     * @return sql query or partial query where this node has been used
     */
    public abstract String getSqlQuery(String field) ;

    /**
     * @return regexp query or partial query where this node has been used
     */
    public abstract String getRegExpQuery() ;

}
