/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.event.Observable;

/** Network events and callbacks of an engine. */
public class Network extends Observable {
}
