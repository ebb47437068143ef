package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;

/**
 * Panel showing selectable DTCs 
 */
public class SelectableEcuPanel extends EcuPanel {

	private DTCSelectionSupport selectionHelper = new DTCSelectionSupport();
	
	/**
	 * Constructor of SelectableEcuPanel
	 * @param presenterAttributes attributes passed to the EcuPanel
	 */
	public SelectableEcuPanel(DtcReadingToolPresenterAttributes presenterAttributes) {
		super(presenterAttributes);
		
	}
	
	/**
	 * Method for returning selection support of this panel
	 * @return DTCSelectionSupport as helper class for selecting DTCs
	 */
	public DTCSelectionSupport getDTCSelectionSupport() {
		return selectionHelper;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The selection helper is disposed after the parent panel, so it stays available while the
		// parent disposes its DTC panels.
		Base.dispose(selectionHelper);
	}
	
	// --- delegate to DTCSelectionSupport ---
	
	/**
	 * Method for adding a new DtcSelectionListener
	 * @param l DtcSelectionListener to be added to this SelectableEcuPanel
	 */
	public void addDtcSelectionLister(DtcSelectionListener l) {
		selectionHelper.addDtcSelectionLister(l);
	}
	
	/**
	 * Method for removing a DtcSelectionListener from this SelectableEcuPanel
	 * @param l DtcSelectionListener to be removed from this SelectableEcuPanel
	 */
	public void removeDtcSelectionLister(DtcSelectionListener l) {
		selectionHelper.removeDtcSelectionLister(l);
	}
	
	// --- overrides ---
	
	@Override
	protected DtcPanel createDtcPanel(DtcContainer data, int containerIndex) {
		DtcPanel panel = super.createDtcPanel(data, containerIndex);
		// Every DTC panel created here shares this panel's single selection helper, so selection
		// listeners see all of them.
		panel.setSelectionHelper(selectionHelper);
		return panel;
	}
}
