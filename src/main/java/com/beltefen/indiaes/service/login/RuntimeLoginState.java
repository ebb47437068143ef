package com.beltefen.indiaes.service.login;

/**
 * The state of a login flow of a login handler.
 */
public class RuntimeLoginState {
}
