package com.pelrelix.ds.gradex.authoring.waitscreen;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows a Waitscreen: its text over a running (indeterminate) progress bar while its background
 * tactic runs; the tactic's result ends the screen.
 */
public class WaitscreenSwingPresenter extends PresenterSupport {

    protected void present() {
        Waitscreen waitscreen = (Waitscreen) model;
        TacticModel background = waitscreen.getTreeValue();
        // Without a background tactic the screen shows only text and bar, and nothing here ends
        // it.
        if (background != null) {
            runBackgroundTactic(background);
        }
        JPanel pane = new JPanel(new BorderLayout());
        MessageModel text = waitscreen.getTextValue();
        if (text != null) {
            // The text goes above the bar; without a text only the bar shows.
            pane.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(text.getLocalisedString()), BorderLayout.NORTH);
        }
        JProgressBar bar = new JProgressBar();
        // Indeterminate because the background tactic reports no progress.
        bar.setIndeterminate(true);
        pane.add(bar, BorderLayout.CENTER);
        addContent(pane);
    }

    /** Runs the tactic on the work thread; its result or exception ends this presenter. */
    protected void runBackgroundTactic(final TacticModel tactic) {
        final TacticListener listener = new TacticListener() {
            public void tacticComplete(TacticResult result) {
                notifyResult(result);
            }

            public void tacticException(ExceptionEvent event) {
                presenterException(event);
            }
        };
        WorkUtilities.runLater(new Runnable() {
            public void run() {
                try {
                    // The tactic may end by notifying the listener or by throwing; a thrown
                    // exception is passed on with the tactic as its source, so both paths end the
                    // presenter.
                    tactic.execute(getPresentation().getTacticContext(), listener);
                } catch (Exception e) {
                    listener.tacticException(new ExceptionEvent(tactic, e));
                }
            }
        });
    }
}
