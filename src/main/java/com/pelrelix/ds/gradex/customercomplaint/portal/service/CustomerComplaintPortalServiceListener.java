package com.pelrelix.ds.gradex.customercomplaint.portal.service;

import com.pelrelix.ds.gradex.customercomplaint.service.CustomerComplaint;

import java.util.List;

/**
 * Receives the customer complaints once a portal request has loaded them.
 */
public interface CustomerComplaintPortalServiceListener {

    /**
     * AsdiRequestThread always passes a list here, which is empty when nothing loaded.
     */
    void customerComplaintDataArrived(List<CustomerComplaint> data);
}
