package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.ImportInformation;
import com.pelrelix.ds.gradex.service.configuration.Configuration;
import com.pelrelix.ds.gradex.service.configuration.ConfigurableAdapter;
import com.pelrelix.ds.gradex.tactic.AbstractTool;

import java.net.URL;

/**
 * The short test tool. Here only the version of the session's symptom tree, which the short test
 * and the customer complaints share; it is kept in the session's Configuration.
 */
public abstract class ShortTestTool extends AbstractTool {

    private static final ConfigurableAdapter CONFIG_KEY = new ConfigurableAdapter();
    private static final String SYMPTOM_TREE_VERSION = "symptomTreeVersion";

    /** @return the version of the session's symptom tree, or null while none is known */
    public static String getSymptomTreeVersion(Session session) {
        Configuration c = session == null ? null : session.getService(Configuration.class);
        return c == null ? null : (String) c.getValue(CONFIG_KEY, SYMPTOM_TREE_VERSION);
    }

    /**
     * Keeps the version of the symptom tree at treeUrl, as its import information names it (ctx is
     * the model that asks).
     */
    public static void setSymptomTreeVersion(Session session, ImportInformation importInformation, URL ctx, URL treeUrl) {
        Configuration c = session == null ? null : session.getService(Configuration.class);
        if (c != null && importInformation != null) {
            c.setValue(CONFIG_KEY, SYMPTOM_TREE_VERSION, importInformation.getVersion());
        }
    }
}
