package com.pelrelix.ds.gradex.customercomplaint.service;

import java.io.Serializable;

/**
 * One answer to an environment-data question of a customer complaint, with an optional free text.
 */
public class CustomerComplaintAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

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

    public boolean hasFreeFormText() {
        return freeFormText != null && !freeFormText.isEmpty();
    }
}
