package com.pelrelix.ds.gradex.tactic;

import java.util.Collection;

/**
 * A tactic whose listed result codes are not held to the result constraints of its container.
 */
public interface ResultConstrainsProvider {

    /**
     * An empty collection exempts no result code.
     */
    Collection<Integer> getIgnoreResultsConstrains();
}
