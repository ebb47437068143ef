package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionEvent;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionListener;
import com.pelrelix.ds.util.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class supports the communication of an EcuShortTestPanel
 * to notify about the change of an ECU selection
 * (fired by featuring the title panel of an ecu node)
 */
public class EcuSelectionSupport implements EcuSelectionNotifiable, Disposable
{

	/** collection which holds all listener objects for selection change */
	private ArrayList listeners = new ArrayList();

	/** container object of the current selected ecu */
	private DtcContainer currentSelection = null;

	/** current selected EcuShortTestPanel */
	private EcuShortTestPanel selectedEcuPanel = null;
	
	/** flag, supports Dispose pattern */
	private boolean isDisposed = false;

	/**
	 * registers the given listener to this object
	 * 
	 * @param l new EcuSelectionListener
	 *                      
	 */
	public void addEcuSelectionListener(EcuSelectionListener l)
	{
		// A listener is added only once, even if it is registered again.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/**
	 * removes the given EcuSelectionListener
	 * 
	 * @param l EcuSelectionListener
	 *                      
	 */
	public void removeEcuSelectionListener(EcuSelectionListener l)
	{
		listeners.remove(l);
	}

	/**
	 * The selected panel is not reset, so a later selection of the same panel still deselects it.
	 */
	public void clearSelection()
	{
		if (selectedEcuPanel != null) {
			selectedEcuPanel.setSelected(false);
		}
		currentSelection = null;
	}
		
	/**
	 * informs all listeners about an event
	 * 
	 * @param event
	 *                      
	 */
	private void fireEvent(EcuSelectionEvent event)
	{
		// built in another object may get/remove during 
		// processing of the listeners information
		// -> clone the listener list 
		ArrayList clone = (ArrayList)listeners.clone();
		for (Iterator it = clone.iterator(); it.hasNext();) {
			EcuSelectionListener listener = (EcuSelectionListener) it.next();
			listener.selectionChanged(event);
		}
	}

	/**
	 * sent through the EcuShortTestPanel defines, when an
	 * ecu panel was selected
	 * 
	 * @param  source event
	 * @param  data
	 */
	public void fireEcuSelectionChange(EcuShortTestPanel source,
	                                   DtcContainer data)
	{
		DtcContainer tempData = data;
		
		// data is the same as the current selected value 
		if (currentSelection == data) {
			// expand the panel
			if (!source.isExpanded()) {
				selectedEcuPanel.setSelected(true);   
			} 
			// fold the panel 
			else { 
				selectedEcuPanel.setSelected(false); 
				tempData = null;
				selectedEcuPanel = null;
			}
		}
		// select the new panel and deselect the previous one
		else { 
			if (selectedEcuPanel != null) {
				selectedEcuPanel.setSelected(false);
			}
			source.setSelected(true);
			selectedEcuPanel = source;
		}
		// The event carries the new selection and the previous one; currentSelection is updated
		// only after all listeners have run.
		EcuSelectionEvent event 
		    = new EcuSelectionEvent(this, tempData, currentSelection);
		fireEvent(event);
		currentSelection = tempData;
	}
	
	/**
	 * called when an ecu was double clicked
	 * 
	 * @param  source
	 * @param  data
	 */
	public void fireEcuSelectionDoubleClick(EcuShortTestPanel source,
	                                        DtcContainer data)
	{
		// creates a new EcuSelectionEvent
		// (new before && old after the selection)
		EcuSelectionEvent event
		   = new EcuSelectionEvent(this, data, data);
		// built in another object may get/remove during 
		// processing of the listeners information
		// -> clone the listener list 
		ArrayList clone = (ArrayList)listeners.clone();
		for (Iterator it = clone.iterator(); it.hasNext();) {
			EcuSelectionListener listener = (EcuSelectionListener) it.next();
			listener.doubleclicked(event);
		}
	}
	
	/**
	 * sent through the EcuShortTestPanel defines, when the CCI icon
	 * was clicked
	 * 
	 * @param  source
	 * @param  data
	 */
	public void fireEcuSelectionCCIClick(EcuShortTestPanel source,
	                                     DtcContainer data)
	{
		EcuSelectionEvent event;
		// built in another object may get/remove during 
		// processing of the listeners information
		// -> clone the listener list 
		ArrayList clone = (ArrayList)listeners.clone();
		
		// other ECU selected
		if (currentSelection != data) {
			if (selectedEcuPanel != null) {
				selectedEcuPanel.setSelected(false);
			}
			source.setSelected(true);
			selectedEcuPanel = source;	
			// creates a new EcuSelectionEvent new ecu has been selected
			event = new EcuSelectionEvent(this, data, currentSelection);
			for (Iterator it = clone.iterator(); it.hasNext();) {
				EcuSelectionListener listener = (EcuSelectionListener) it.next();
				listener.selectionChanged(event);
			}
			currentSelection = data;
		}
		
		// creates a new EcuSelectionEvent -CCI has been clicked
		event = new EcuSelectionEvent(this, currentSelection,
		                              currentSelection);
		for (Iterator it = clone.iterator(); it.hasNext();) {
			EcuSelectionListener listener = (EcuSelectionListener) it.next();
			listener.cciClicked(event);
		}
	}

	public void dispose()
	{
		// A second dispose does nothing.
		if (isDisposed) { return; }
		isDisposed = true;
		
		listeners.clear();
	}
}
