package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.component.Component;
import com.pelrelix.ds.gradex.dtcReader.common.CCIItem;
import com.pelrelix.ds.gradex.dtcReader.common.ShortTestNavigatable;

import java.util.regex.Pattern;

/**
 * creates the elements of the EcuSelectionList
 *
 */
public class EcuSelectionElement
{	

    /**
     * Resource class id and entry used to build the localised LIN prefix and LIN title.
     */
    private static final int CLSID = 3397;
	private static final int RES_LIN = 1;
	
	/** Prefix for LIN ECU name */
	protected static final String LIN_ECU_PREFIX
	    = Res.get(CLSID, RES_LIN, new Object[] {""});
	
	/** default indent string */
	private static final String DEFAULT_INDENT_STRING = "   ";
	
	/** text of the label */
	private String title;
	/** ecu/dtc which will be navigated */
	private Component navigationTarget;
	/** true, ecu/dtc is found by a search */
	private boolean isFound;
	/** icon in the list next to the entry */
	private CCIItem cciIcon;
	/** the pattern if the ecu/dtc has been found */
	private Pattern isFoundBy;
    /** flag which identifies the ecu object as a LIN ecu */
    private boolean isLin;
	
	/**
	 * Constructor (creates an element of the EcuSelectionList)
	 * 
	 * @param navigatableComponent - a navigatable ecu object
	 */
	public EcuSelectionElement(ShortTestNavigatable navigatableComponent) 
	{
		// The title is computed once, so a later change of the component's name is not reflected.
		title = getTitleString(navigatableComponent);
		navigationTarget = navigatableComponent.getNavigateComponent();
		isFound = navigatableComponent.getFindStatus();
		isFoundBy = navigatableComponent.getFindPattern();
		// Elements without CCI data have no icon, and getCciItem returns null for them.
		if (navigatableComponent.getCCIData() != null) {
			cciIcon = new CCIItem(navigatableComponent.getCCIData());
		}
        // ECU type 2 denotes a LIN ecu
        if (navigatableComponent.getEcuType() == 2)
        {
            isLin = true;
        }
	}

	/**
	 * returns the text for the ecu list
	 */
	public String toString()
	{
		return title;
	}
	
    /**
     * returns the title of the list entry
     */
    public String getTitle()
    {
        return title;        
    }
    
    /**
     * Returns the title if the list element is a LIN ECU,
     * otherwise the empty string is returned.
     * 
     * @return title if the element is a LIN ECU, otherwise "".
     */
    public String getLinName()
    {
        // Only LIN elements give a name; all others give the empty string.
        return isLin() ? getTitle() : "";         
    }
	
	/**
	 * returns the ecu/dtc
	 * 
	 * @return ecu/dtc
	 */
	public Component getNavigationTarget()
	{
		return navigationTarget; 
	}
	
	/**
	 * returns the status of the search for the ecu/dtc
	 * 
	 * @return true, if found
	 */
	public boolean getFindStatus()
	{
		return isFound;
	}

	/**
	 * returns the pattern that was used for the search
	 * 
	 * @return the search pattern
	 */
	public Pattern getFoundBy()
	{
		return isFoundBy; 
	}

	/**
	 * returns the CCI icon in the list next to the entry 
	 * 
	 * @return the CCI icon
	 */
	public CCIItem getCciItem()
	{
		return cciIcon; 
	}

	/**
	 * creates the text for the list entry of the ecu/dtc; LIN ecus are
	 * indented and get the LIN prefix
	 * 
	 * @param ecuObject - a navigatable ecu object
	 * @return the text for the list entry
	 */
	private String getTitleString(ShortTestNavigatable ecuObject)
	{
		String ecuName = ecuObject.getName().getLocalisedString();
		if (ecuObject.getEcuType() == 2) {
			// LIN ecus are indented by three spaces and formatted through the LIN resource entry.
			return DEFAULT_INDENT_STRING + 
		               Res.get(CLSID, RES_LIN, new Object[] {ecuName});
		}
		return ecuName;	
	}

	/**
	 * Replaces both the find flag and the pattern used for highlighting.
	 */
	public void setFindStatus(boolean value, Pattern pattern) 
	{
		isFound = value;
        isFoundBy = pattern;
	}
    
    public boolean isLin()
    {
        return isLin;
    }
}
