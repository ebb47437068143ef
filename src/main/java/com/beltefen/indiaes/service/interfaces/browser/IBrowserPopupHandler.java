package com.beltefen.indiaes.service.interfaces.browser;

/**
 * Decides whether a page may open a popup for the target url.
 */
public interface IBrowserPopupHandler {

    /**
     * browserUrl is the page asking for the popup and targetUrl is the popup's url. Returning true
     * allows it.
     */
    boolean popupCreation(String browserUrl, String targetUrl);
}
