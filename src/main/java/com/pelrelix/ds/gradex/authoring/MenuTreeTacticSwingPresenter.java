package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlListener;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.swing.tree.MultiLineTree;
import com.pelrelix.ds.gradex.tactic.FailResultType;
import com.pelrelix.ds.gradex.tactic.SimpleTacticResult;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows a MenuTreeTactic: the tree of its tactics and grouping folders on the left; a chosen tactic
 * (selected in the tree) runs in a child presentation on the right, under its title. OK ends the menu with the default
 * result, Not-OK with the fail result.
 */
public class MenuTreeTacticSwingPresenter extends PresenterSupport implements PresenterControlListener {

    private BrowserPresenterControlPane controlPane;
    private JSplitPane splitPane;
    private MultiLineTree tree;
    private final JPanel rightPanel = new JPanel(new BorderLayout());
    /**
     * Replaced by requestStartTactic and read from work deferred by itemSelected, so it is
     * volatile to make the latest presentation visible across threads.
     */
    private volatile SwingPresentation rightPresentation;
    /**
     * Guarded by this presenter's lock: the synchronized methods here and RhsTacticListener, which
     * synchronizes on the presenter.
     */
    private TacticModel activeTactic;
    private MenuTreeNode selectedNode;
    private TreePath lastSelectedPath;

    protected void present() {
        MenuTreeTactic tool = (MenuTreeTactic) getModel();
        controlPane = createControlPane();
        controlPane.addPresenterControlListener(this);
        JPanel left = new JPanel(new BorderLayout());
        tree = createTree(tool, left);
        left.add(AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(tree), BorderLayout.CENTER);
        splitPane = AbstractBrowserFactoryProvider.getFactory().createBrowserSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, rightPanel);
        // The tree gets 30% of any extra width, the right pane 70%.
        splitPane.setResizeWeight(0.3);
        controlPane.add(splitPane);
        addContent(controlPane);
    }

    protected BrowserPresenterControlPane createControlPane() {
        return AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
    }

    protected TreeModel createTreeModel(MenuTreeTactic tool) {
        return new MenuTreeTreeModel(new MenuTreeNode(tool, null));
    }

    protected MultiLineTree createTree(MenuTreeTactic tool, JPanel parent) {
        MultiLineTree t = new MultiLineTree(createTreeModel(tool), parent);
        t.init();
        // The root node stands for the menu tactic itself, so its children show as the top level,
        // with handles to open them.
        t.setRootVisible(false);
        t.setShowsRootHandles(true);
        t.addTreeSelectionListener(e -> itemSelected(e.getNewLeadSelectionPath()));
        return t;
    }

    /**
     * A chosen tactic runs in the right pane once the one running there is aborted; in full-screen mode it
     * is only selected (OK starts it).
     */
    protected void itemSelected(TreePath path) {
        // The lead path is null when the selection is cleared.
        if (path == null || !(path.getLastPathComponent() instanceof MenuTreeNode)) {
            return;
        }
        final MenuTreeNode node = (MenuTreeNode) path.getLastPathComponent();
        setLastSelectedPath(path);
        // Nodes with children run nothing, and reselecting the running tactic leaves it running.
        if (!node.isLeaf() || node.getAtom() == getActiveTacticModel()) {
            return;
        }
        if (((MenuTreeTactic) getModel()).isFullScreenMode()) {
            setSelectedNode(node);
            return;
        }
        // Taken now, so the deferred work aborts the presentation that was running when the item
        // was chosen.
        final SwingPresentation running = rightPresentation;
        WorkUtilities.runLater(() -> {
            if (running == null) {
                requestStartTactic(node);
                return;
            }
            // The new tactic starts only once the running one has aborted; a vetoed abort starts
            // nothing and leaves the old tactic running.
            running.abort(new AbortException(this, new AbortListener() {
                public void abortComplete() {
                    requestStartTactic(node);
                }

                public void abortVetoed() {
                }
            }));
        });
    }

    protected MultiLineTree getTree() {
        return tree;
    }

    protected BrowserPresenterControlPane getControlPane() {
        return controlPane;
    }

    protected JSplitPane getSplitPane() {
        return splitPane;
    }

    protected synchronized TacticModel getActiveTacticModel() {
        return activeTactic;
    }

    protected void setSelectedNode(MenuTreeNode node) {
        selectedNode = node;
    }

    protected void setLastSelectedPath(TreePath path) {
        lastSelectedPath = path;
    }

    /** Shows the title of the running tactic above the right pane. */
    protected void setRightTitle(JComponent title) {
        BorderLayout layout = (BorderLayout) rightPanel.getLayout();
        if (layout.getLayoutComponent(BorderLayout.NORTH) != null) {
            rightPanel.remove(layout.getLayoutComponent(BorderLayout.NORTH));
        }
        if (title != null) {
            rightPanel.add(title, BorderLayout.NORTH);
        }
        rightPanel.revalidate();
    }

    /** Marks the node's tactic as the running one. */
    protected synchronized TacticModel tacticWillStart(MenuTreeNode nextTacticNode) {
        setSelectedNode(nextTacticNode);
        // An atom that is not a TacticModel still becomes the selected node but clears the running
        // mark, and requestStartTactic then starts nothing.
        activeTactic = nextTacticNode.getAtom() instanceof TacticModel ? (TacticModel) nextTacticNode.getAtom() : null;
        return activeTactic;
    }

    /** Runs the node's tactic in a new presentation of the right pane (the previous one ends). */
    protected void requestStartTactic(MenuTreeNode nextTactic) {
        if (nextTactic == null) {
            return;
        }
        TacticModel tactic = tacticWillStart(nextTactic);
        if (tactic == null) {
            return;
        }
        final SwingPresentation old = rightPresentation;
        final SwingPresentation presentation = getPresentation().createChildPresentation("MenuTreeRight", true, false, true);
        // Swapped at once; the pane exchange and the old presentation's disposal follow on the
        // event thread, so the tactic may start before its pane is shown.
        rightPresentation = presentation;
        SwingUtilities.invokeLater(() -> {
            if (old != null) {
                rightPanel.remove(old.getPresentationPane());
                old.dispose();
            }
            rightPanel.add(presentation.getPresentationPane(), BorderLayout.CENTER);
            rightPanel.revalidate();
            rightPanel.repaint();
        });
        runTactic(presentation, tactic);
    }

    protected void runTactic(SwingPresentation presentation, TacticModel selectedTactic) {
        try {
            // Each call gets a fresh listener; an exception thrown at once is reported the same
            // way as one the tactic reports later.
            selectedTactic.execute(presentation.getTacticContext(), createRhsTacticListener());
        } catch (Exception e) {
            createRhsTacticListener().tacticException(new ExceptionEvent(selectedTactic, e));
        }
    }

    protected TacticListener createRhsTacticListener() {
        return new RhsTacticListener(this);
    }

    /** OK ends the menu; in full-screen mode it starts the chosen item in place of the tree. */
    public void okAction(PresenterControlEvent event) {
        final MenuTreeNode node = selectedNode;
        // Otherwise, including full-screen mode with nothing chosen or with the chosen item
        // already running, OK ends the menu.
        if (((MenuTreeTactic) getModel()).isFullScreenMode() && node != null && node.getAtom() != getActiveTacticModel()) {
            WorkUtilities.runLater(() -> {
                requestStartTactic(node);
                // Queued after requestStartTactic returns, so it runs after that method's pane
                // swap.
                SwingUtilities.invokeLater(() -> showFullscreenComponents(false));
            });
            return;
        }
        notifyResult(TacticModel.defaultResult);
    }

    /** true shows the tree and its controls, false the running item (full-screen mode). */
    protected void showFullscreenComponents(boolean leftVisible) {
        splitPane.getLeftComponent().setVisible(leftVisible);
        splitPane.getRightComponent().setVisible(!leftVisible);
    }

    public void notOkAction(PresenterControlEvent event) {
        notifyResult(new SimpleTacticResult(FailResultType.failResultType));
    }

    public void dispose() {
        // Earlier right presentations were disposed as they were replaced; only the current one is
        // left.
        if (rightPresentation != null) {
            rightPresentation.dispose();
        }
        super.dispose();
    }

    /**
     * Hears the end of a tactic run from the menu: a result leaves the menu for the next choice, an
     * abort is complete; an exception other than a step-back or abort ends the menu with it.
     */
    public static class RhsTacticListener implements TacticListener {

        private final MenuTreeTacticSwingPresenter presenter;

        public RhsTacticListener(MenuTreeTacticSwingPresenter presenter) {
            this.presenter = presenter;
        }

        public void tacticComplete(TacticResult result) {
            synchronized (presenter) {
                // With the mark cleared, choosing the same item again starts it anew.
                presenter.activeTactic = null;
            }
            // the full-screen menu shows its tree again for the next choice
            if (((MenuTreeTactic) presenter.getModel()).isFullScreenMode()) {
                SwingUtilities.invokeLater(() -> presenter.showFullscreenComponents(true));
            }
        }

        public void tacticException(ExceptionEvent event) {
            // Cleared before the exception is handled, so a tactic started as a result of
            // abortComplete keeps its mark.
            synchronized (presenter) {
                presenter.activeTactic = null;
            }
            Exception e = event.getException();
            if (e instanceof AbortException) {
                // the abort of the item's run has reached its top: it is complete
                ((AbortException) e).abortComplete();
            } else if (!(e instanceof ControlFlowException)) {
                presenter.presenterException(event);
            }
        }
    }
}
