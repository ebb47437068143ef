package com.pelrelix.ds.gradex.cobra;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;

class HardwareDetectionTacticTest {

    /**
     * The platform name is a JVM-wide property; clearing it keeps it out of the other tests.
     */
    @AfterEach
    void resetPlatform() {
        System.clearProperty("diagnosisplatform.name");
    }

    @Test
    void theStarModeSettingsOfTheKernelGiveTheHardwareResult() throws Exception {
        // the diagnosis platform (an outside component) names its hardware type
        System.setProperty("diagnosisplatform.name", "compact3");
        List<Object> outcome = new ArrayList<>();
        // The listener keeps either the result or the exception, so a failure shows up as the
        // wrong object in outcome.get(0).
        new HardwareDetectionTactic().execute(null, new TacticListener() {
            public void tacticComplete(TacticResult result) { outcome.add(result); }
            public void tacticException(ExceptionEvent event) { outcome.add(event.getException()); }
        });
        // The result is a shared constant and is compared by identity.
        assertSame(HardwareDetectionTactic.COMPACT3_RESULT, outcome.get(0));
    }
}
