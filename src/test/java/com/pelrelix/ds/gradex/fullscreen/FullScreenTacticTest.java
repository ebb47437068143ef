package com.pelrelix.ds.gradex.fullscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JLabel;

import com.beltefen.indiaes.iframe.TestKernel;
import com.beltefen.xentry.Xentry;
import com.pelrelix.ds.gradex.atom.GrXmlObject;
import com.pelrelix.ds.gradex.authoring.SetHeadlessTactic;
import com.pelrelix.ds.io.ModelOutput;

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

/**
 * M2 full-screen tactic: its content tactic runs in a full-screen child shown on the browser presentation's pane;
 * in the main window a model's full-screen tactic with a set-headless tactic in it runs to its end.
 */
@Tag("display")
class FullScreenTacticTest {

    @Test
    void contentRunsInAFullScreenPresentationOnTheBrowserPane() throws Exception {
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        SwingPresentation browser = SwingPresentation.createTopLevelPresentation(new Session(), null, "BrowserPresentation");
        // The content is expected to run in a child of this presentation.
        SwingPresentation inner = browser.createChildPresentation("Inner", true, false, true);
        CompletableFuture<Presentation> ranIn = new CompletableFuture<>();
        FullScreenTactic full = new FullScreenTactic();
        full.setFullScreen(FullScreenTactic.FULL_SCREEN_VIEW);
        // Records the presentation the content ran in and completes with a null result.
        full.add(new TacticSupport() {
            @Override
            public void execute(TacticContext context, TacticListener listener) {
                ranIn.complete(context.getPresentation());
                listener.tacticComplete(null);
            }
        });

        // The full-screen tactic ends with its default result even though the content reported
        // null.
        assertEquals("Default", run(full, inner).getTacticResultType().getIdentifier());
        SwingPresentation child = assertInstanceOf(FullScreenTacticSwingPresenter.FullScreenSwingPresentation.class, ranIn.get());
        assertSame(inner, child.getParent());
        // The full-screen child belongs to the inner presentation but draws on the browser
        // presentation's pane.
        assertSame(browser.getPresentationPane(), child.getPresentationPane());
    }

    @Test
    void modelRunsInTheMainWindow(@TempDir Path dir) throws Exception {
        new TestKernel(dir, "", "");
        FullScreenTactic full = new FullScreenTactic();
        full.setIdentifier("full");
        SetHeadlessTactic visible = new SetHeadlessTactic();
        visible.setIdentifier("visible");
        visible.setHeadless(false);
        full.add(visible);
        GrXmlObject model = new GrXmlObject();
        model.add(full);
        ModelOutput.save(model, dir.resolve("FullScreen.xml").toFile());
        Xentry xentry = Xentry.start(dir.resolve("FullScreen.xml").toString());
        try {
            // Waits at most 200 × 50 ms = 10 s. An "Error" status does not end the wait, but the
            // assert then shows it.
            for (int i = 0; i < 200 && !status(xentry.getParentWindow()).startsWith("Finished"); i++) {
                Thread.sleep(50);
            }
            assertEquals("Finished: Default", status(xentry.getParentWindow()));
        } finally {
            // Always ends the application and the kernel, so later tests do not find its window or
            // registry.
            xentry.terminateXentry();
            TestKernel.stop();
        }
    }

    /** The text of the main window's status line. */
    private static String status(Container c) {
        for (Component child : c.getComponents()) {
            // String.valueOf turns a null label text into "null", which does not match.
            if (child instanceof JLabel && String.valueOf(((JLabel) child).getText()).matches("(Finished|Error).*")) {
                return ((JLabel) child).getText();
            }
            // Depth-first: the first status label found wins, and a matching subtree is searched
            // twice.
            if (child instanceof Container && !status((Container) child).isEmpty()) {
                return status((Container) child);
            }
        }
        return "";
    }

    /**
     * Executes on the work thread. Listener exceptions and exceptions thrown by execute both fail
     * the future, and the wait is capped at 20 s.
     */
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
