package com.beltefen.indiaes.iframe.vehiclecontext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.Fin;
import com.beltefen.indiaes.iframe.vehiclecontext.fin.exception.FinAnalysisException;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * N6: a FIN is set in the vehicle context and read back; an invalid FIN is refused as the code checks it.
 */
class VehicleContextFinTest {

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        TestKernel.stop();
    }

    @Test
    void finSetAndReadBackInvalidRefused() throws Exception {
        // There are no extra properties and no services, because the vehicle context needs only
        // the kernel itself.
        new TestKernel(dir, "", "");
        IntegrationFrameManager ifm = IntegrationFrameManager.getInstance();

        Fin fin = FinFacade.createFin("WDD2110421A123456");
        // A 17-character value is accepted but is not taken as a VIN.
        assertFalse(fin.isVIN());
        VehicleContext ctx = VehicleContext.createFromData("TestBrand", "PKW");
        ctx.setFin(fin);
        ifm.setVehicleContext(ctx);
        Fin back = ifm.getVehicleContext().getFin();
        assertEquals("WDD2110421A123456", back.getFinValue());
        // The WMI is the first three characters and the model range the next three, so "WDD" and
        // "211".
        assertEquals("WDD", back.getWmi());
        assertEquals("211", back.getModelRange());

        // This is the valid value with its ninth character, a digit, replaced by the letter I.
        assertThrows(FinAnalysisException.class, () -> FinFacade.createFin("WDD21104I1A123456"));
        // This is 18 characters, one more than the valid value.
        assertThrows(FinAnalysisException.class, () -> FinFacade.createFin("WDD2110421A1234567"));
    }
}
