package com.pelrelix.ds.gradex.dcCvnFeedback;

import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserButtonInDia;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class realizes button for creating a single fax.<br> 
 * This buttons is enabled if and only if at least one row of the table is selected
 *
 * @see javax.swing.JButton
 */
public class CreateSingleFaxButton extends BrowserButtonInDia {

	private BrowserTable tab;

	/**
	 * Class constructor
	 * 
	 * @param  title   String Is set as buttons's title
	 * @param  table   BrowserTable the table of the current presenter 
	 */
	CreateSingleFaxButton(final String title, final BrowserTable table) {
		super(title);
		tab = table;
		// The listener keeps the button's enabled state in step with the selection; the presenter
		// also disables it at creation, so it stays off until a row is picked.
		tab.getSelectionModel().addListSelectionListener(
		new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// ignore extra messages
				if (e.getValueIsAdjusting()) {
					return;
				}
				// getSelectedRow returns -1 when nothing is selected, which also happens after the
				// selection is cleared.
				if (tab.getSelectedRow() == -1) { // no row selected
					setEnabled(false);
				} else {
					setEnabled(true);
				}
			}
		});
	}
}
