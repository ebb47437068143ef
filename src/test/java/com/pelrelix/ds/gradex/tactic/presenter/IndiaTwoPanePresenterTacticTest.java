package com.pelrelix.ds.gradex.tactic.presenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;

class IndiaTwoPanePresenterTacticTest {

    @Test
    void theSessionFindsTheTwoPaneScreenByNameAndItSplitsAtTheAuthoredShare() {
        IndiaTwoPanePresenterTactic tactic = new IndiaTwoPanePresenterTactic();
        tactic.setPaneDisplayRelation(30);
        Object presenter = new Session().createCustomizer(tactic, SwingPresenter.class);

        IndiaTwoPanePresenterTacticSwingPresenter screen = assertInstanceOf(IndiaTwoPanePresenterTacticSwingPresenter.class, presenter);
        // The screen reads the share from the tactic each time, so a later setter call shows up
        // without a new presenter. Here 30 of 100 gives 0.3.
        assertEquals(0.3, screen.getSplitLocation(), 1e-9);
        tactic.setPaneDisplayRelation(150);   // outside 0..100: the default, half and half
        assertEquals(0.5, screen.getSplitLocation(), 1e-9);
    }
}
