package com.pelrelix.ds.gradex.service.textblock.sql.search;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.service.textblock.TextBlockSearchFilter;
import com.pelrelix.ds.gradex.textblock.TextBlockException;

/**
 * Parses a text search pattern into a tree of search nodes, from which an SQL LIKE query and an equivalent regular expression are built.
 * 
 * - Plus '+' specifies AND only if it is preceded and followed by a non-white space character. - Pipe '|' specifies OR only if it is preceded and followed by a non-white
 * space character. - Hyphen '-' specifies NOT if it is preceded by a white space character or is at the beginning of the string, and is followed by a non-white space character.
 * - Case sensitive search can be deactivated; in that case the terms are converted to lower case before comparison. - MatchingBehaviour.PREFIX specifies a prefix search.
 */
public class CloudscapeSearchFilter {
    private boolean isFromBeginning;
    private boolean isCaseSensitive;
    private SearchFilterNode searchPattern;

    private static final int CLSID = 3975;
    // Messages
    private static final int RES_INVALID_LITERAL_ONLY_SPACES = 1;
    private static final int RES_INVALID_LITERAL_EMPTY = 2;

    /**
     * NUL marks positions before the start and past the end; a NUL inside the pattern also ends
     * parsing early.
     */
    private static final char STRING_BOUNDARY = '\0';


    /**
     * @param filter - Search filter as text.
     */
    public CloudscapeSearchFilter(TextBlockSearchFilter filter) throws TextBlockException {
        isFromBeginning = filter.getMatchingBehaviour() == TextBlockSearchFilter.Matching.PREFIX;
        isCaseSensitive = filter.isCaseSensitive();
        searchPattern = parsePattern(filter.getMessagePattern());
    }

    private String extractToken(StringBuffer token) throws TextBlockException {
        if (token.length() == 0)
            throw new TextBlockException(Res.get(CLSID, RES_INVALID_LITERAL_EMPTY));

        // Token must be non-empty and not only whitespace, so "a+ +b" or a leading "+" style input
        // raises an error.
        String newToken = token.toString().replaceFirst("^\\s+", "").replaceFirst("\\s+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
        if (newToken.length() == 0)
            throw new TextBlockException(Res.get(CLSID, RES_INVALID_LITERAL_ONLY_SPACES));

        token.setLength(0);
        return newToken;
    }

    @Override
    public String toString() {
        if (searchPattern != null)
            return searchPattern.toString();
        return "<null>"; //$NON-NLS-1$
    }

    /**
     * @return Standard SQL query which corresponds to the search pattern provided.
     */
    public String getSqlQuery(String field) {
        return searchPattern.getSqlQuery(field);
    }

    /**
     * @return Regular expression which corresponds to the search pattern provided.
     */
    public String getRegExpQuery() {
        return searchPattern.getRegExpQuery();
    }

    private boolean isStringBoundary(char character) {
        if (character == STRING_BOUNDARY)
            return true;
        return false;
    }

    private boolean isSpaceOrBoundary(char character) {
        if (!Character.isWhitespace(character) && !isStringBoundary(character))
            return false;

        return true;
    }

    private SearchFilterNode parsePattern(String pattern) throws TextBlockException {
        // The tree always starts under an OR root; a null or empty pattern gives an empty OR,
        // whose queries are empty strings.
        SearchFilterNode currentNode = new OrNode();
        if (pattern == null || pattern.length() == 0)
            return currentNode;

        char previous = STRING_BOUNDARY;
        char current = pattern.charAt(0), next;
        int index = 1;

        StringBuffer token = new StringBuffer();

        while (!isStringBoundary(current)) {
            if (index < pattern.length()) {
                next = pattern.charAt(index);
                index++;
            }
            else {
                next = STRING_BOUNDARY;
            }

            // '+' and '|' count as operators only between two non-space characters, so "a + b"
            // keeps '+' as text.
            if ((current == '+') && !isSpaceOrBoundary(previous) && !isSpaceOrBoundary(next)) {
                currentNode = handleAnd(currentNode, extractToken(token));
            }
            else if ((current == '|') && !isSpaceOrBoundary(previous) && !isSpaceOrBoundary(next)) {
                currentNode = handleOr(currentNode, extractToken(token));
            }
            else if ((current == '-') && isSpaceOrBoundary(previous) && !isSpaceOrBoundary(next)) {
                // At the start there is no preceding token to close, so no leaf is created.
                if (isStringBoundary(previous))
                    currentNode = handleBoundaryNot(currentNode);
                else
                    currentNode = handleNot(currentNode, extractToken(token));
            }
            else {
                // All other non-significant characters are simply added to the token
                token.append(current);
            }

            previous = current;
            current = next;
        }

        // post process token
        if (token.length() > 0)
            currentNode.add(createTermLeaf(extractToken(token)));

        // The current node may be deep in the tree; the whole tree is returned from its root.
        return ((SearchFilterNode) currentNode.getRoot());
    }

    /**
     * Creates a new term leaf for the given token, using the case sensitivity and matching behaviour of this filter.
     * 
     * @param token
     * @return the new term leaf
     */
    private TermLeaf createTermLeaf(String token) {
        return new TermLeaf(token, isCaseSensitive, isFromBeginning);
    }

    /**
     * Returns the node under which the next term is placed; NotNode receives exactly one term and
     * hands control back to its parent AND.
     */
    private SearchFilterNode handleAnd(SearchFilterNode currentNode, String token) {
        // and(or) -> and( or(negation) and(1 token) )

        if (currentNode instanceof AndNode) {
            currentNode.add(createTermLeaf(token));
            return currentNode;
        }
        else if (currentNode instanceof OrNode) {
            // A new AND is created under the OR, so "a+b|c" becomes OR(AND(a,b),c).
            SearchFilterNode andNode = new AndNode(isFromBeginning);
            currentNode.add(andNode);
            return handleAnd(andNode, token);
        }
        else { // NotNode
            currentNode.add(createTermLeaf(token));
            return (SearchFilterNode) currentNode.getParent();
        }
    }

    /**
     * The finished token closes the current branch, so control returns to the enclosing OR.
     */
    private SearchFilterNode handleOr(SearchFilterNode currentNode, String token) {
        // and( or(negation) and(1 token) ) -> and(or(negation, 1 token))

        currentNode.add(createTermLeaf(token));
        if (currentNode instanceof OrNode) {
            return currentNode;
        }
        else if (currentNode instanceof AndNode)
            return (SearchFilterNode) currentNode.getParent();
        else // NotNode
            return (SearchFilterNode) currentNode.getParent().getParent();
    }

    private SearchFilterNode handleNot(SearchFilterNode currentNode, String token) {
        // and(or) -> and(or(negation)) -> and(or(negation and(1 token)))
        // and(or) -> and(or(negation)) -> or(negation) -> or(negation and(1 token))

        if (currentNode instanceof AndNode || currentNode instanceof OrNode) {
            // The token before '-' becomes an AND term, and the NOT is added as a sibling to take
            // the next term.
            SearchFilterNode andNode = handleAnd(currentNode, token);
            SearchFilterNode notNode = new NotNode();
            andNode.add(notNode);
            return notNode;
        }
        else {
            // The pending token is the negated term; a fresh NOT is added under the same AND.
            currentNode.add(createTermLeaf(token));
            SearchFilterNode notNode = new NotNode();
            SearchFilterNode andNode = (SearchFilterNode) currentNode.getParent();
            andNode.add(notNode);
            return notNode;
        }
    }

    /**
     * A leading '-' needs its own AND under the current OR so that the NOT has a parent to return
     * to.
     */
    private SearchFilterNode handleBoundaryNot(SearchFilterNode currentNode) {
        // and(or) -> and(or(and( negation )))

        SearchFilterNode andNode = new AndNode(isFromBeginning);
        SearchFilterNode notNode = new NotNode();
        andNode.add(notNode);
        currentNode.add(andNode);
        return notNode;
    }
}
