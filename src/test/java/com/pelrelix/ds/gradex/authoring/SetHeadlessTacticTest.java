package com.pelrelix.ds.gradex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

/** M2 set-headless: the tactic's screen switches the presentation chain headless and back, then ends with Default. */
@Tag("display")
class SetHeadlessTacticTest {

    /**
     * Blocks the test for up to 20 s until the tactic completes. An exception from execute, or one
     * reported to the listener, makes done.get throw.
     */
    static TacticResult run(TacticModel tactic, SwingPresentation p) throws Exception {
        CompletableFuture<TacticResult> done = new CompletableFuture<>();
        WorkUtilities.runLater(() -> {
            try {
                WorkUtilities.getInstance().setTacticContext(p.getTacticContext());   // as the main window runs a tactic
                tactic.execute(p.getTacticContext(), new TacticListener() {
                    public void tacticComplete(TacticResult result) {
                        done.complete(result);
                    }

                    public void tacticException(ExceptionEvent event) {
                        done.completeExceptionally(event.getException());
                    }
                });
            } catch (Exception e) {
                done.completeExceptionally(e);
            }
        });
        return done.get(20, TimeUnit.SECONDS);
    }

    @Test
    void headlessIsSetOnThePresentationAndClearedOnItsChain() throws Exception {
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        SwingPresentation top = SwingPresentation.createTopLevelPresentation(new Session(), null, "Top");
        // The child presentation is made from top, so top is part of the child's chain.
        SwingPresentation child = top.createChildPresentation("Child", true, false, true);
        SetHeadlessTactic tactic = new SetHeadlessTactic();
        tactic.setHeadless(true);
        // Setting headless through the child changes only the child; top stays as it was.
        assertEquals("Default", run(tactic, child).getTacticResultType().getIdentifier());
        assertTrue(child.isHeadless());
        assertFalse(top.isHeadless());

        // Clearing headless through the child clears it on top as well, because top is part of the
        // child's chain.
        top.setHeadless(true);
        tactic.setHeadless(false);
        run(tactic, child);
        assertFalse(child.isHeadless());
        assertFalse(top.isHeadless());
    }
}
