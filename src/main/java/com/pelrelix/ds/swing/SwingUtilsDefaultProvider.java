/*
 * Shows each pane with showDlg and returns true only when its value equals Integer 0; null or any
 * other value gives false.
 */
package com.pelrelix.ds.swing;

import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;

public class SwingUtilsDefaultProvider implements SwingUtilsProvider {

	public boolean showModalDialog(GrOptionPane p) {
		p.showDlg();
		return Integer.valueOf(0).equals(p.getValue());
	}

	public boolean showModalDialog(BrowserOptionPane pane) {
		pane.showDlg();
		return Integer.valueOf(0).equals(pane.getValue());
	}
}
