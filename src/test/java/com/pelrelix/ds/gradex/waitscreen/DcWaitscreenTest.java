package com.pelrelix.ds.gradex.waitscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.core.asam3d.simulation.fragments.Int32SimulationFragment;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.TacticSupport;

/** M2 wait screen: the bar follows the control variable against the maximum; the background tactic's end ends it. */
@Tag("display")
class DcWaitscreenTest {

    @Test
    void progressFollowsTheControlVariableUntilTheBackgroundTacticEnds() throws Exception {
        AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
        SwingPresentation p = SwingPresentation.createTopLevelPresentation(new Session(), null, "Top");
        Int32SimulationFragment counter = new Int32SimulationFragment();
        CountDownLatch release = new CountDownLatch(1);
        TacticResult backgroundResult = new SimpleTacticResult(DefaultResultType.defaultResultType);
        DcWaitscreen screen = new DcWaitscreen();
        screen.setControlVariable(counter);
        screen.setMaxValue(40);
        // The background tree completes only after release is counted down. Until then the wait
        // screen stays open.
        screen.setTree(new TacticSupport() {
            @Override
            public void execute(TacticContext context, TacticListener listener) throws Exception {
                new Thread(() -> {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Completion is handed over through WorkUtilities.runLater, not called on the
                    // plain thread.
                    WorkUtilities.runLater(() -> listener.tacticComplete(backgroundResult));
                }).start();
            }
        });
        CompletableFuture<TacticResult> done = new CompletableFuture<>();
        WorkUtilities.runLater(() -> {
            try {
                screen.execute(p.getTacticContext(), new TacticListener() {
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
        JProgressBar bar = null;
        // Polls up to 200 × 50 ms = 10 s for the progress bar to appear.
        for (int i = 0; i < 200 && bar == null; i++) {
            Thread.sleep(50);
            bar = find(p.getPresentationPane(), JProgressBar.class);
        }
        // Effectively final copy of the bar, for use in the lambdas.
        JProgressBar shown = bar;
        // the screen shows its bar before it listens to the variable: set the value until it is followed
        for (int i = 0; i < 100; i++) {
            // Alternating 10 and 9 makes every call a change. The loop stops only after a 10 is
            // shown as 25.
            counter.setIntegerValue(i % 2 == 0 ? 10 : 9);
            // The empty invokeAndWait drains queued event-thread work, so the bar holds the latest
            // value.
            SwingUtilities.invokeAndWait(() -> { });
            if (i % 2 == 0 && shown.getValue() == 25) {
                break;
            }
            Thread.sleep(20);
        }
        // 10 of 40 is 25 %.
        SwingUtilities.invokeAndWait(() -> assertEquals(25, shown.getValue()));   // 10 of 40
        counter.setIntegerValue(50);
        // 50 of 40 would be 125 %; the bar stays at 100.
        SwingUtilities.invokeAndWait(() -> assertEquals(100, shown.getValue()));  // clamped
        // Releasing the background tree ends the wait screen, which passes on the very same result
        // object.
        release.countDown();
        assertSame(backgroundResult, done.get(20, TimeUnit.SECONDS));
    }

    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
