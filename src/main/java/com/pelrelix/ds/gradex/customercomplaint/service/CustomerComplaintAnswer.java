package com.pelrelix.ds.gradex.customercomplaint.service;

/**
 * One answer to an environment-data question of a customer complaint, with an optional free text.
 */
public class CustomerComplaintAnswer {

    private final String answer;
    private final String freeFormText;

    public CustomerComplaintAnswer(String answer, String freeFormText) {
        this.answer = answer;
        this.freeFormText = freeFormText;
    }

    public String getAnswer() {
        return answer;
    }

    public String getFreeFormText() {
        return freeFormText;
    }

    /**
     * An empty free text counts as none, the same as null.
     */
    public boolean hasFreeFormText() {
        return freeFormText != null && !freeFormText.isEmpty();
    }
}
