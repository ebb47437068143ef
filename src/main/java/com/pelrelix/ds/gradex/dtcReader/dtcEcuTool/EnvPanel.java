package com.pelrelix.ds.gradex.dtcReader.dtcEcuTool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.asam3d.paramtype.IECUSpecificGroupingFolder;
import com.pelrelix.ds.gradex.dtcReader.common.ContainerChildEventReceiver;
import com.pelrelix.ds.gradex.dtcReader.common.DtcResult;
import com.pelrelix.ds.gradex.dtcReader.common.EnvironmentDataContainer;
import com.pelrelix.ds.gradex.dtcReader.common.PlusMinusButtonPanel;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTableInDia;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.threadlogger.ThreadLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * UI for env data to be displayed
 */
public class EnvPanel extends JPanel implements ContainerChildEventReceiver {
	private JPanel container = null;
	//
	private EnvironmentalDataModel ecuSpecEnvDataModel = null;
	private EnvironmentalDataModel timeSpecEnvDataModel = null;
	private FaultDataModel faultSetDataModel = null;
	private FaultDataModel faultTestDataModel = null;
	private Map<IECUSpecificGroupingFolder, EnvironmentalDataModel> envGroupModels= new LinkedHashMap<>(); 
	// resource class id and logger
	private static final int CLSID = 2449;
	private static ApplicationLogger logger = null;

	// constructor
	/**
	 * constructor creates the env panel GUI with all submenus  
	 * @param dtc DtcResult from which all data is taken
	 */
	public EnvPanel(DtcResult dtc) {
		ThreadLoggerFactory.getInstance().startLogItem("EnvPanel_constructor");
		container = createGUIContainer(dtc);
		add(container, BorderLayout.NORTH);
		ThreadLoggerFactory.getInstance().stopLogItem("EnvPanel_constructor");
	}

	// the following section shall be dedicated to the creation of the env panel GUI

	// create the main panel (called only once in the beginning)
	/**
	 * create the main panel, called only once in the beginning
	 * @param dtc Dtc from which all data is taken
	 * @return the created JPanel
	 */
	protected JPanel createGUIContainer(DtcResult dtc) {
		// The layout is set before createMainPanel's result is added at BorderLayout.NORTH by the
		// constructor.
		this.setLayout(new BorderLayout());
		
		List<EnvironmentDataContainer> ecuSpecEnvContainers = new ArrayList<EnvironmentDataContainer>();
		List<EnvironmentDataContainer> timeSpecEnvContainers = new ArrayList<EnvironmentDataContainer>();
		try {
			// If reading the data fails, the lists stay empty, so the panel is still built, just
			// without environment tables.
			ecuSpecEnvContainers = filterHiddenEnvData(dtc.getEcuSpecificEnvironmentData());
			timeSpecEnvContainers = filterHiddenEnvData(dtc.getTimeSpecificEnvironmentData());
		} catch (CommunicationException e) {
			getLogger().debug(e, e);
		}
		// Separation runs after the hidden-data filter and removes grouped entries from
		// ecuSpecEnvContainers, so the ungrouped model built next only holds entries without a
		// group.
		envGroupModels = createEnvGroupModels(separateEnvGroups(ecuSpecEnvContainers));
		ecuSpecEnvDataModel = new EnvironmentalDataModel(ecuSpecEnvContainers);
		timeSpecEnvDataModel = new EnvironmentalDataModel(timeSpecEnvContainers);
		faultSetDataModel = new FaultDataModel(dtc.getFaultSetConditions());
		faultTestDataModel = new FaultDataModel(dtc.getFaultTestConditions());
		return createMainPanel();
	}

	/**
	 * create a map containing the groups (key) and environmental data containers belonging to them. All env data which belongs to a group is removed from env data List
	 * @param ecuSpecEnvContainers list with all env data. Any env data which belongs to a group will be removed from the list
	 * @return a map containing all spec env data groups and the data corresponding to a group in matching map entries
	 */
	private Map<IECUSpecificGroupingFolder, List<EnvironmentDataContainer>> separateEnvGroups(List<EnvironmentDataContainer> ecuSpecEnvContainers) {
		// A LinkedHashMap keeps groups in the order their first member appears in the list, which
		// is the order their tables are later stacked in the panel.
		Map<IECUSpecificGroupingFolder, List<EnvironmentDataContainer>> envGroups = new LinkedHashMap<IECUSpecificGroupingFolder, List<EnvironmentDataContainer>>();
		for (Iterator<EnvironmentDataContainer> it = ecuSpecEnvContainers.iterator(); it.hasNext();) {
			EnvironmentDataContainer environmentDataContainer = it.next();
			if(environmentDataContainer.isInGroup()){
				IECUSpecificGroupingFolder key=environmentDataContainer.getGroup();
				if(envGroups.containsKey(key)){
					// add to existing list
					envGroups.get(key).add(environmentDataContainer);
				} else {
					// 	create new list and add
					List<EnvironmentDataContainer> list = new ArrayList<>();
					list.add(environmentDataContainer);
					envGroups.put(key, list);
				}
				// Removal goes through the iterator because the list is changed while it is
				// walked; removing through the list itself here would make the next it.next()
				// fail.
				it.remove(); /* Use Iterator.remove instead to avoid ConcurrentModificationException. */
			}
		}
		return envGroups;
	}
	
	/**
	 * create for each spec env data group a table model, collected in a map with the group as key and its table model as value;
	 * a group that already has a model keeps it with the new data, so the table showing it follows
	 * @param envGroups spec env data Map , containing group as Key and list of containing members in mapping list elements
	 * @return a Map containing group as Key and the group's table model as value
	 */
	private Map<IECUSpecificGroupingFolder, EnvironmentalDataModel> createEnvGroupModels(Map<IECUSpecificGroupingFolder, List<EnvironmentDataContainer>> envGroups){
		// Insertion order of envGroups is kept, so group tables follow the same order as the
		// groups were found.
		Map<IECUSpecificGroupingFolder, EnvironmentalDataModel> models= new LinkedHashMap<>();
		for (Iterator<Map.Entry<IECUSpecificGroupingFolder,List<EnvironmentDataContainer>>> it = envGroups.entrySet().iterator(); it.hasNext();) {
			Map.Entry<IECUSpecificGroupingFolder, List<EnvironmentDataContainer>> group = it.next();
			EnvironmentalDataModel model = envGroupModels.get(group.getKey());
			if (model == null) {
				model = new EnvironmentalDataModel(group.getValue());
			} else {
				model.setData(group.getValue());
			}
			models.put(group.getKey(), model);
		}
		
		
		return models;
	}
	
	
	/**
	 * create the main panel containing all sub panels for the current data
	 * @return the created JPanel
	 */
	private JPanel createMainPanel() {
		JPanel panel = new JPanel();
		BoxLayout containerLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(containerLayout);
		
		// isEmpty counts rows whose own isEmpty is false, so a section whose containers all report
		// empty gets no title at all.
		if(!this.ecuSpecEnvDataModel.isEmpty()){
			addToContainer(getEcuSpecEnvDataTitlePanel(), getSpecificTable(this.ecuSpecEnvDataModel), panel);
		}
		
		for (Iterator<Map.Entry<IECUSpecificGroupingFolder,EnvironmentalDataModel>> it = envGroupModels.entrySet().iterator(); it.hasNext();) {
			Map.Entry<IECUSpecificGroupingFolder, EnvironmentalDataModel> groupModel = it.next();
			addToContainer(getEcuSpecEnvDataGroupTitlePanel(groupModel.getKey().getEnvDataTypeName()),getSpecificTable(groupModel.getValue()),panel);
		}
		// Same rule as for the ECU specific section: no title when every container reports empty.
		if(!this.timeSpecEnvDataModel.isEmpty()){
			addToContainer(getTimeSpecEnvDataTitlePanel(), getSpecificTable(this.timeSpecEnvDataModel), panel);
		}
		
		// Fault sections are added without an emptiness check; addToContainer drops them when
		// getFaultPanel returns null for zero rows.
		addToContainer(getFaultSetTitlePanel(), getFaultPanel(this.faultSetDataModel), panel);
		addToContainer(getFaultTestTitlePanel(), getFaultPanel(this.faultTestDataModel), panel);
		return panel;
	}

	/**
	 * returns the fault set conditions title panel
	 * @return a panel containing the fault set conditions title
	 */
	private JPanel getFaultSetTitlePanel() {
		// Resource keys 4 to 8 of class 2449 hold the section titles; 1 to 3 and 5 are also used
		// for column names.
		String faultSetTitle = Res.get(2449 /*EnvPanel*/, 7);
		BrowserLabel faultSetTitelLabel = new BrowserLabelInDia(faultSetTitle);
		JPanel faultSetTitlePanel = new JPanel(new BorderLayout());
		faultSetTitlePanel.add(faultSetTitelLabel, BorderLayout.CENTER);
		return faultSetTitlePanel;
	}
	/**
	 * returns the fault test conditions title panel
	 * @return a panel containing the fault test conditions title
	 */
	private JPanel getFaultTestTitlePanel() {
		String faultTestTitle = Res.get(2449 /*EnvPanel*/, 8);
		BrowserLabel faultTestTitelLabel = new BrowserLabelInDia(faultTestTitle);
		JPanel faultTestTitlePanel = new JPanel(new BorderLayout());
		faultTestTitlePanel.add(faultTestTitelLabel, BorderLayout.CENTER);
		return faultTestTitlePanel;
	}

	/**
	 * returns the time specific environment data title panel
	 * @return a panel containing the time specific environment data title
	 */
	private JPanel getTimeSpecEnvDataTitlePanel() {
		String timeTitle = Res.get(2449 /*EnvPanel*/, 6);
		BrowserLabel timeTitelLabel = new BrowserLabelInDia(timeTitle);
		JPanel timeSpecEnvDataTitlePanel = new JPanel(new BorderLayout());
		timeSpecEnvDataTitlePanel.add(timeTitelLabel, BorderLayout.CENTER);
		return timeSpecEnvDataTitlePanel;
	}

	/**
	 * returns the ECU specific environment data title panel
	 * @return a panel containing the ECU specific environment data title
	 */
	private JPanel getEcuSpecEnvDataTitlePanel() {
		String envTitle = Res.get(2449 /*EnvPanel*/, 4);
		BrowserLabel envTitleLabel = new BrowserLabelInDia(envTitle);
		JPanel ecuSpecEnvDataTitlePanel = new JPanel(new BorderLayout());
		ecuSpecEnvDataTitlePanel.add(envTitleLabel, BorderLayout.CENTER);
		return ecuSpecEnvDataTitlePanel;
	}
	/**
	 * returns the ECU specific environment data group title panel
	 * @param groupName name of the group used as title
	 * @return a panel containing the ECU specific environment data group title
	 */
	private JPanel getEcuSpecEnvDataGroupTitlePanel(String groupName) {
		BrowserLabel envTitleLabel = new BrowserLabelInDia(groupName);
		JPanel ecuSpecEnvDataGroupTitlePanel = new JPanel(new BorderLayout());
		ecuSpecEnvDataGroupTitlePanel.add(envTitleLabel, BorderLayout.CENTER);
		return ecuSpecEnvDataGroupTitlePanel;
	}

	/**
	 * returns the logger
	 * @return the logger used in this class
	 */
	private static ApplicationLogger getLogger() {
		if (logger == null) {
			logger = ApplicationLogger.getLogger(EnvPanel.class);
		}
		return logger;
	}

	// the following section shall be dedicated to updating data in the environment panel

	/**
	 * this ist the main method to initiate the update procedure on the env panel
	 * @param dtc Dtc on which all data for the update procedure is taken
	 */
	public void updateData(DtcResult dtc) {
		List<EnvironmentDataContainer> ecuSpecEnvContainers = new ArrayList<>();
		List<EnvironmentDataContainer> timeSpecEnvContainers = new ArrayList<>();
		
		try {
			// On failure both lists stay empty and the update goes on with no environment data.
			ecuSpecEnvContainers = filterHiddenEnvData(dtc.getEcuSpecificEnvironmentData());
			timeSpecEnvContainers = filterHiddenEnvData(dtc.getTimeSpecificEnvironmentData());
		} catch (CommunicationException e) {
			getLogger().debug(e, e);
		}
		// The sections shown before the update, to see one appear or vanish at an equal count.
		List<Object> shownSections = getShownSections();
		// Groups shown before keep their models, so their existing tables show the new data.
		envGroupModels = createEnvGroupModels(separateEnvGroups(ecuSpecEnvContainers));
	
		List<String> faultSetConditions = dtc.getFaultSetConditions();
		List<String> faultTestConditions = dtc.getFaultTestConditions();

		this.ecuSpecEnvDataModel.setData(ecuSpecEnvContainers);
		this.timeSpecEnvDataModel.setData(timeSpecEnvContainers);
		this.faultSetDataModel.setData(faultSetConditions);
		this.faultTestDataModel.setData(faultTestConditions);

		// One sub panel is expected per group and per non-empty list, matching what
		// createMainPanel adds, since addToContainer skips tables with no rows.
		int expectedPanelsCount = this.envGroupModels.size()
				+ (ecuSpecEnvContainers.isEmpty() ? 0 : 1)
				+ (timeSpecEnvContainers.isEmpty() ? 0 : 1)
				+ (faultSetConditions.isEmpty() ? 0 : 1)
				+ (faultTestConditions.isEmpty() ? 0 : 1);
		// The main panel is rebuilt only when the number of sub panels or the sections shown change;
		// otherwise the models updated above are shown in the existing tables.
		if ( expectedPanelsCount != container.getComponentCount() || !shownSections.equals(getShownSections())) { // how many sub panels does the main panel have?
			this.remove(container); // only remove if necessary
			container = createMainPanel(); // only create if necessary
			this.add(container, BorderLayout.NORTH);
		}
		this.updateUI();
	}
	
	/**
	 * the sections createMainPanel shows for the models' data: the groups, then whether each other section is left out
	 * @return the groups followed by one flag per other section, true where it is left out
	 */
	private List<Object> getShownSections() {
		List<Object> sections = new ArrayList<Object>(envGroupModels.keySet());
		Collections.addAll(sections, ecuSpecEnvDataModel.isEmpty(), timeSpecEnvDataModel.isEmpty(),
				faultSetDataModel.getRowCount() == 0, faultTestDataModel.getRowCount() == 0);
		return sections;
	}

	/**
	 * this method calls {@link javax.swing.JPanel.getComponentCount()} of {@link javax.swing.JPanel} container
	 * @return true if there is content in this panel, false otherwise
	 */
	public boolean hasContent(){
		// True only while the main panel holds at least one collapsible section.
		if(container.getComponentCount()>0){
			return true;
		}
		else{
			return false;
		}
	}

	// the following section shall be used for lowlevel GUI stuff

	/**
	 * adds a collapsible panel with the given title and table to the given panel, if there is a table
	 * @param titlePanelPar the title panel
	 * @param ecuTablePanel the table panel, nothing is added if null
	 * @param panel the panel to add to
	 */
	protected void addToContainer(JPanel titlePanelPar,JPanel ecuTablePanel, JPanel panel) {

		// A null table means the section had no rows, so neither title nor table is added.
		if (ecuTablePanel != null) {
			panel.add(new PlusMinusButtonPanel(titlePanelPar, ecuTablePanel));
		}
	}

	/**
	 * creates a JPanel containing a table of all fault data found on this ECU 
	 * @param faultsTableModel  model for the fault data
	 * @return the created JPanel, or null if there are no rows
	 */
	protected JPanel getFaultPanel(TableModel faultsTableModel){
		// Returning null for an empty model lets addToContainer leave the whole section out.
		if (faultsTableModel.getRowCount() == 0) {
			return null;
		}
		BrowserTableInDia table = new BrowserTableInDia(faultsTableModel);
		table.setRowSelectionAllowed(false);
		table.setBorder(new LineBorder(Color.black));
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(table, BorderLayout.CENTER);
		return tablePanel;
	}

	/**
	 * returns the ECU specific environment data table
	 * @param specEnvContainersTableModel the model for the specific env data container
	 * @return a panel containing the ECU specific environment data, or null if there are no rows
	 */
	private JPanel getSpecificTable(TableModel specEnvContainersTableModel) {
		
		// An empty model yields null so the section and its title are skipped.
		if (specEnvContainersTableModel.getRowCount() == 0)
			return null;
		BrowserTable table = AbstractBrowserFactoryProvider.getFactory().createBrowserTable(specEnvContainersTableModel);
		JTableHeader header = table.getTableHeader();
		
		table.setRowSelectionAllowed(false);
		
		table.setBorder(new LineBorder(Color.black));
		header.setBorder(new LineBorder(Color.black));

		return createTablePanel(table);
	}

	/**
	 * creates a JPanel containing the introduction columns and the table with the values under it
	 * @param table   our project's table
	 * @return a JPanel containing the introduction columns and the table with the values under it
	 */
	private JPanel createTablePanel(BrowserTable table) {
		JPanel tablePanel = new JPanel(new BorderLayout());
		// The header is added by hand because the table is not inside a scroll pane, which would
		// otherwise show it.
		tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
		tablePanel.add(table, BorderLayout.CENTER);
		return tablePanel;
	}
	
	// ContainerChildEventReceiver implementation
	/**
	 * child events are ignored
	 */
	@Override
	public void containerChildEventOccured(EventObject e) {
	}

	/**
	 * Keeps only containers marked visible in the GUI, in their original order; the input list is
	 * not changed.
	 */
	private List<EnvironmentDataContainer> filterHiddenEnvData(List<EnvironmentDataContainer> envDataList) {
		List<EnvironmentDataContainer> result = new ArrayList<EnvironmentDataContainer>(envDataList.size());
		for(EnvironmentDataContainer edc : envDataList){
			if(edc.isGuiVisible()){
				result.add(edc);
			}
		}
		return result;
	}

	/**
	 * used internally by EnvPanel for data display
	 */
	private static class EnvironmentalDataModel extends DefaultTableModel {
		// member
		private List<EnvironmentDataContainer> data = null; // to get data for JTable
		private String[] columns; // to get title
		// constructor
		/**
		 * constructor creates an environmental data model
		 * @param data list of environmental data as DataContainer
		 */
		protected EnvironmentalDataModel(List<EnvironmentDataContainer> data) {
			setData(data);
			setupColumns();
		}
		/**
		 * sets the data shown by this model
		 * @param data list of environmental data as DataContainer
		 */
		public void setData(List<EnvironmentDataContainer> data) {
			this.data = data;
			fireTableDataChanged();
		}
		// table properties for JTable
		/**
		 * counts and returns three columns
		 * @return the number of columns in the table
		 */
		public int getColumnCount() {
			// Three columns: name, first value and last value, as in getValueAt.
			return 3;
		}
		/**
		 * returns the number of data entries
		 * @return the number of data entries
		 */
		public int getRowCount() {
			if (data!= null)
				return data.size();
			else return 0;
		}
		/**
		 * returns the content of the given cell
		 * @param rowIndex row of the data entry
		 * @param columnIndex 0 for the name, 1 for the first value, otherwise the last value
		 * @return the cell content, or null if there is no data
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (data!= null) {
				// rowIndex must be below getRowCount, or the list throws.
				EnvironmentDataContainer row = data.get(rowIndex);
				if (columnIndex==0) {
					return row.getName();
				} else if(columnIndex==1) {
					return row.getFirstValueAsString();
				} else {
					// Any column index other than 0 and 1 returns the last value.
					return row.getLastValueAsString();
				}
				
			}
			return null;
		}

		/**
		 * Test if all containers are empty
		 * 	@return true if all containers are empty, false otherwise
		 */
		public boolean isEmpty() {
			for (int i = 0; i < this.getRowCount(); i++) {
				// data cannot be null here because getRowCount is 0 for null data and the loop
				// does not run.
				EnvironmentDataContainer row = data.get(i);
				if (!row.isEmpty()) {
					return false;
				}
			}
			
			return true;
		}
		
		/**
		 * setup the name of the columns to be shown
		 */
		private void setupColumns() {
			columns = new String[3];
			columns[0] = Res.get(2449 /*EnvPanel*/, 1);
			columns[1] = Res.get(2449 /*EnvPanel*/, 2);
			columns[2] = Res.get(2449 /*EnvPanel*/, 3);

		}
		/**
		 * returns the name of the column
		 * @param column number of the column
		 * @return name of the column as String
		 */
		public String getColumnName(int column) {
			// column must be 0 to 2, the size of the columns array.
			return columns[column];
		}
		/**
		 * the returned table is never editable
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * used internally by EnvPanel for data display
	 */
	protected static class FaultDataModel extends DefaultTableModel {
		// member
		private List<String> data = null; // to get data for JTable
		private String[] columns;         // to get title
		// constructor
		/**
		 * constructor creates a fault data model
		 * @param data fault data as List of Strings
		 */
		protected FaultDataModel(List<String> data) {
			setData(data);
			setupColumns();
		}
		/**
		 * sets the data shown by this model
		 * @param data fault data as List of Strings
		 */
		public void setData(List<String> data) {
			this.data = data;
			fireTableDataChanged();
		}
		// table properties for JTable
		/**
		 * the table has always 1 column
		 */
		public int getColumnCount() {
			return 1;
		}
		/**
		 * returns the number of data entries
		 * @return the number of data entries
		 */
		public int getRowCount() {
			if (data!= null)
				return data.size();
			else return 0;
		}
		/**
		 * returns the string at the given position as object
		 * @param rowIndex number of a row
		 * @param columnIndex number of a column
		 * @return string of Fault data on position [rowIndex][columnIndex]
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (data!= null)
				return data.get(rowIndex);
			return null;
		}
		/**
		 * sets the name for the first and only column
		 */
		private void setupColumns() {
			columns = new String[1];
			// The single column title comes from resource key 5.
			columns[0] = Res.get(2449 /*EnvPanel*/, 5);
		}
		/**
		 * returns name of the first column
		 * @param column number of the column whose name is searched
		 * @return name of the column
		 */
		public String getColumnName(int column) {
			// Only column 0 is valid; any other index throws.
			return columns[column];
		}
		/**
		 * the table is never editable
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}

	}
}
