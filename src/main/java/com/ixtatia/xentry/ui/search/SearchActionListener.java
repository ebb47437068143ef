/*
 * Receives search text from a search panel, and resets searches.
 */
package com.ixtatia.xentry.ui.search;

public interface SearchActionListener {
    
    void startSearch(String searchText);

    void resetSearch();
}
