package com.pelrelix.ds.gradex.customercomplaint.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One environment-data question of a customer complaint with its answers and an optional free text.
 */
public class CustomerComplaintQuestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String question;
    private final String freeFormText;
    private final List<CustomerComplaintAnswer> answerList = new ArrayList<>();

    public CustomerComplaintQuestion(String question, String freeFormText) {
        this.question = question;
        this.freeFormText = freeFormText;
    }

    public String getQuestion() {
        return question;
    }

    public List<CustomerComplaintAnswer> getAnswerList() {
        return answerList;
    }

    public String getFreeFormText() {
        return freeFormText;
    }

    public boolean hasFreeFormText() {
        return freeFormText != null && !freeFormText.isEmpty();
    }
}
