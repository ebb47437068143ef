/*
 * Shows and hides a busy panel that holds a message label above an indeterminate progress bar. The
 * panel is built lazily on the first showBusyScreen call and reused afterwards. Showing adds the
 * panel through addContent, and hiding removes it from the presentation.
 */
package com.pelrelix.ds.gradex.presentation.swing.presenters;

import com.pelrelix.ds.gradex.presentation.BusySwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressBar;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Presentation mechanism using Swing components for a Busy screen.
 */
public abstract class BusyScreenSwingPresenter extends AbstractSwingPresenter implements BusySwingPresenter{

    private JPanel busyPanel;

	/**
	 * The message is used only when the panel is first built; later calls with another message
	 * keep the first text.
	 */
	protected void showBusyScreen(boolean show, String initWithMessage){

       // The panel must exist before the add or remove below, so it is built even when the first
       // call hides it.
       if (busyPanel==null) createBusyPanel(initWithMessage);
       
       if (show){
           addContent(busyPanel);
       }else{
           getPresentation().removeContent(busyPanel);
       }
	}

    /**
     * Builds the busy panel once, with a label and an indeterminate progress bar.
     * @param message Message to display
     */
	private void createBusyPanel(String message) {
        if (busyPanel == null) {
            JPanel idlePanel = new JPanel(new BorderLayout());
            JPanel innerPanel = new JPanel();
            innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
            BrowserProgressBar bar = AbstractBrowserFactoryProvider.getFactory().createBrowserProgressBar(0, 0, 100);
            // The indeterminate mode animates the bar without a progress value, since the length
            // of the wait is unknown.
            bar.setIndeterminate(true);
            innerPanel.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(message), "North");
            innerPanel.add(bar);
            idlePanel.add(innerPanel, BorderLayout.CENTER);
            // Both panels take the delivery UI's panel background, so the busy screen blends with
            // the other content.
            innerPanel.setBackground(SwingDeliveryUI.getPanelBackground());
            idlePanel.setBackground(SwingDeliveryUI.getPanelBackground());
            int gap = SwingDeliveryUI.getGapBetweenFieldAndNextField();
            // The same field gap is used on all four sides as empty padding.
            idlePanel.setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
            
            // The panel is assigned only after it is fully built, so a null check means it has not
            // been created yet.
            busyPanel = idlePanel;
        }
    }    
}
