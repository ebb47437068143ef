package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;

/**
 * This interface describes methods to make it possible to 
 * inform a registered EcuSelectionListener about a selection of a DTC
 * or a CCI event.
 * Implemented in EcuSelectionSupport
 */
public interface EcuSelectionNotifiable
{
	/**
	 * informs for an ECU selection change
	 * through the EcuShortTestPanel
	 * 
	 * @param  source event
	 * @param  data
	 */
	void fireEcuSelectionChange(EcuShortTestPanel source, DtcContainer data);
	
	/**
	 * informs for an ECU selection change, when a ECU was double clicked
	 * through the EcuShortTestPanel
	 * 
	 * @param  source
	 * @param  data
	 */
	void fireEcuSelectionDoubleClick
	        (EcuShortTestPanel source, DtcContainer data);
	
	/**
	 * informs for an ECU selection change, when the CCI icon was clicked
	 * through the EcuShortTestPanel
	 * 
	 * @param  source
	 * @param  data
	 */
	void fireEcuSelectionCCIClick(EcuShortTestPanel source, DtcContainer data);
}
