package com.pelrelix.ds.swing;

import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;

/**
 * Shows option panes as modal dialogs and reports whether OK was chosen.
 */
public interface SwingUtilsProvider {
	/**  
	 * Shows a modal dialog for the given option pane.
	 * @param p the option pane
	 * @return true if OK was chosen
	 */
	boolean showModalDialog(GrOptionPane p);
	
	/** 
	 * Shows a modal dialog for the given browser option pane.
	 * @param pane The BrowserOptionPane.
	 * @return true if OK was chosen, otherwise false.
	 */
	boolean showModalDialog(BrowserOptionPane pane);
}
