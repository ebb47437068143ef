package com.beltefen.indiaes.iframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.commmode.ConnectionMode;
import com.beltefen.indiaes.iframe.state.Feature;
import com.beltefen.indiaes.iframe.state.State;

import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * N5: the connection mode with its events, the features per state, events on the event bus.
 */
class ConnectionModeFeaturesEventsTest {

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        TestKernel.stop();
    }

    @Test
    void connectionModeFeaturesAndEventBus() throws Exception {
        // Critical permits startDAS and exitApplication; non-critical permits startTIPS, startEPC
        // and changeSettings. The space after the comma checks that list items are trimmed.
        new TestKernel(dir, "feature.critical.a=startDAS,exitApplication\nfeature.noncritical.a=startTIPS\n"
                + "feature.noncritical.b=startEPC, changeSettings\n", "");
        IntegrationFrameManager ifm = IntegrationFrameManager.getInstance();
        BlockingQueue<XentryEvent> events = new LinkedBlockingQueue<>();
        // One queue for all three events, so each poll also checks the order they were fired in.
        ifm.registerListener(IntegrationFrame.CONNECTIONMODE_CHANGING_EVENT, events::add);
        ifm.registerListener(IntegrationFrame.STATE_CHANGING_EVENT, events::add);
        ifm.registerListener("test.event", events::add);

        assertTrue(ifm.isOnline(), "the network settings service starts the kernel online");
        ifm.setConnectionMode(ConnectionMode.OFFLINE);
        // Waits up to 5 s; a missing event leaves null and fails on the next line.
        XentryEvent e = events.poll(5, TimeUnit.SECONDS);
        assertEquals(IntegrationFrame.CONNECTIONMODE_CHANGING_EVENT, e.getName());
        assertEquals(ConnectionMode.OFFLINE.toString(),
                e.getProperties().getProperty(IntegrationFrame.PROPERTY_KEY_NEWCONNECTIONMODE));
        assertFalse(ifm.isOnline());

        // Before setState the state is non-critical: the noncritical list applies and startDAS is
        // refused.
        assertTrue(ifm.isFeaturePermitted(Feature.START_TIPS));
        assertTrue(ifm.isFeaturePermitted(Feature.CHANGE_SETTINGS), "a list item after \", \" counts");
        assertFalse(ifm.isFeaturePermitted(Feature.START_DAS));
        ifm.setState(State.CRITICAL);
        assertEquals(IntegrationFrame.STATE_CHANGING_EVENT, events.poll(5, TimeUnit.SECONDS).getName());
        assertTrue(ifm.isFeaturePermitted(Feature.START_DAS));
        // In the critical state the noncritical features are refused.
        assertFalse(ifm.isFeaturePermitted(Feature.START_TIPS));

        ifm.fireEvent("test.event", "test", "payload");
        XentryEvent custom = events.poll(5, TimeUnit.SECONDS);
        assertEquals("payload", custom.getProperties().getProperty(XentryEvent.PROPERTY_KEY_DATA));
    }
}
