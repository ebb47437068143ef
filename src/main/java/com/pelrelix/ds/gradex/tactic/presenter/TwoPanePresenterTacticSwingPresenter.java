package com.pelrelix.ds.gradex.tactic.presenter;

import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlListener;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JSplitPane;

/**
 * Shows a TwoPanePresenterTactic: its left presenter tactic runs in a left child presentation, the
 * right contents beside it, over a control pane. OK validates and saves the right presenter's input,
 * then ends with the default result; Not-OK ends with the fail result. The subclass builds the panes.
 */
public abstract class TwoPanePresenterTacticSwingPresenter extends PresenterSupport
        implements PresenterControlListener, ComponentListener {

    protected SwingPresentation leftPresentation;
    protected SwingPresentation rightPresentation;
    protected BrowserPresenterControlPane controlPane;

    /**
     * The order matters. createGUI adds the left presentation's pane, setModel runs the left
     * tactic in it, and enableControlActions needs the control pane that createGUI built.
     */
    protected void present() {
        createLeftPresentation();
        createGUI(((TwoPanePresenterTactic) model).getLeftPresenterTactic());
        setModel();
        enableControlActions();
    }

    /** @return the share (0..1) of the width that the left pane takes */
    protected double getSplitLocation() {
        return 0.5D;
    }

    protected abstract JSplitPane getSplitPane();

    /** Creates the child presentation of the left pane. */
    protected abstract void createLeftPresentation();

    /** Builds the screen around the left tactic's presentation and adds it as content. */
    protected abstract void createGUI(PresenterTactic leftTactic);

    /** Runs the left tactic and the right contents. */
    protected abstract void setModel();

    /** @return true when the presenter's input is valid and saved */
    protected abstract boolean validateAndSavePresenter(SwingPresenter presenter);

    protected void enableControlActions() {
        controlPane.setOkEnabled(true);
    }

    public Collection<Action> getActions() {
        // Returns a copy so that subclasses can add actions without changing the inherited
        // collection.
        return new ArrayList<Action>(super.<Action>getActions());
    }

    public void okAction(PresenterControlEvent event) {
        // Without a right presentation, or without a presenter in it, OK passes without
        // validation.
        SwingPresenter right = rightPresentation == null ? null : rightPresentation.getTopPresenter();
        if (right == null || validateAndSavePresenter(right)) {
            // When validation fails, no result is sent and the screen stays open.
            notifyResult(TacticModel.defaultResult);
        }
    }

    public void notOkAction(PresenterControlEvent event) {
        // Not-OK never validates or saves the right presenter.
        notifyResult(new SimpleTacticResult(FailResultType.failResultType));
    }

    public void componentResized(ComponentEvent event) {
        if (getSplitPane() != null) {
            // The share must lie within 0..1, or JSplitPane throws IllegalArgumentException.
            getSplitPane().setDividerLocation(getSplitLocation());
        }
    }

    public void componentMoved(ComponentEvent event) {
    }

    public void componentShown(ComponentEvent event) {
    }

    public void componentHidden(ComponentEvent event) {
    }
}
