package com.pelrelix.ds.gradex.customercomplaint.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The environment data of a customer complaint: the questions asked at the customer's visit.
 */
public class CustomerComplaintEnvData {

    private final List<CustomerComplaintQuestion> questionList = new ArrayList<>();

    public List<CustomerComplaintQuestion> getQuestionList() {
        // The list itself is returned, so callers add questions to it directly.
        return questionList;
    }
}
