/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.callback.input;

import com.teamdev.jxbrowser.ui.KeyCode;

/** Asked when a key is pressed in a page. */
public interface PressKeyCallback {
    Response on(Params params);

    /** The key event. */
    final class Params {
        private final KeyPressed event;

        public Params(KeyPressed event) {
            this.event = event;
        }

        public KeyPressed event() {
            return event;
        }
    }

    /** A key press. */
    final class KeyPressed {
        private final KeyCode keyCode;
        private final KeyModifiers modifiers;

        public KeyPressed(KeyCode keyCode, boolean controlDown) {
            this.keyCode = keyCode;
            this.modifiers = new KeyModifiers(controlDown);
        }

        public KeyCode keyCode() {
            return keyCode;
        }

        public KeyModifiers keyModifiers() {
            return modifiers;
        }
    }

    /** Modifier keys held. */
    final class KeyModifiers {
        private final boolean controlDown;

        public KeyModifiers(boolean controlDown) {
            this.controlDown = controlDown;
        }

        public boolean isControlDown() {
            return controlDown;
        }
    }

    /** Pass the key on or drop it. */
    final class Response {
        private final boolean proceed;

        private Response(boolean proceed) {
            this.proceed = proceed;
        }

        public static Response proceed() {
            return new Response(true);
        }

        public static Response suppress() {
            return new Response(false);
        }
    }
}
