package com.pelrelix.ds.gradex.authoring;

import com.beltefen.indiaes.common.util.StringUtil;
import com.pelrelix.ds.gradex.asam3d.utils.AsamResponseParameterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * Class represents the table model for the InDia Digital Renderer
 */
public class DigitalRendererTableModel extends AbstractTableModel {
	/**  The icon to be used in case of constraints limits violation */
	private static final Icon WARNING_ICON = new ImageIcon(DigitalRendererTableModel.class.getResource("warning.gif"));

	/**
	 * Rows in insertion order; index i here lines up with index i in cachedIds, so both lists must
	 * grow together.
	 */
	private List<DigitalRendererTableData> data = new ArrayList<DigitalRendererTableData>();

	private InDiaDigitalTableRenderer.ColumnDefinition[] columnDefinitions;

	/**
	 * One entry per row, "" meaning not yet computed; getIdNum receives this list and may fill it.
	 */
	private ArrayList<String> cachedIds = new ArrayList<String>();

	/**
	 * Caches each observer's response parameter utilities so getValueAt asks the observer only
	 * once per item.
	 */
	private HashMap<InDiaPresenterObserverItem, AsamResponseParameterUtils> observerItemToResponseMap =
	    new HashMap<InDiaPresenterObserverItem, AsamResponseParameterUtils>();

	/**
	 * Constructor
	 *
	 * @param colDefs
	 */
	public DigitalRendererTableModel(InDiaDigitalTableRenderer.ColumnDefinition[] colDefs) {
		columnDefinitions = colDefs;
	}

	/**
	 * Get Column Definitions
	 *
	 * @return Column Definitions
	 */
	public InDiaDigitalTableRenderer.ColumnDefinition[] getColumnDefinitions() {
		return columnDefinitions;
	}

	/**
	 * Find Row by Observer
	 *
	 * @param observer Observer item to find row
	 * @return row
	 */
	public int findRow(InDiaPresenterObserverItem observer) {
		// Matches by identity, not equals, so only the exact observer instance added through
		// addSignal is found.
		for (int i = 0; i < data.size(); i++) {
			DigitalRendererTableData itemData = data.get(i);
			if (itemData.getPresenterObserverItem() == observer)
				return i;
		}
		// -1 when the observer has no row; callers must check before indexing.
		return -1;
	}

	/**
	 * Find Data by Observer
	 *
	 * @param observer Observer item to find data
	 * @return DigitalRendererTableData
	 */
	public DigitalRendererTableData findData(InDiaPresenterObserverItem observer) {
		int row = findRow(observer);
		return row >= 0 ? data.get(row) : null;
	}

	/**
	 * Gets number of columns
	 */
	@Override
	public int getColumnCount() {
		return columnDefinitions.length;
	}

	/**
	 * Gets number of rows
	 */
	@Override
	public int getRowCount() {
		return data.size();
	}

	/**
	 * Get table value at specified row and column index (can be NULL)
	 *
	 * @param rowIndex the row index
	 * @param columnIndex the column index
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		DigitalRendererTableData rowData = data.get(rowIndex);
		InDiaPresenterObserverItem presenterObserverItem = rowData.getPresenterObserverItem();
		// A null lookup result counts as a miss, so a null from the observer is fetched again on
		// every call.
		AsamResponseParameterUtils asamResponseUtils = observerItemToResponseMap.get(presenterObserverItem);
		if (asamResponseUtils == null) {
			asamResponseUtils = presenterObserverItem.getAsamResponseParameterUtils();
			observerItemToResponseMap.put(presenterObserverItem, asamResponseUtils);
		}
		SignalData signal = rowData.getSignalData();
		int columnType = columnDefinitions[columnIndex].getType();
		// Column types 0 to 5 select the cell content; any other type, or type 1 with the short
		// name column hidden, yields "".
		if (columnType == 0) { // warning state
			// The warning icon shows only when the signal exists, can be judged good or bad, and
			// is judged bad.
			if ((signal != null) && signal.isDecidableGoodBad() && !signal.isValueGood())
				return WARNING_ICON;
			return null;
		} else if ((columnType == 1) && presenterObserverItem.isShowShortnameCol()) // short name
			return SignalDataUtilities.getShortname(asamResponseUtils, presenterObserverItem);
		else if (columnType == 2) { // id, cached per row
			// Relies on addSignal having added a matching cache slot for this row.
			String cache = cachedIds.get(rowIndex);
			if (!StringUtil.isNullOrWhiteSpace(cache))
				return cache;
			else
				return SignalDataUtilities.getIdNum(rowIndex, asamResponseUtils, cachedIds);
		} else if (columnType == 3) // localised name
			return presenterObserverItem.getName().getLocalisedString();
		else if (columnType == 4) // value
			return signal;
		else if (columnType == 5) { // targets and limits
			if (signal != null)
				return signal.getTargetsAndLimitsForDisplay();
			else
				return null;
		}
		// Fallback for unknown column types and for a hidden short name column.
		return "";
	}

	/**
	 * Get column name at specified index
	 *
	 * @param column the column
	 */
	@Override
	public String getColumnName(int column) {
		return columnDefinitions[column].getName();
	}

	/**
	 * Set values ia an Observer Item
	 *
	 * @param observer the observer item
	 * @param signal the signal data
	 */
	public void setValue(InDiaPresenterObserverItem observer, SignalData signal) {
		// The observer must already have a row; for an unknown one findRow gives -1 and get
		// throws.
		int row = findRow(observer);
		DigitalRendererTableData tableData = data.get(row);
		tableData.setSignalData(signal);
		// Repaints only the one changed row.
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Adds a signal to table model
	 *
	 * @param tableData the signal data
	 */
	public void addSignal(DigitalRendererTableData tableData) {
		data.add(tableData);
		// Keeps cachedIds the same length as data so row indexes stay aligned.
		cachedIds.add("");
	}

}
