package com.bosch.gradex.component;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.AbstractSwingComponentPresenter;
import com.pelrelix.ds.gradex.authoring.SwingComponentPresenter;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.statusbar.ShortTestToolStatusBar;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.service.navigation.NavigationHandler;
import com.pelrelix.ds.gradex.statusbar.StatusBar;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.util.Disposable;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Shows the status bar items of a component (its StatusBar children), each through its
 * SwingComponentPresenter with this presenter as parent. A click on an item (PROPERTY_NAVIGATE_TO)
 * navigates to what it stands for: the short test it refers to, else the first tactic of the model
 * named as the item without "StatusBar", or that and "Tool" (CustomerComplaintStatusBar: the CustomerComplaintTool).
 * It stays until it is disposed.
 */
public class StatusBarSwingPresenter extends PresenterSupport implements PropertyChangeListener {

    /**
     * Both lists are kept so that dispose can release the presenters and detach the listeners.
     */
    private final List<AbstractSwingComponentPresenter> itemPresenters = new ArrayList<>();

    private final List<StatusBar> items = new ArrayList<>();

    protected void present() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The model must be a ContainerAtom. An item whose customizer is not an
        // AbstractSwingComponentPresenter is skipped entirely and gets no listener.
        for (StatusBar item : ((ContainerAtom) model).getEnabledContents(StatusBar.class)) {
            Object p = getSession().createCustomizer(item, SwingComponentPresenter.class);
            if (p instanceof AbstractSwingComponentPresenter) {
                AbstractSwingComponentPresenter presenter = (AbstractSwingComponentPresenter) p;
                presenter.setObject(item);
                presenter.setContext(context);
                presenter.setParentSwingPresenter(this);
                itemPresenters.add(presenter);
                item.addPropertyChangeListener(StatusBar.PROPERTY_NAVIGATE_TO, this);
                items.add(item);
                // The model is passed only when it is a tactic, otherwise null.
                bar.add(presenter.getContent(model instanceof TacticModel ? (TacticModel) model : null));
            }
        }
        addContent(bar);
    }

    public void propertyChange(PropertyChangeEvent event) {
        // The clicked item is taken from the event's new value, not its source.
        GrAtom item = (GrAtom) event.getNewValue();
        Object target = item instanceof ShortTestToolStatusBar ? ((ShortTestToolStatusBar) item).getShorttesttoolAsShortTestTool()
                : find(root(item), item.getClass().getSimpleName().replace("StatusBar", ""));
        // Without a target, or with a target that has no URL, the click does nothing.
        if (target instanceof GrAtom && ((GrAtom) target).getUrl() != null) {
            // a click comes on the event thread; navigating aborts the screens shown, on the work thread
            WorkUtilities.runLater(() -> getPresentation().navigate(((GrAtom) target).getUrl(), NavigationHandler.OPTION_NONE, new NullAbortListener()));
        }
    }

    private static GrAtom root(GrAtom atom) {
        return atom.getOwner() == null ? atom : root(atom.getOwner());
    }

    private static TacticModel find(Object atom, String name) {
        // A matching tactic is returned before its own children are searched; a non-matching one
        // is still searched as a container.
        if (atom instanceof TacticModel && (atom.getClass().getSimpleName().equals(name) || atom.getClass().getSimpleName().equals(name + "Tool"))) {
            return (TacticModel) atom;
        }
        if (atom instanceof ContainerAtom) {
            for (Object child : ((ContainerAtom) atom).getEnabledContents()) {
                TacticModel found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The item presenters are disposed and the listeners removed, so the items no longer call this
     * presenter; then the superclass is disposed.
     */
    public void dispose() {
        for (AbstractSwingComponentPresenter p : itemPresenters) {
            if (p instanceof Disposable) {
                ((Disposable) p).dispose();
            }
        }
        itemPresenters.clear();
        for (StatusBar item : items) {
            item.removePropertyChangeListener(StatusBar.PROPERTY_NAVIGATE_TO, this);
        }
        items.clear();
        super.dispose();
    }
}
