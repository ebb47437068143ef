/* Stand-in for the JxBrowser embedded browser engine (com.teamdev.jxbrowser, a commercial renderer no Maven registry serves): only the members the program calls; it renders nothing. */
package com.teamdev.jxbrowser.engine;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Options of an engine. */
public final class EngineOptions {
    private final List<String> switches;

    private EngineOptions(Builder b) {
        switches = new ArrayList<>(b.switches);
    }

    public List<String> switches() {
        return switches;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builder of engine options. */
    public static final class Builder {
        private final List<String> switches = new ArrayList<>();

        /**
         * Ignored here, as are chromiumDir, disableChromiumTraffic and remoteDebuggingPort;
         * JxBrowser applies them.
         */
        public Builder userDataDir(Path dir) {
            return this;
        }

        public Builder chromiumDir(Path dir) {
            return this;
        }

        public Builder addSwitch(String s) {
            switches.add(s);
            return this;
        }

        public Builder disableChromiumTraffic() {
            return this;
        }

        public Builder remoteDebuggingPort(int port) {
            return this;
        }

        public EngineOptions build() {
            return new EngineOptions(this);
        }
    }
}
