package com.beltefen.indiaes.service.interfaces.browser;

/**
 * Told when a popup window closes.
 */
public interface PopupListener {

    /**
     * Gets no window id, so the listener cannot tell which popup closed.
     */
    void popupClosing();
}
