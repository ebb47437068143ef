package com.beltefen.indiaes.service.interfaces.authorization;

import java.util.List;

/**
 * A diagnosis credit bought in the shop: its id, contract, product groups, status ("0" new, "1" active, "2" used),
 * brand, duration (ms), activation time (ms since epoch, as text) and remaining time (ms, null if unknown).
 */
public interface Credit {

    String getId();

    String getContractId();

    List<String> getProductGroups();

    String getStatus();

    String getBrand();

    long getDuration();

    /**
     * Text, not a number. Parse it as milliseconds since the epoch before comparing or computing
     * with it.
     */
    String getActivationtime();

    /**
     * Boxed so that null can stand for an unknown remaining time.
     */
    Long getRemainingTime();
}
