package com.beltefen.indiaes.service.authorization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.service.interfaces.authorization.AuthorizationService;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * N4: credits are asked of the credit server (its stand-in) and answered unpaid.
 */
class AuthorizationServiceTest {

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        TestKernel.stop();
    }

    @Test
    void creditsAnsweredUnpaid() throws Exception {
        // Registers only this service, under the name looked up below, with its interface and
        // implementation classes.
        new TestKernel(dir, "", TestKernel.service("AuthorizationService", "authorization.AuthorizationService",
                "authorization.AuthorizationServiceImpl", ""));
        AuthorizationService auth = (AuthorizationService) IntegrationFrameManager.getInstance()
                .getService("AuthorizationService");
        // A null argument is accepted and answered with 0.
        assertEquals(0, auth.determineAuthorization(null));
        assertTrue(auth.listAvailableCredits("PG1").isEmpty());
        // The credit list is empty, so there is nothing to select and the answer is null.
        assertNull(auth.selectCredit("PG1"), "no credit to select");
        // Both the start query and the activation of an unlisted credit report NOT_PAID rather
        // than throwing.
        assertEquals("NOT_PAID", auth.handleDiagnosticStartQuery("PG1", null).getResultCode());
        assertEquals("NOT_PAID", auth.activateCredit("C1").getResultCode());
    }
}
