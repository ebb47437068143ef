/*
 * Shows the ECUs of an EcuListTactic as a selectable list inside a browser control pane, and
 * navigates to the chosen ECU's target when OK is pressed. createGUI builds the scroll pane and
 * control pane and must run before setModel, which builds a new list, registers this presenter as
 * its selection listener and puts the list into the scroll pane on the Swing event thread.
 * valueChanged keeps OK enabled only while an element is selected, and okAction reads that
 * selection to navigate.
 */
package com.pelrelix.ds.gradex.passthru;

import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.ShortTestNavigatable;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.EcuSelectionElement;
import com.pelrelix.ds.gradex.dtcReader.shortTestTool.EcuSelectionList;
import com.pelrelix.ds.gradex.exception.NullAbortListener;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlListener;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.presenters.AbstractSwingPresenter;
import com.pelrelix.ds.util.ApplicationLogger;

import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EcuListTacticSwingPresenter extends AbstractSwingPresenter
    implements PresenterControlListener, ListSelectionListener
{
    private BrowserPresenterControlPaneInDia controlPane;
    private BrowserScrollPane scrollPane = null;
    private AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();
    private EcuSelectionList list = null;
    
    private final static ApplicationLogger LOGGER =
        ApplicationLogger.getLogger(EcuListTacticSwingPresenter.class);


	protected void createGUI() {

        scrollPane = 
            AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        controlPane = 
            (BrowserPresenterControlPaneInDia)
                factory.createBrowserPresenterControlPane(this);
        controlPane.setOkVisible(1);
        // OK starts disabled because no list exists yet to select from.
        controlPane.setOkEnabled(false);
        controlPane.addPresenterControlListener(this);
        controlPane.add(scrollPane);
        addContent(controlPane);
        
    }
    
    protected void setModel()
    {
        final EcuListTactic ecuListTactic = (EcuListTactic)model;
        ShortTestNavigatable[] ecus = ecuListTactic.getEcusForDisplay();
        list = new EcuSelectionList(ecus, null);
        list.addListSelectionListener(this);
        // OK is disabled again for each new model, so a selection made in an earlier list cannot
        // leave it enabled; valueChanged turns it back on once the new list has a selection.
        controlPane.setOkEnabled(false);
        
        try {
            // invokeLater only queues the viewport change on the event thread and returns at once.
            // The catch therefore sees exceptions thrown while scheduling, not exceptions thrown
            // inside run().
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    EcuListTacticSwingPresenter.this.scrollPane.setViewportView(
                        EcuListTacticSwingPresenter.this.list);
                }
            });
        } catch (Exception e) {
            LOGGER.error("XENTRY.SHORTTESTUI.0056",
                "Error while adding a list of ECU to the presentation.", e);
        }
    }

    @Override
	public void notOkAction(PresenterControlEvent event) {
	}

    @Override
	public void okAction(PresenterControlEvent event) {
    	Component target = null;
    	// The selected value is cast to EcuSelectionElement. OK is enabled only while the list has
    	// a selection, so a selected element is expected when this action fires.
    	target = ((EcuSelectionElement)(list.getSelectedValue())).getNavigationTarget();
    	// Navigation goes to the target's URL with 0 and a NullAbortListener.
    	getPresentation().navigate(target.getUrl(), 0, new NullAbortListener());
	}

    @Override
	public void valueChanged(ListSelectionEvent e) {
    	// OK is enabled only while the current list has a selected element.
    	controlPane.setOkEnabled(!list.isSelectionEmpty());    	
	}
}
