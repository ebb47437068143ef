package com.beltefen.indiaes.service.login.offline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.service.interfaces.userinfo.UserInformationService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L3: offline login against the stored hash: the right password passes (and names the user to the user
 * information service), a wrong one fails.
 */
class OfflineAuthenticationTest {

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        TestKernel.stop();
    }

    @Test
    void rightPasswordPassesWrongFails() throws Exception {
        Path store = dir.resolve("offline.properties");
        new TestKernel(dir, "auth.login.offline.storagepath=" + store.toString().replace("\\", "/") + "\n", "");
        IntegrationFrameManager ifm = IntegrationFrameManager.getInstance();
        List<String> users = new CopyOnWriteArrayList<>();
        ((UserInformationService) ifm.getService("UserInformationService")).register(e -> users.add(e.getUserId()));

        OfflineAuthentication online = new OfflineAuthentication();
        online.configure(IntegrationFrameManager.getSettingsService());
        online.storeOfflineCredetials("Mechanic", "secret");
        assertTrue(Files.exists(store));

        OfflineAuthentication offline = new OfflineAuthentication();
        offline.configure(IntegrationFrameManager.getSettingsService());
        assertEquals(0, offline.startOfflineAuthentication("mechanic", "wrong"));
        assertEquals(1, offline.startOfflineAuthentication("mechanic", "secret"));
        assertEquals(List.of("mechanic"), users);
    }
}
