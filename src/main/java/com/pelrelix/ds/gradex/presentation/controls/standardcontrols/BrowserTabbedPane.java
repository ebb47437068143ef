/*
 * Tabbed pane whose only constructor applies the standard font from SwingDeliveryUI through init;
 * everything else keeps the JTabbedPane defaults.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import javax.swing.JTabbedPane;

public class BrowserTabbedPane extends JTabbedPane{
    
	private static final long serialVersionUID = -2386713443473113614L;

	public BrowserTabbedPane() {
	    init();
	}
	

	private void init(){
	    setFont(SwingDeliveryUI.getStandardFont());
	}
}
