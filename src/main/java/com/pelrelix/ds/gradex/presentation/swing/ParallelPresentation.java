/*
 * Shows several presenters side by side in a box pane, but lets only one presenter that needs
 * input appear at a time. A ParallelPresentation under another one shares its parent's pane (style
 * -2), while the first one below a non-parallel parent builds its own BoxPresentationPane (style
 * -1) and adds it to the parent's pane. Input screens from any depth are forwarded to the root,
 * queued with the presentation that must host them, and released one by one by nextInputScreen,
 * with the root's currentInput marking the screen on view. Removals and input-need changes
 * reported through inputRequiredChanged move content between the queue, the current input slot and
 * the stack of ordinary content.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.Presenter;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParallelPresentation
        extends SwingPresentation
        implements InputRequiredChangeListener {


    /**
     * Content of the input screen now on view; only the root's value matters, and null there lets
     * the next queued screen be shown.
     */
    protected Component currentInput = null;

    /**
     * FIFO of waiting input screens, filled only on the root and guarded by synchronizing on the
     * list itself.
     */
    protected List<PresCompPair> inputPresenterQueue = new ArrayList<PresCompPair>();

    protected ParallelPresentation(SwingPresentation parent) {
        super(parent);
    }


    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.swing.SwingPresentation#initAsChildPresentation(java.lang.String, boolean, boolean, boolean, int)
     */
    @Override
    protected void initAsChildPresentation(String identifier,
            boolean controlPaneAllowed,
            boolean abortAllowed,
            boolean allowStepbackOverride,
            int scrolling) {
        super.initAsChildPresentation(identifier,
                controlPaneAllowed,
                abortAllowed,
                allowStepbackOverride,
                scrolling);

        if (presentationPaneStyle == -1) // in -2 mode the parent's pane is shared, nothing to add
        {
            parent.getPresentationPane().add(presentationPane);
        }
    }


    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.swing.SwingPresentation#init()
     */
    @Override
    protected void init() {
        // The pane choice depends only on the parent's type. A ParallelPresentation nested in
        // another reuses the same pane object, so both add content to one container.
        if (parent instanceof ParallelPresentation) {
            presentationPaneStyle = -2; // mother's presentation pane is availble, use it

            presentationPane = parent.getPresentationPane();

        } else {
            presentationPaneStyle = -1;
            presentationPane = new BoxPresentationPane();
            // create my own. initAsChild() will take care of finding my parent
        }
        presentationPane.setName("PresentationPane for " + toString());
    }


    @Override
    public SwingPresentation createChildPresentation(String aWantedIdentifier,
            boolean controlPaneAllowed,
            boolean endsWorkflow,
            boolean allowParentStepback,
            int providesScrolling,
            Class<?extends SwingPresentation> wantsNewPresentationInstanceOfClass,
            boolean forceNewContainer) {
        // With a null wanted identifier and a parent identifier of "main", the child becomes
        // "main-Child".
        String identifier = (aWantedIdentifier != null ? aWantedIdentifier : getIdentifier() + "-Child");

        SwingPresentation newChild = null;
        // forceNewContainer gives a SubParallelPresentation, which reports its own changes in
        // input need to listeners; otherwise the child is another ParallelPresentation sharing
        // this pane.
        if (forceNewContainer) {
            newChild = new SubParallelPresentation(this);
        } else {
            newChild = new ParallelPresentation(this);
        }
        newChild.initAsChildPresentation(identifier,
                false, // Control Pane doesn't make sense BEFORE controlable entry point is added ??
                endsWorkflow,
                allowParentStepback,
                providesScrolling);

        return newChild;
    }


    @Override
    public void addContent(SwingPresenter presenter, Component content) {
        // Listening here lets a presenter whose input need changes later be moved between the
        // input queue and the content stack (see inputRequiredChanged).
        if (presenter instanceof VariableInputRequired) {
            ((VariableInputRequired) presenter).addInputRequiredChangeListener(this);
        }

        // Input presenters go through the root queue so only one shows at a time; other presenters
        // are mapped and appended at index -1 straight away.
        if (presenter.requiresInput()) {
            if (content instanceof BrowserPresenterControlPane) {
                BrowserPresenterControlPane bpcp = (BrowserPresenterControlPane)content;
                bpcp.setExitEnabled(false);
            }

            this.registerInputScreen(presenter, content, this);

        } else {
            PresenterModel model = presenter.getModel();
            this.mapPresenterContent(presenter, content);
            this.addContent(model.getName(),
                    model.getIcon(SwingDeliveryUI.getIconKind()),
                    content,
                    -1);
        }
    }


    /**
     * Walks up to the root ParallelPresentation. The root appends a pair that records which
     * presentation will host the content, then tries to show it at once. With an empty queue and
     * no current input, the first screen appears immediately; a second one waits until the first
     * is removed.
     */
    protected void registerInputScreen(SwingPresenter presenter,
            Component content,
            ParallelPresentation pres) {
        // input screens are queued at the root parallel presentation
        if (parent instanceof ParallelPresentation) {
            ((ParallelPresentation) parent).registerInputScreen(presenter, content, pres);
        } else {
            synchronized (inputPresenterQueue) {
                inputPresenterQueue.add(new PresCompPair(presenter, content, pres));
            }
            nextInputScreen();
        }
    }


    protected void nextInputScreen() {
        // Delegated to the root like registration. It does nothing while a current input is set or
        // the queue is empty.
        if (parent instanceof ParallelPresentation) {
            ((ParallelPresentation) parent).nextInputScreen();
        } else if (currentInput == null) {
            PresCompPair pair = getNextFromQueue();
            if (pair == null) {
                return;
            }

            PresenterModel model = pair.getPresenter().getModel();
            SwingPresenter pres = pair.getPresenter();
            SwingPresentation sp = pair.getPresentation();
            currentInput = pair.getContent();
            // The content is mapped and added on the presentation stored in the pair, not on the
            // root. Index 0 puts the input screen first.
            sp.mapPresenterContent(pres, pair.getContent());
            sp.addContent(model.getName(),
                    model.getIcon(SwingDeliveryUI.getIconKind()),
                    currentInput,
                    0);

            // The scrollbar hidden here is shown again when an input presenter is removed or stops
            // requiring input.
            if (pair.getPresenter().isContainerPresenter()) {
                // a container presenter as current input hides the scrollbar
                ((BoxPresentationPane) presentationPane).setScrollbarVisibilty(false);
            }
        }
    }


    /**
     * Takes the head under the queue lock and returns null instead of failing when the queue is
     * empty.
     */
    private PresCompPair getNextFromQueue() {
        PresCompPair pair = null;
        synchronized (inputPresenterQueue) {
            if (!inputPresenterQueue.isEmpty()) {
                pair = inputPresenterQueue.remove(0);
            }
        }
        return pair;
    }


    /**
     * Follows parent links while they are ParallelPresentations; the result holds the queue and
     * currentInput.
     */
    private ParallelPresentation getRootParallelPresentation() {
        ParallelPresentation root = this;
        while (root.parent instanceof ParallelPresentation) {
            root = (ParallelPresentation) root.parent;
        }
        return root;
    }


    /**
     * Returns true only when the presenter was still waiting in the queue, meaning it was never
     * shown. Otherwise the scrollbar is restored and, if the presenter's content is the current
     * input, currentInput is cleared so the next screen can follow; the caller then performs the
     * normal removal.
     */
    private boolean removeInputPresenter(SwingPresenter presenter) {
        if (parent instanceof ParallelPresentation) {
            return ((ParallelPresentation) parent).removeInputPresenter(presenter);
        }
        synchronized (inputPresenterQueue) {
            Iterator<PresCompPair> pairs = inputPresenterQueue.iterator();
            PresCompPair pair;
            while (pairs.hasNext()) {
				pair = pairs.next();
                if (pair.getPresenter() == presenter) {
                    pairs.remove();
					return true; // found and removed, job done.
                }
            }
        } // synchronized( inputPresenterQueue )

		((BoxPresentationPane) presentationPane).setScrollbarVisibilty(true);
		// Compares by identity with the content mapped on the presenter's own presentation,
		// because nextInputScreen mapped it there.
		if (currentInput != null &&
				currentInput == presenter.getPresentation().getPresenterContent(presenter)) {
			currentInput = null;
		}
        return false;
    }


    /**
     * Overridden to remove a question (presenter) from the input question
     * queue and dispose it, if found there. otherwise, remove it normally
     * and show the next queued input screen.
     *
     * @see com.pelrelix.ds.gradex.presentation.swing.SwingPresentation#removePresenter(com.pelrelix.ds.gradex.presentation.Presenter, java.lang.Object)
     */
    @Override
    public void removePresenter(Presenter presenter, Object result) {

        if (presenter instanceof VariableInputRequired) {
            ((VariableInputRequired) presenter).removeInputRequiredChangeListener(this);
        }

        // A queued presenter is only disposed, since it never reached a pane. A shown one is first
        // removed by the superclass, and nextInputScreen runs afterwards, once currentInput has
        // been cleared, so the next waiting screen appears.
        if (removeInputPresenter((SwingPresenter) presenter)) {
            presenter.dispose();
        } else {
            super.removePresenter(presenter, result);
            nextInputScreen();
        }
    }

    /**
     * Presenters that need input get no scrolling from this presentation, and all others do.
     */
    @Override
    public boolean providesScrolling(SwingPresenter presenter) {
        /*
         * reverse logic for parallel presentation.
         */
        return !presenter.requiresInput();
    }


    @Override
    public boolean isControlPaneAllowed(SwingPresenter presenter) {
        // Only input presenters that are not container presenters get a control pane here.
        if (presenter.requiresInput() &&
                !presenter.isContainerPresenter()) {
            return true;
        }
        return false;
    }


    @Override
    public boolean canStepback() {
        // Stepping back is reported as unavailable; stepback itself only writes a debug log.
        return false;
    }


    @Override
    public void stepback() {
        ApplicationLogger.getLogger(this.getClass()).debug("TODO: ParallelPresentation.stepback()");
    }


    /**
     * Queue entry tying a presenter to its content and to the ParallelPresentation that maps and
     * shows that content once it is dequeued.
     */
    public class PresCompPair {
        SwingPresenter presenter;

        Component content;

        ParallelPresentation presentation;

        public PresCompPair(SwingPresenter p, Component c, ParallelPresentation pres) {
            presenter = p;
            content = c;
            presentation = pres;
        }

        public SwingPresentation getPresentation() {
            return presentation;
        }

        public SwingPresenter getPresenter() {
            return presenter;
        }

        public Component getContent() {
            return content;
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * com.pelrelix.ds.gradex.presentation.swing.InputRequiredChangeListener#inputRequiredChanged
     * (com.pelrelix.ds.gradex.presentation.SwingPresenter, boolean)
     */
    @Override
    public void inputRequiredChanged(SwingPresenter c, boolean newInputRequired) {
        // When input becomes required, the content mapped on this presentation is taken out of the
        // box container and queued like a new input screen. If no content is mapped, nothing
        // happens.
        Component content = getPresenterContent(c);
        if (newInputRequired) {
            if (content != null) {
                ((BoxPresentationPane) presentationPane).removeFromContainer(content);
                this.registerInputScreen(c, content, this);
            }
        } else {
            // When input stops being required and the presenter is still queued, it is dequeued
            // and mapped on its owning presentation. Otherwise, if a current input exists, the
            // content is taken off the container, currentInput is cleared when it matches, and the
            // next screen is shown. In both cases the content ends up on the stack as ordinary
            // content.
            boolean removed = false;
            ParallelPresentation root = getRootParallelPresentation();
            synchronized (root.inputPresenterQueue) {
                Iterator<PresCompPair> it = root.inputPresenterQueue.iterator();
                while (it.hasNext()) {
					PresCompPair pair = it.next();
                    if (pair.getPresenter() == c) {
						it.remove();
						content = pair.getContent();
						pair.getPresentation().mapPresenterContent(c, content);
						removed = true;
						break;
                    }
                }
            }
			((BoxPresentationPane) presentationPane).setScrollbarVisibilty(true);
			if (!removed) {
				if (root.currentInput != null) {
					((BoxPresentationPane) presentationPane).removeFromContainer(content);
					if (root.currentInput == c.getPresentation().getPresenterContent(c)) {
						root.currentInput = null;
					}
				}
				nextInputScreen();
			}
			((BoxPresentationPane) presentationPane).addToStack(content);
		}
    }

}
