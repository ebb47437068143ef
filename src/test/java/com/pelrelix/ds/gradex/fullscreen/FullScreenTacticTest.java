package com.pelrelix.ds.gradex.fullscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.Presentation;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

/** M2 full-screen tactic: its content tactic runs in a full-screen child shown on the browser presentation's pane. */
@Tag("display")
class FullScreenTacticTest {

    @Test
    void contentRunsInAFullScreenPresentationOnTheBrowserPane() throws Exception {
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        SwingPresentation browser = SwingPresentation.createTopLevelPresentation(new Session(), null, "BrowserPresentation");
        SwingPresentation inner = browser.createChildPresentation("Inner", true, false, true);
        CompletableFuture<Presentation> ranIn = new CompletableFuture<>();
        FullScreenTactic full = new FullScreenTactic();
        full.setFullScreen(FullScreenTactic.FULL_SCREEN_VIEW);
        full.add(new TacticSupport() {
            @Override
            public void execute(TacticContext context, TacticListener listener) {
                ranIn.complete(context.getPresentation());
                listener.tacticComplete(null);
            }
        });

        assertEquals("Default", run(full, inner).getTacticResultType().getIdentifier());
        SwingPresentation child = assertInstanceOf(FullScreenTacticSwingPresenter.FullScreenSwingPresentation.class, ranIn.get());
        assertSame(inner, child.getParent());
        assertSame(browser.getPresentationPane(), child.getPresentationPane());
    }

    static TacticResult run(TacticModel tactic, SwingPresentation p) throws Exception {
        CompletableFuture<TacticResult> done = new CompletableFuture<>();
        WorkUtilities.runLater(() -> {
            try {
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
}
