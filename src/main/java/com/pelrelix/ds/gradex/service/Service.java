package com.pelrelix.ds.gradex.service;

/**
 * Marks a service of a diagnosis session, found through Session.getService.
 */
public interface Service
{
}
