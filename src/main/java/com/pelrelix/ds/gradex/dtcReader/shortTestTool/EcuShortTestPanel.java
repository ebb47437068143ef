package com.pelrelix.ds.gradex.dtcReader.shortTestTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.DtcStatusFilter;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.common.DtcContainer;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.dtcReader.common.v3.DtcReadingToolPresenterAttributes;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EcuSelectionListener;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.SelectableEcuPanel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * EcuShortTestPanel is the main panel, in which the ecu panel and the ecu id panel
 * is attached.
 * 
 */
public class EcuShortTestPanel extends ItemShortTestPanel
{
	private EcuIdPanel idPanel; // panel which holds information and displayables
	private SelectableEcuPanel ecuPanel;
	private EcuSelectionSupport selectionHelper;
	private DtcContainer dtcContainer;
    
    private boolean isDisposed = false;
    
    /** parent group panel for current ecu */
    private GroupShortTestPanel group; 
    /** name of the LIN master */ 
    private String masterName;
    
    private static final int CLSID = 7408;
    private static final int	RES_LIN_MASTER = 1;

    
	/**
	*  Construct the ECUTest panel
	* 
	*  @param data                - The DtcContainer
	*  @param filter              - The Filter
	*  @param presenterAttributes - The presenter attributes
	*  @param groupMember         - A GroupShortTestPanel object
	*  @param showMil             - Show the Mil different from other DTCs
	*      
	**/
	public EcuShortTestPanel(DtcContainer data, DtcStatusFilter filter,
	                         DtcReadingToolPresenterAttributes presenterAttributes,
	                         GroupShortTestPanel groupMember,
	                         boolean showMil)
	{
        
        // A null master name is concatenated as the text "null" in the LIN master label.
        masterName = (data.getLinMaster() != null) ? 
                data.getLinMaster().getName() : null;
          
		// set layout manager
		setLayout(new BorderLayout());

		dtcContainer = data;
		// generate an EcuIdPanel which contains the header
		idPanel = new EcuIdPanel(data);
		// generate a SelectableEcuPanel which contains the table of DTCs
		ecuPanel = new SelectableEcuPanel(presenterAttributes);
		// The panels are built before the title, because getEcuRootSpace puts them into the
		// title's content area.
		ecuPanel.updateData(data, filter);
		// generate the title, which is the highlighted label/area
		titlePanel = new EcuTitlePanel(data, getEcuRootSpace(), showMil);

		// generate a node layer
		initWrapperPanel(groupMember);
		// ECU panel initially not selected
		setSelected(false);
	}

	/**
	* @param groupMember - A GroupShortTestPanel object 
	*/
	private void initWrapperPanel(GroupShortTestPanel groupMember)
	{
		JPanel wrapperPanel = new JPanel(new BorderLayout());
		JPanel spacePanel = new JPanel();
		spacePanel.setBackground(Color.white);

		int indent = PlusMinusButtonPanel.getPanelIndentationPixels();

		if (groupMember != null) {
			this.group = groupMember;
			spacePanel.setPreferredSize(new Dimension(indent, 10));
			wrapperPanel.add(titlePanel, BorderLayout.CENTER);
			wrapperPanel.add(spacePanel, BorderLayout.WEST);
			add(wrapperPanel, BorderLayout.NORTH);
			// The group registers this panel and later checks its fold state.
			groupMember.addEcuShortTestPanel(this);
		} else { // ECU is not placed in a Group
			add(titlePanel, BorderLayout.NORTH);
		}
	}

	/**
	* Gets the EcuPanel object
	* 
	* @return EcuPanel object 	
	**/ 
	public SelectableEcuPanel getEcuPanel()
	{
		return ecuPanel;
	}

	/**
	* The method sets the current Panel to Selected
	* 
	* @param selected - true, if the panel is selected - otherwise false 	
	**/ 
	public void setSelected(boolean selected)
	{
		titlePanel.setSelected(selected);
	}

    @Override
    public void setExpanded(boolean expanded, boolean spreadEvent, boolean scroll)
    {
        titlePanel.setExpanded(expanded, spreadEvent, scroll);
        if (group != null) {
            // The group's fold state is checked after the title has processed the expand change.
            SwingUtilities.invokeLater(() -> group.checkFoldStatus());
        }
    }
	
	/**
	* The method sets the EcuSelectionSupport.
	* 
	* @param selectionHelper   -    	
	**/ 
	public void setEcuSelectionSupport(EcuSelectionSupport selectionHelper)
	{
		this.selectionHelper = selectionHelper;
	}

	/**
	* The method creates the root panel holding the id panel and the ecu panel
	* 
	* @return JPanel with the ecu content  	
	**/ 
	protected JPanel getEcuRootSpace()
	{
		// The root space is built once and then reused.
		if (ecuRootSpace == null) {
			ecuRootSpace = new JPanel();
			ecuRootSpace.setLayout(new BorderLayout());
            // ECU type 2 denotes a LIN ecu
            if (dtcContainer.getEcuType() == 2) {    
                // creates a wrapper panel showing the name of the LIN master
                JPanel wrapperPanel = new JPanel(new BorderLayout());
                BrowserLabel masterNameLabel
                        = AbstractBrowserFactoryProvider
                        .getFactory().createBrowserLabel(
                                Res.get(CLSID, RES_LIN_MASTER)+ masterName);
                JPanel  nameOfLinsMasterPanel = new JPanel(new BorderLayout());
                nameOfLinsMasterPanel.setBackground(Color.WHITE);
                nameOfLinsMasterPanel.add(masterNameLabel);
                // adds the master name and the id panel
                wrapperPanel.add(nameOfLinsMasterPanel, BorderLayout.NORTH);
                wrapperPanel.add(idPanel, BorderLayout.CENTER);
                ecuRootSpace.add(wrapperPanel, BorderLayout.NORTH);
            } else {
            	// adds the id panel
            	ecuRootSpace.add(idPanel, BorderLayout.NORTH);
            }
			// adds the ecu panel
			ecuRootSpace.add(ecuPanel, BorderLayout.CENTER);                                             
		}
		return ecuRootSpace;
	}
	
	
    public void updateData(DtcContainer data, DtcStatusFilter filter)
    {
        idPanel.updateData(data);
        ecuPanel.updateData(data, filter);
    }
    
	/**
	* The method adds an EcuSelectionListener to the underlying EcuSelectionSupport 	
	* 
	* @param l    -    	
	**/ 
	public void addDtcSelectionLister(EcuSelectionListener l)
	{
		// setEcuSelectionSupport must be called before listeners are added or removed, or this
		// throws a NullPointerException.
		this.selectionHelper.addEcuSelectionListener(l);
	}
	
	/**
	* The method removes an EcuSelectionListener from the underlying EcuSelectionSupport 	
	* 
	* @param l    -    	
	**/ 
	public void removeDtcSelectionLister(EcuSelectionListener l)
	{
		this.selectionHelper.removeEcuSelectionListener(l);
	}

	/**
	* This method is executed, when some Actionevents from the item nodes are fired
	* 
	* @param e    -   EventObject. 	
	**/ 
	public void containerChildEventOccured(EventObject e)
	{
		// Action events with id 1002 are CCI clicks; all other action events are selection
		// toggles.
		if (e instanceof ActionEvent) {
			// event id 1002 signals a click on the CCI icon
			if (((ActionEvent)e).getID() == 1002) {
				// CCI has been clicked
				selectionHelper.fireEcuSelectionCCIClick(this, dtcContainer);

			} else {
				// selection changed through the panel
				selectionHelper.fireEcuSelectionChange(this, dtcContainer);
			}
		} else if (e instanceof ListSelectionEvent) {
			// selection changed through a double click in the ecu table
			selectionHelper.fireEcuSelectionDoubleClick(this, dtcContainer);
		}
	}
	
	public void dispose()
	{
		if (isDisposed) { return; }
		isDisposed = true;
		
		// Only the DTC panel is disposed here; the selection support is not.
		Base.dispose(ecuPanel);
	}
	
	/**
	 * @return the dtcContainer
	 */
	public DtcContainer getDtcContainer()
	{
		return dtcContainer;
	}

    @Override
    protected void updateStatusIcons()
    {
        this.getTitlePanel().updateStatusIcons();
        this.ecuPanel.updateStatusIcons();
        
    }
    

}
