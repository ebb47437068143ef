package com.pelrelix.ds.gradex.tactic.beanshell;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * A new InDia BeanShell tactic must not count the user as a BeanShell author.
 */
class InDiaBeanShellTacticTest {

    @Test
    void withoutTheBeanShellEntitlementTheUserIsNoBeanShellAuthor() {
        // the session's entitlement service (config/SessionServices.properties) grants no "beanShellUser"
        assertFalse(new InDiaBeanShellTactic().isBeanShellAuthor());
    }
}
