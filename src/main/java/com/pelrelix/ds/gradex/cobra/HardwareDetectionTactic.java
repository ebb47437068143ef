/*
 * Decides which of three hardware results a tactic run completes with, based on the system type
 * string from the settings service fetched through the integration frame manager. At design time,
 * or when that lookup throws a NullPointerException, it registers a presenter model with the
 * context's presentation, passing the listener along, instead of completing. The three results are
 * built once in the static initialiser from the shared result types and exposed through
 * getResults.
 */
package com.pelrelix.ds.gradex.cobra;

import com.beltefen.indiaes.iframe.IntegrationFrameManager;
import com.beltefen.indiaes.service.interfaces.globalsettings.StarModeSettingsService;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.SimplePresenterListener;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

import java.beans.Beans;

public class HardwareDetectionTactic extends TacticSupport {
    public static final TacticResult[] RESULT_TYPES;
    public static final String XML_TAG = "COBRA-HARDWARE-DETECTION";
    public static final TacticResult BASIC_RESULT;
    public static final TacticResult COMPACT3_RESULT;
    public static final TacticResult COMPACTII_RESULT;

    static {
        BASIC_RESULT = new SimpleTacticResult(BasicResultType.BASIC_RESULT_TYPE);
        COMPACT3_RESULT = new SimpleTacticResult(Compact3ResultType.COMPACT3_RESULT_TYPE);
        COMPACTII_RESULT = new SimpleTacticResult(CompactiiResultType.COMPACTII_RESULT_TYPE);
        // Order here is the order getResults reports; the entries are the same objects execute
        // hands to the listener.
        RESULT_TYPES = new TacticResult[]{COMPACT3_RESULT, COMPACTII_RESULT, BASIC_RESULT};
    }

    public void execute(TacticContext context, TacticListener listener) throws Exception {
        StarModeSettingsService settingsService = null;
        try {
            // Only a NullPointerException from the lookup is caught; it sends control to the
            // presenter path and ends the run without a result.
            settingsService = (StarModeSettingsService) IntegrationFrameManager.getInstance().getService("StarModeSettingsService");
        } catch (NullPointerException e) {
            Presentation presentation = context.getPresentation();
            presentation.addPresenterModel(this, new SimplePresenterListener(presentation, this, listener));
            return;
        }
        if (Beans.isDesignTime()) {
            Presentation presentation = context.getPresentation();
            presentation.addPresenterModel(this, new SimplePresenterListener(presentation, this, listener));
        } else {
            String sysType = settingsService.getSystemType();
            // Matching is exact and case-sensitive: "basic", "compactii" and "compact3" map to
            // their results, while any other value, such as "Basic", is reported through
            // tacticException instead.
            if (sysType.equals("basic")) {
                listener.tacticComplete(BASIC_RESULT);
            } else if (sysType.equals("compactii")) {
                listener.tacticComplete(COMPACTII_RESULT);
            } else if (sysType.equals("compact3")) {
                listener.tacticComplete(COMPACT3_RESULT);
            } else {
                listener.tacticException(new ExceptionEvent(this, new RuntimeException("Unknown hardware type")));
            }
        }
    }

    public TacticResult[] getResults() {
        return RESULT_TYPES;
    }

    /**
     * The basic result doubles as the result used when the tactic is disabled.
     */
    public TacticResult getDisabledResult() {
        return BASIC_RESULT;
    }

    public String getXmlTag() {
        return XML_TAG;
    }
}
