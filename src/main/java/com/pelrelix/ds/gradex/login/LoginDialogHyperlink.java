package com.pelrelix.ds.gradex.login;

/**
 * A message of the login dialog that is shown as a link to a url.
 */
public interface LoginDialogHyperlink {

    /**
     * The url that the message links to, as a string.
     */
    String getUrlLinkAsString();
}
