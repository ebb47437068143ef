package com.pelrelix.ds.gradex.customercomplaint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.indiaes.iframe.vehiclecontext.FinFacade;
import com.beltefen.indiaes.iframe.vehiclecontext.VehicleContext;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintAnswer;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintEnvData;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintQuestion;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.customercomplaint.service.XDComplaint;

import standin.xentryportal.XentryPortalStandIn;

class CustomerComplaintLoadingTest {

    static final String FIN = "WDD2110421A123456";

    @Test
    void theSessionServiceLoadsTheVehiclesComplaintsFromThePortal(@TempDir File dir) throws Exception {
        Files.writeString(new File(dir, FIN + ".json").toPath(), "{\"jobs\":{\"vehicleid\":\"" + FIN + "\",\"customerConcerns\":["
                + "{\"identifier\":11,\"type\":\"COMPLAINT\",\"title\":\"Engine noise\",\"customerStatementNote\":\"clatters when cold\","
                + "\"environmentdata\":{\"number\":123,\"nodePath\":\"/Power generation/engine noise\","
                + "\"questions\":[{\"identifier\":\"Q1\",\"answers\":[\"A1\"]}]}}]}}");
        XentryPortalStandIn portal = XentryPortalStandIn.start(0, dir);
        try {
            // a configuration directory of its own (free port) pointing service.customercomplaint.asdi.url at the portal
            TestKernel.stop();
            TestKernel kernel = new TestKernel(Files.createDirectory(dir.toPath().resolve("config")),
                    "service.customercomplaint.asdi.url=" + portal.getUrl() + "\nservice.customercomplaint.requesttimeout=30000\n",
                    TestKernel.service("HttpClientService", "httpclient.HttpClientService", "httpclient.HttpClientServiceImpl", ""));
            Files.copy(Path.of("config/SessionServices.properties"), kernel.dir.resolve("SessionServices.properties"));
            VehicleContext vc = VehicleContext.createFromData("MB", "PKW");
            vc.setFin(FinFacade.createFin(FIN, FIN));
            IntegrationFrameManager.getInstance().setVehicleContext(vc);

            CustomerComplaintService service = new Session().getService(CustomerComplaintService.class);
            CountDownLatch loaded = new CountDownLatch(1);
            service.addServiceListener(state -> {
                if ((state & 2) == 0) {
                    loaded.countDown();
                }
            });
            service.loadCustomerComplaints();
            assertTrue(loaded.await(30, TimeUnit.SECONDS));

            List<CustomerComplaint> complaints = service.getCustomerComplaints();
            assertEquals(1, complaints.size());
            CustomerComplaint cc = complaints.get(0);
            assertEquals("123", cc.getSpassId());
            assertEquals("Engine noise", cc.getSymptomName());
            assertEquals("Power generation > engine noise", cc.getFormattedPath());
            assertEquals(1, service.getAvailabilityState() & 3);
        } finally {
            portal.stop();
            TestKernel.stop();
        }
    }

    @Test
    void aComplaintWithEnvironmentDataIsSerialized() throws Exception {
        CustomerComplaintQuestion question = new CustomerComplaintQuestion("When does the noise occur?", null);
        question.getAnswerList().add(new CustomerComplaintAnswer("Engine cold", null));
        CustomerComplaintEnvData envData = new CustomerComplaintEnvData();
        envData.getQuestionList().add(question);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new XDComplaint("110").setEnvData(envData));
        }
        CustomerComplaint read = (CustomerComplaint) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Engine cold", read.getEnvData().getQuestionList().get(0).getAnswerList().get(0).getAnswer());
    }
}
