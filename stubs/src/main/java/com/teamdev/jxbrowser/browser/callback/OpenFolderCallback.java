/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;
import java.util.List;

/** Asked when a page wants a file chooser. */
public interface OpenFolderCallback {
    void on(Params params, Action action);

    /** What the page accepts. */
    final class Params {
        private final List<String> acceptableExtensions;
        private final String filterDescription;

        public Params(List<String> acceptableExtensions, String filterDescription) {
            this.acceptableExtensions = acceptableExtensions;
            this.filterDescription = filterDescription;
        }

        public List<String> acceptableExtensions() {
            return acceptableExtensions;
        }

        public String filterDescription() {
            return filterDescription;
        }
    }

    /** The answer. */
    interface Action {
        void open(Path folder);

        void cancel();
    }
}
