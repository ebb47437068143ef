/*
 * Builds the Swing content for an observer item. getContent records the previous component and the
 * requester before delegating to the base class; doCreateContent and createSignalDataProvider read
 * those two fields later. doCreateContent returns a 1x1 label when the item is disabled or hidden,
 * otherwise the display of a bargraph or digital-table renderer. In both cases it schedules
 * doObserve to run later.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.interactor.RepeatTriggers;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.Component;

import javax.swing.JComponent;

public class InDiaPresenterObserverItemSwingComponentPresenter extends
        PresenterObserverItemSwingComponentPresenter {

    /**
     * Passed to InDiaDigitalTableRenderer so it can reuse a matching table panel from the previous
     * content.
     */
    private Component lastComponent;

    private TacticModel indiaRequester;

    protected SignalDataProvider createSignalDataProvider() {
        final RepeatTriggers triggers = new RepeatTriggers(2);

        TacticContext tacticContext = getPresenterContext().getTacticContext();
        return new InDiaSignalDataProvider(this, getPresenterContext(),
                getParentSwingPresenter(), tacticContext, triggers, bean,
                indiaRequester);
    }

    public JComponent getContent(TacticModel tmRequester, Component component) {

        lastComponent = component;
        indiaRequester = tmRequester;
        return super.getContent(tmRequester, component);
    }

    protected JComponent doCreateContent(TacticModel requester) {

        // Content is shown only when the bean is both enabled and visible.
        boolean visible = bean.isEnabled() && bean.getVisible();

        BrowserLabel label = null;
        if (!visible) {
            label = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
            label.setSize(1, 1);
        } else {
            setDisplayRenderer(visible, lastComponent);
        }

        // Start observing once the content has been created
        WorkUtilities.runLater(new Runnable() {
            public void run() {
                doObserve();
            }
        }, false);

        if (visible) {
            // display was assigned by setDisplayRenderer in the visible branch above.
            return display.getDisplay();
        } else {
            return label;
        }

    }

    private void setDisplayRenderer(boolean visible, Component lastComponent) {
        // build the correct display renderer if component will be visible
        if (visible) {
            // Any display type other than the bargraph, including unknown ones, gets the digital
            // table renderer.
            switch (bean.getDisplayType()) {

            case PresenterObserverItem.DISPLAY_BARGRAPH:
                display = new PresenterObserverItemSwingComponentPresenter.BargraphRenderer(this, bean);
                break;
            default:
                display = new InDiaDigitalTableRenderer(this, lastComponent);
            }
        }

    }

    public InDiaPresenterObserverItem getObserverItem() {
        return (InDiaPresenterObserverItem) super.getObserverItem();
    }

    protected void doObserve() {
        super.doObserve();
    }
}
