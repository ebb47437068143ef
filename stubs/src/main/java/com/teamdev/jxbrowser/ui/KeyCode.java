/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.ui;

/** Key codes. */
public enum KeyCode {
    KEY_CODE_DELETE, KEY_CODE_N, KEY_CODE_O, KEY_CODE_P, KEY_CODE_T, KEY_CODE_Y, KEY_CODE_UNKNOWN
}
