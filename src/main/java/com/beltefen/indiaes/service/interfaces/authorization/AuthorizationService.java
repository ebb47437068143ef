package com.beltefen.indiaes.service.interfaces.authorization;

import com.beltefen.indiaes.service.interfaces.XentryService;
import com.beltefen.xentry.authorization.ZBusServerProxy;
import com.beltefen.xentry.authorization.ZBusTechnicalException;
import com.ixtatia.zbus.data.Result;

import java.util.List;

/**
 * Authorization of diagnosis by credits, asked of the credit server.
 */
public interface AuthorizationService extends XentryService {

    /** The authorization the credit server grants (0: none). */
    int determineAuthorization(ZBusServerProxy proxy) throws ZBusTechnicalException;

    /**
     * The answer comes back as a Result. Technical failures of the credit server come as
     * ZBusTechnicalException.
     */
    Result handleDiagnosticStartQuery(String productGroup, String selectedCreditId) throws ZBusTechnicalException;

    /**
     * The credits usable for the product group, as held by the credit server.
     */
    List<Credit> listAvailableCredits(String productGroup) throws ZBusTechnicalException;

    /** Lets the user choose a credit of the product group; null when there is none or none was chosen. */
    String selectCredit(String productGroup) throws ZBusTechnicalException;

    Result activateCredit(String creditId) throws ZBusTechnicalException;
}
