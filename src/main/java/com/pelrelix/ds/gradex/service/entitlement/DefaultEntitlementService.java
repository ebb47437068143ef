/*
 * Concrete entitlement service using AbstractEntitlementService's behaviour unchanged.
 */
package com.pelrelix.ds.gradex.service.entitlement;

public class DefaultEntitlementService extends AbstractEntitlementService
{

}
