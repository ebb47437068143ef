package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dtcReader.common.ShortTestNavigatable;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserListInDia;

import javax.swing.SwingUtilities;

/**
 * provides an extended browser list for the ecu. The BrowserList arranges the 
 * ecu/dtc of the current displayed ecu/dtc list. Selected item depends on the 
 * current selection in the main window
 */
public class EcuSelectionList extends BrowserListInDia
{
    
	/** array of ecu list elements, which will displayed */
	private EcuSelectionElement[] listElements;

	/**
	 * constructor. Creates a selection browser list
	 * 
	 * @param ecuData  data of the ecu
	 * @param initialPreselection name of the selected ecu
	 */
	public EcuSelectionList(final ShortTestNavigatable[] ecuData,
	                        final String initialPreselection)
	{
		// The element array is built on a worker, then the list is filled and preselected on the
		// Swing thread.
		setFocusable(false);
        
        WorkUtilities.runLater(new Runnable()
        {
            public void run()
            {
                listElements = getListElementsForEcuObjects(ecuData);
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        setListData(listElements);
                        selectEcuByName(initialPreselection);
                    }});
            }
        });
	}

	/**
	 * creates the list of ecu selection elements from the ecu components
	 * 
	 * @param ecuData - the ecu objects
	 * @return the list of ecu selection elements
	 */
	private EcuSelectionElement[] getListElementsForEcuObjects(
                final ShortTestNavigatable[] ecuData)
	{
        final EcuSelectionElement[] elements
                = new EcuSelectionElement[ecuData.length];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = new EcuSelectionElement(ecuData[i]); 
		}
		return elements;
	}

	/**
	 * selects the next/previous found entry in the ecu list
	 * 
	 * @param next      - jump over an entry
	 * @param previous  - jump back over an entry
	 *                           
	 */
	public void selectFindResult(boolean next, boolean previous)
	{
	    // Before the background build finishes the array is null and the call does nothing.
	    if (listElements == null || listElements.length <= 0) { return; }

	    int selectionIndex = -1;
	    // If the current selection is not a found element, the index stays -1 and the search
	    // starts at the first found entry.
	    EcuSelectionElement currentSelection
	        = (EcuSelectionElement) getSelectedValue();
		EcuSelectionElement[] selectableElements
		    = new EcuSelectionElement[listElements.length];

		// creates the list of selectable (= found) elements
		int selIdx = 0;
		for (int i = 0; i < listElements.length; i++) {
			if (listElements[i].getFindStatus()) {
				selectableElements[selIdx] = listElements[i];
				if (listElements[i] == currentSelection) {
					selectionIndex = selIdx;
				}
				selIdx++;
			}
		}

		// the current position in the list does include the jump
		selectionIndex = countNextSelectionIndex(selectionIndex,
		                                         next, previous, selIdx);
		
		// the next ecu entry in the ecu list will be selected
		selectItem(selectableElements[selectionIndex]); 
	}

	/**
	 * selects the item in the ecu list which matches with the selected item in
	 * the main window
	 * 
	 * @param ecuName - the name of the selected ecu
	 *                        
	 */
	public void selectEcuByName(String ecuName)
	{
	    if (ecuName == null) { return; }
        // Every element with an equal title is selected; with duplicates the last one wins.
        for (int i = 0; i < listElements.length; i++) {
            if (listElements[i].getTitle().equals(ecuName)) {
                selectItem(listElements[i]);
            }
        }	    
	}

	/**
	 * selects the item in the ecu list
	 * 
	 * @param selectItem - the element to select
	 *                           
	 */
	private void selectItem(final EcuSelectionElement selectItem)
	{
		if (selectItem != null) {
		    // Selection is deferred to the Swing thread, so the list is changed only there.
		    SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    setSelectedValue(selectItem, true);                    
                }});
		}
	}	

	/**	
	 * counts the next stop position in the filtered ecu list
	 * if there is no next/previous result, the list will back set to 
	 * default position
	 * 
	 * @param aCurrentSelection - current position in the list
	 * @param next - jump over an entry
	 * @param previous - jump back over an entry
	 * @param maxCount - max elements within the filtered list
	 *
	 * @return the next stop position
	 */
	private int countNextSelectionIndex(int aCurrentSelection,
	                                    boolean next, boolean previous,
	                                    int maxCount)
	{
	    int currentSelection = aCurrentSelection;
		// Without a current position, or with neither flag, the first found entry is chosen.
		if (currentSelection != -1 && (next || previous) ) {
			if (next) {
			    currentSelection++;
			} else if (previous) {
			    currentSelection--;
			}
		} else {
		    // is needed, when a new search starts
		    // in that case aCurrentSelection = -1
		    currentSelection = 0;
		}
		
		// stepped back before the first element: wrap to the last element
		if (currentSelection < 0) {
		    // Stepping back from the first entry wraps to the last; with maxCount 3 the index
		    // becomes 2.
		    currentSelection = maxCount - 1; 
		}
		// stepped past the last element: wrap to the first element
		if (currentSelection >= maxCount) {
		    currentSelection = 0;
		}
		
		return currentSelection;
	}
}
