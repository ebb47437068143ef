package com.ixtatia.xentry.ui.tabs;

/**
 * Remembers the favourite tabs of each viewer (by viewer url and tab id).
 */
public interface FavoriteTabService {

    /**
     * The same tab id may be a favourite under one viewer url and not under another.
     */
    boolean isFavoriteTab(String viewerUrl, String tabId);

    void addFavorite(String viewerUrl, String tabId);

    void removeFavorite(String viewerUrl, String tabId);
}
