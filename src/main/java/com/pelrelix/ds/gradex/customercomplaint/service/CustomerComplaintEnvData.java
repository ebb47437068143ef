package com.pelrelix.ds.gradex.customercomplaint.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The environment data of a customer complaint: the questions asked at the customer's visit.
 */
public class CustomerComplaintEnvData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<CustomerComplaintQuestion> questionList = new ArrayList<>();

    public List<CustomerComplaintQuestion> getQuestionList() {
        return questionList;
    }
}
