/*
 * Shows views at the top level and keeps a list of visited view URLs so that the back, forward and
 * up actions can move between them. Each model added through addPresenterModel adds its URL to the
 * history. Navigation started by goTo is shielded by the doingHistory counter, so stepping back or
 * forward does not rewrite the list. historyIndex counts the entries up to and including the
 * current view, and the three actions take their enabled state from it after each history update.
 * stepbackTo compares its target with the entry just behind the current one and either steps back
 * or navigates afresh.
 */
package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.base.BrowserDocument;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.component.ComponentView;
import com.pelrelix.ds.gradex.component.InformationElement;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.presentation.Presenter;
import com.pelrelix.ds.gradex.presentation.PresenterListener;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.service.navigation.MainView;
import com.pelrelix.ds.gradex.service.navigation.NavigationHandler;
import com.pelrelix.ds.gradex.service.navigation.NavigationUtilities;
import com.pelrelix.ds.net.UrlUtilities;

import java.net.URL;
import java.util.Collection;
import java.util.Vector;

/**
 * Top-level presentation that displays views and keeps a navigation history for its back, forward and up actions.
 * 
 */
public class ViewPresentation extends SwingPresentation implements MainView {

    public BackAction backAction;
    public ForwardAction forwardAction;
    public UpAction upAction;
    private static final int MAX_HISTORY = 20;
    /**
     * Visited view URLs, oldest first; entries at or after historyIndex form the forward list.
     */
    private Vector history;

    private ViewPresentation(Session session, NavigationHandler navigationContext, String id) {
        super(null, session, navigationContext, id, true, false, -1);
    }

    public static ViewPresentation createTopLevelPresentation(Session session, NavigationHandler navigationContext,
            String id) {
        return new ViewPresentation(session, navigationContext, id);
    }

    protected void init() {
        super.init();
        history = new Vector();
        backAction = new BackAction(this);
        forwardAction = new ForwardAction(this);
        upAction = new UpAction(this);
    }
    
    protected boolean confirmAbortAll() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelrelix.ds.gradex.presentation.SwingPresenter#addPresenterModel(com.pelrelix.ds.gradex.presentation.
     * PresenterModel, com.pelrelix.ds.gradex.presentation.PresenterListener)
     */
    public SwingPresenter addPresenterModel(PresenterModel newPresenterModel, PresenterListener presenterListener) {
        // Only information elements and browser documents carry a URL to record; other model types
        // leave the history and the action states unchanged.
        SwingPresenter presenter = super.addPresenterModel(newPresenterModel, presenterListener);
        if (newPresenterModel instanceof InformationElement) {
            InformationElement ie = (InformationElement) newPresenterModel;
            addHistory(Base.getUrl(ie));
        } else if (newPresenterModel instanceof BrowserDocument) {
            BrowserDocument bd = (BrowserDocument) newPresenterModel;
            addHistory(bd.getDocumentUrl());
        }
        return presenter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelrelix.ds.gradex.presentation.swing.SwingPresentation#getActions()
     */
    public Collection getActions() {
        Collection actions = super.getActions();
        // These are appended to the collection the superclass returns, so back, forward and up
        // follow its own actions.
        actions.add(backAction);
        actions.add(forwardAction);
        actions.add(upAction);
        return actions;
    }

    /**
     * Number of history entries up to and including the current view, so the current entry is
     * history[historyIndex - 1]; it is 0 while the history is empty.
     */
    private int historyIndex = 0;
    /**
     * Non-zero while goTo is navigating, and addHistory records nothing then, so back and forward
     * keep the list and index they set themselves.
     */
    private int doingHistory = 0;

    private void enableActions() {
        backAction.setEnabled();
        forwardAction.setEnabled();
        upAction.setEnabled();
    }

    public void setMainView(URL view) {
        super.setMainView(view);
        // Back and forward both come through here, so the navigation runs inside goTo and is kept
        // out of the history.
        goTo(view);
    }


    private void goTo(URL view) {
        doingHistory++;
        navigate(view, 0, new NullAbortListener());
        doingHistory--;
    }

    /**
     * Return the ComponentView which is currently being used by the top presenter.
     * 
     * @return the viewed ComponentView
     */
    public ComponentView getView() {
        Presenter presenter = getTopPresenter();
        if (presenter != null) {
            if (presenter.getModel() instanceof ComponentView) {
                return (ComponentView) presenter.getModel();
            }
        }
        return null;
    }

    private InformationElement getParentView() {
        ComponentView componentView = getView();
        if (componentView != null) {
            return NavigationUtilities.getParentView(componentView, componentView.getInformationType());
        }
        return null;
    }

    /**
     * Back action over the view history.
     * 
     */
    private class BackAction extends BrowserAction {

        private static final long serialVersionUID = 1840703881493344569L;

        public BackAction(SwingPresentation backButton) {
            super(null, "Back");
            setEnabled(false);
        }

        public void run() {
            // The index is moved back first: with three entries and index 3 it becomes 2, and the
            // view shown is history[1]. The action is enabled only when the index is above 1, so
            // the read never goes below 0.
            historyIndex--;
            URL target = (URL) history.get(historyIndex - 1);
            setMainView(target);
        }

        void setEnabled() {
            setEnabled(historyIndex > 1);
        }

    }

    private class ForwardAction extends BrowserAction {

        private static final long serialVersionUID = -7098317910414678156L;

        public ForwardAction(SwingPresentation backButton) {
            super(null, "Forward");

            setEnabled(false);

        }

        public void run() {
            // Reads the entry just after the current one, history[historyIndex], then moves the
            // index past it; the action is enabled only while historyIndex < size.
            URL target = (URL) history.get(historyIndex++);
            setMainView(target);
        }

        void setEnabled() {
            setEnabled(historyIndex < history.size());
        }
    }

    private class UpAction extends BrowserAction {

        private static final long serialVersionUID = -1573630820324442298L;
        URL up;

        public UpAction(SwingPresentation backButton) {
            super(null, "Up");
            setEnabled(false);
        }

        public void setEnabled() {
            // Recomputed on each history update from the parent of the current ComponentView; the
            // action is enabled only when a parent URL is found.
            up = Base.getUrl(getParentView());
            setEnabled((up != null) ? true : false);

        }

        public void run() {
            // Navigates directly rather than through goTo, so doingHistory stays 0 during this
            // navigation.
            navigate(up, 0, new NullAbortListener());
        }

    }

    private void addHistory(URL view) {
        if (view != null && (doingHistory == 0)) {
            // If we are naviagting to new view in preference to the pending forward, remove all of those in scope.
            while (history.size() > historyIndex) {
                // Choosing a new view drops the forward entries: with five entries and index 2,
                // the entries at positions 2 to 4 are removed.
                history.remove(historyIndex);
            }
            // only add if last view different from this one.
            if (history.isEmpty() || !history.lastElement().equals(view)) {
                // Limit stack size.
                while (history.size() > MAX_HISTORY) {
                    // Trimming happens before the add, so the list can hold MAX_HISTORY + 1
                    // entries: at 21 one entry is dropped and the new view brings it back to 21.
                    history.remove(0);
                }
                history.add(view);
                // After the truncation and the add, the new view is the last entry and so becomes
                // the current one.
                historyIndex = history.size();
            }
        }

        // Runs even when nothing was recorded, so the action states follow the current view and
        // index.
        enableActions();

    }

    private URL getStepbackHistoryItem() {
        // The entry just behind the current view; callers must make sure historyIndex >= 2.
        return (URL) history.get(historyIndex - 2);
    }

    private URL currentURL = null;

    public URL getCurrentURL() {
        return currentURL;
    }

    public void setCurrentURL(URL currentURL) {
        this.currentURL = currentURL;
    }

    public void doStepback() {
        // Steps back only when the back action is enabled, that is when historyIndex > 1;
        // otherwise the call does nothing.
        if (backAction.isEnabled()) {
            backAction.actionPerformed(null);
        }
    }

    public void stepbackTo(URL url) {
        if (url == null)
            return;
        URL currentViewUrl = getCurrentURL();
        // With no current URL there is nothing to compare against, so the target is shown
        // directly.
        if (currentViewUrl == null) {
            setCurrentURL(url);
            setMainView(url);
        } else {
            if (UrlUtilities.equalsUrl(currentViewUrl, url)) {
                return;
            } else {
                setCurrentURL(url);
                // Reached only when a current URL is set; the previous entry is read only when at
                // least two history entries lie behind the current view.
                URL stepbackUrl = historyIndex >= 2 ? getStepbackHistoryItem() : null;
                // A target equal to the entry behind the current view is reached by stepping back
                // instead of being added again; for example, history [A, B, C] at index 3 with url
                // B triggers the back action.
                if (stepbackUrl != null && UrlUtilities.equalsUrl(stepbackUrl, url)) {
                    doStepback();
                } else {
                    setMainView(url);
                }
            }
        }
    }

}
