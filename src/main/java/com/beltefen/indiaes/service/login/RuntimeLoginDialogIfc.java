package com.beltefen.indiaes.service.login;

import com.beltefen.indiaes.service.interfaces.browser.HTTPRequest;

import java.util.List;

/**
 * Dialog operations used by the login thread task and the login handlers; RuntimeLogin creates the
 * dialog on the Swing event thread, so callers cannot assume an instance exists before then.
 */
public interface RuntimeLoginDialogIfc {

    // methods of dialog that are used from the thread class

    /**
     * @return the entered username
     */
    public String getUserName();

    /**
     * @return the entered password
     */
    public String getPassword();

    /**
     * set the listener of the dialog that should be notified if some navigation took place
     *
     * @param listener the listener to bet set
     */
    public void setLoginDilogListener(RuntimeLoginDialog.DialogListener listener);

    /**
     * update the status message to be diplayed to the current online login state
     *
     * @param message the new status message
     */
    public void setStatusMessage(String message);

    /**
     * prepare dialog for offline login
     *
     * @param listener the listener that is responsible for standard handling
     */
    void startOfflineLogin(RuntimeLoginDialog.DialogListener listener);

    /**
     * prepare dialog for online login
     *
     * @param targetUri the address the browser should navigate to for online login
     * @param targetHash the hash expected as result of online login (can be null if no login is expected
     * @param postRequest the request used for the online login
     * @param listener the listener that is responsible for standard handling
     */
    void startOnlineLogin(final String targetUri, final String targetHash, HTTPRequest postRequest,
                          RuntimeLoginDialog.DialogListener listener);

    /**
     * close the dialog
     */
    void closeLoginDialog();

    /**
     * The two lists are passed together as field names and their mapping, so the entries of one
     * are expected to line up with the other.
     */
    void setOnlineFieldNames(List<String> fields, List<String> fieldMapping);

    /**
     * RuntimeLogin sets modal before showing the dialog, so the dialog blocks other input to its
     * owner window.
     */
    void setModal(boolean kind);

    void setVisible(boolean kind);

    /**
     * Lets the dialog be disabled while a login step runs without hiding it.
     */
    void setEnabled(boolean kind);


}
