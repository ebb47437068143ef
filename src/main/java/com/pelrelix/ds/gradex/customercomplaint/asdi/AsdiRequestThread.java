package com.pelrelix.ds.gradex.customercomplaint.asdi;

import com.beltefen.indiaes.iframe.auth.AuthenticationManager;
import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelrelix.ds.gradex.customercomplaint.BaseRequestThread;
import com.pelrelix.ds.gradex.customercomplaint.asdi.model.CustomerConcern;
import com.pelrelix.ds.gradex.customercomplaint.asdi.model.EnvironmentTree;
import com.pelrelix.ds.gradex.customercomplaint.asdi.model.PrediagnosisResponse;
import com.pelrelix.ds.gradex.customercomplaint.asdi.model.Question;
import com.pelrelix.ds.gradex.customercomplaint.portal.service.CustomerComplaintPortalServiceListener;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintAnswer;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintEnvData;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintQuestion;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintService;
import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaintsRetrieveException;
import com.pelrelix.ds.util.ApplicationLogger;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the customer concerns of the vehicle's job from the prediagnosis (ASDI) service of the
 * customer-complaint portal: GET <service.customercomplaint.asdi.url>?vin=<FIN> with the user's bearer token.
 * Every concern becomes a customer complaint of type XP; its SPASS id is the number of its
 * environment-data node. The listener is always told, with an empty list when nothing was loaded.
 */
public class AsdiRequestThread extends BaseRequestThread {

    /** Global setting with the URL of the prediagnosis service. */
    public static final String URL_KEY = "service.customercomplaint.asdi.url";

    private static final ApplicationLogger LOGGER = ApplicationLogger.getLogger(AsdiRequestThread.class);

    private final CustomerComplaintService service;

    public AsdiRequestThread(CustomerComplaintService service) {
        this.service = service;
    }

    @Override
    protected void doLoadCCData(CustomerComplaintPortalServiceListener listener) {
        // Collected here so the listener below always gets a list, which is empty when the load
        // fails or is skipped.
        List<CustomerComplaint> complaints = new ArrayList<>();
        try {
            String url = getGssProperties().getProperty(URL_KEY);
            String vin = getVinOrFin();
            // Without the setting or the FIN, no request is sent; the empty list still goes to the
            // listener.
            if (url != null && vin != null) {
                prepareHttpClient();
                // When there is no token, null is passed in place of an Authorization entry.
                String token = AuthenticationManager.getInstance().getOAuthToken();
                // The FIN is URL-encoded as UTF-8. Because "?vin=" is appended, the configured URL
                // must not already contain a query string.
                String body = sendHttpRequest(new URI(url + "?vin=" + URLEncoder.encode(vin, StandardCharsets.UTF_8)),
                        token == null ? null : new AbstractMap.SimpleEntry<>("Authorization", token));
                // Gson returns null for an empty body. That case, and missing jobs or concerns,
                // leave the list empty.
                PrediagnosisResponse response = new Gson().fromJson(body, PrediagnosisResponse.class);
                if (response != null && response.getJobs() != null && response.getJobs().getCustomerConcerns() != null) {
                    for (CustomerConcern concern : response.getJobs().getCustomerConcerns()) {
                        complaints.add(toComplaint(concern));
                    }
                }
            } else {
                LOGGER.warn("XENTRY.TACTICCORE.0069", "No prediagnosis URL or no FIN, no customer complaints loaded");
            }
        } catch (ServiceNotFoundException | CustomerComplaintsRetrieveException | URISyntaxException | JsonParseException e) {
            LOGGER.error("XENTRY.TACTICCORE.0069", "There was problem loading data", e);
        }
        listener.customerComplaintDataArrived(complaints);
    }

    private CustomerComplaint toComplaint(CustomerConcern concern) {
        EnvironmentTree tree = concern.getEnvironmentdata();
        // The SPASS id is null when the concern has no environment tree or the tree has no number.
        String spassId = tree != null && tree.getNumber() != null ? tree.getNumber().toString() : null;
        CustomerComplaint cc = new PortalComplaint(String.valueOf(concern.getIdentifier()), spassId)
                .setSymptomName(concern.getTitle())
                .setDescription(concern.getCustomerStatementNote())
                .setComment(concern.getComment())
                .setSymptomTreeVersion(service.getTreeVersion());
        if (tree != null && tree.getNodePath() != null) {
            // For example, "/Engine/Noise" becomes [Engine, Noise]. Only one leading slash is
            // removed, and split drops trailing empty strings.
            cc.setPath(tree.getNodePath().replaceFirst("^/", "").split("/"));
        }
        if (tree != null && tree.getQuestions() != null) {
            CustomerComplaintEnvData envData = new CustomerComplaintEnvData();
            for (Question q : tree.getQuestions()) {
                CustomerComplaintQuestion question = new CustomerComplaintQuestion(
                        service.getQuestionTextWithID(q.getIdentifier()), q.getFreeText());
                if (q.getAnswers() != null) {
                    for (String answerId : q.getAnswers()) {
                        // Each answer holds only the text resolved from its identifier; the second
                        // argument stays null.
                        question.getAnswerList().add(new CustomerComplaintAnswer(service.getAnswerTextWithID(answerId), null));
                    }
                }
                envData.getQuestionList().add(question);
            }
            cc.setEnvData(envData);
        }
        return cc;
    }

    /** A customer complaint loaded from the customer-complaint portal. */
    public static class PortalComplaint extends CustomerComplaint {
        private static final long serialVersionUID = 1L;

        /** The type of the complaints loaded from the portal. */
        public static final String TYPE = "XP";

        public PortalComplaint(String id, String spassId) {
            super(TYPE, id, spassId);
        }
    }
}
