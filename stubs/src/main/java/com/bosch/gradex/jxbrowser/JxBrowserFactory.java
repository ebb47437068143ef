/* Stand-in for the vendor's JxBrowser factory (com.bosch.gradex.jxbrowser), which sets the commercial engine's licence and creates its engine: here it creates the stand-in engine. */
package com.bosch.gradex.jxbrowser;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;

/** Creates the browser engine. */
public final class JxBrowserFactory {

    private JxBrowserFactory() {
    }

    public static EngineOptions.Builder getBuilder() {
        return EngineOptions.newBuilder();
    }

    public static Engine createEngine(EngineOptions.Builder builder) {
        return Engine.newInstance(builder.build());
    }
}
