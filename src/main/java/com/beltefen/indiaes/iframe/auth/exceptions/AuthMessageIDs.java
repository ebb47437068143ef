/*
 * Holds the string message identifiers used by the auth code's error messages.
 */
package com.beltefen.indiaes.iframe.auth.exceptions;

/**
 * Contains Auth MessageIDs
 *
 */
public class AuthMessageIDs {

	public static final String AUTH_01X = "INDIAES.AUTH.01X";

	public static final String AUTH_02X = "INDIAES.AUTH.02X";

}
