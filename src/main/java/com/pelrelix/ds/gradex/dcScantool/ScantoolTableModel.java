/*
 * Adapts rows from DCScantoolQuantityStorage to a Swing table whose column layout is fixed at
 * construction. Each column position maps to a type code from 0 to 7 in columnTypes, and
 * getValueAt dispatches on that code, so optional columns shift positions but never change types.
 * The name, nominal value, targets/limits and icon values are cached per row. initializeSignals
 * fills these caches before asking storage to update signals, and rowUpdated refreshes one row on
 * the calling thread and then posts the row event to the Swing event thread. Selection, ECU name
 * and signal id are read live from storage.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Model for the ScantoolTable
 */
public class ScantoolTableModel extends AbstractTableModel
{
	/**
	 * Resource class id passed to Res.get to look up the localized column headers.
	 */
	private static final int CLSID = 1549;

	/**
	 * Built once at class load from the delivery UI font, so the HTML name text matches the table
	 * font even if the font changes later.
	 */
	private static final String	PAGE_PRE_TAG	= "<html><head></head><body style=\"font-family:"
														+ SwingDeliveryUI.getFont().getFamily()
														+ "; font-size:"
														+ SwingDeliveryUI.getFont().getSize()
														+ "pt;\">";
	private static final String	PAGE_POST_TAG	= "</body>\n</html>";

	private static final ImageIcon	INFO_ICON				= createInfoIcon();
	private static final ImageIcon	SCHEMATIC_ICON			= createSchematicIcon();
	/**
	 * Shown in the info or schematic column when the row has no details presenter or no active
	 * schematic.
	 */
	private static final ImageIcon	BLANK_ICON				= new ImageIcon(ScantoolTableModel.class.getResource("Blank.gif"));

	private final transient DCScantoolQuantityStorage	dcsQuantityStorage;

	/**
	 * columnTypes[i] is the type code of column position i, and columnNames[i] is its header.
	 */
	private int[] columnTypes;
	private String[] columnNames;
	
	/**
	 * The caches are indexed by row and have the row count from construction as their length.
	 * Atomic arrays let refreshRowCache write entries on the updating thread while the event
	 * thread reads them.
	 */
	private final AtomicReferenceArray<String> nameCache;
	private final AtomicReferenceArray<String> nominalCache;
	private final AtomicReferenceArray<String> targetsCache;
	private final AtomicReferenceArray<ImageIcon> infoCache;
	private final AtomicReferenceArray<ImageIcon> activeSchematicCache;

	private boolean valueAsHTML;
	
	/**
	 * Creates a new Scantool table model.
	 * @param dcsqs  The storage associated with this model.
	 * @param displayECUShortNames the value indicating if the ECU short name column shall be displayed
	 * @param displayLimits the value indicating if the limits column shall be displayed
	 */
	public ScantoolTableModel(DCScantoolQuantityStorage dcsqs, boolean displayECUShortNames, boolean displayLimits, boolean valueAsHTML)
	{
		super();
		dcsQuantityStorage = dcsqs;
		this.valueAsHTML = valueAsHTML;
		// getRowCount reads the storage, so dcsQuantityStorage must be assigned before the caches
		// are sized.
		nameCache = new AtomicReferenceArray<String>(getRowCount());
		nominalCache = new AtomicReferenceArray<String>(getRowCount());
		targetsCache = new AtomicReferenceArray<String>(getRowCount());
		infoCache = new AtomicReferenceArray<ImageIcon>(getRowCount());
		activeSchematicCache = new AtomicReferenceArray<ImageIcon>(getRowCount());
		initializeColumns(displayECUShortNames, displayLimits);
	}

	
	/**
	 * Creates the ICON for the info field
	 * @return Icon for info
	 */
	private static ImageIcon createInfoIcon()
	{
		ImageIcon icon = new ImageIcon(ScantoolTableModel.class.getResource("InfoIcon.gif"));
		icon.getAccessibleContext().setAccessibleName("info");
		return icon;
	}

	/**
	 * Creates the ICON for the schematic field
	 * @return Icon for schematic
	 */
	private static ImageIcon createSchematicIcon()
	{
		ImageIcon icon = new ImageIcon(ScantoolTableModel.class.getResource("SchematicIcon.gif"));
		icon.getAccessibleContext().setAccessibleName("schematic");
		return icon;
	}

	/**
	 * Example: with both flags false the types are [0,2,3,4,5,6], six columns; with both true they
	 * are [0..7], eight columns. Columns 0, 3 and 4 have empty headers.
	 */
	private void initializeColumns(boolean displayECUShortNames, boolean displayLimits)
	{
		List<Integer> ids = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		
		ids.add(0);
		names.add("");

		if(displayECUShortNames)
		{
			ids.add(1);
			names.add(Res.get(CLSID, 1));
		}

		ids.add(2);
		names.add(Res.get(CLSID, 2));

		ids.add(3);
		names.add("");

		ids.add(4);
		names.add("");
		
		ids.add(5);
		names.add(Res.get(CLSID, 3));
		
		ids.add(6);
		names.add(Res.get(CLSID, 4));

		if(displayLimits)
		{
			ids.add(7);
			names.add(Res.get(CLSID, 6));
		}

		setNamesAndTypes(names, ids);
	}
	
	/**
	 * Names and ids are added in parallel, so the same index in both arrays describes the same
	 * column.
	 */
	private void setNamesAndTypes(List<String> names, List<Integer> ids)
	{
		columnNames = names.toArray( new String[names.size()] );
		columnTypes = new int[ids.size()];
		for(int i=0; i<ids.size(); ++i)
			columnTypes[i] = ids.get(i);
	}
	
	
	/**
	 * Every row's cache must be filled before storage is told to update, so that getValueAt never
	 * returns null for a known row.
	 */
	public void initializeSignals()
	{
		for (int i = 0; i < dcsQuantityStorage.getSize(); i++)
		{
			refreshRowCache(dcsQuantityStorage.getSignalData(i), i);
		}
		dcsQuantityStorage.updateSignals(false);
	}

	
	/**
	 * The cache is written immediately, but the repaint event is posted to the event thread
	 * because this may be called from another thread.
	 */
	public void rowUpdated(SignalData signal, final int row)
	{
		refreshRowCache(signal, row);
		SwingUtilities.invokeLater(
		new Runnable()
		{
			public void run()
			{
				fireTableRowsUpdated(row, row);
			}
		}
		);
	}
	
	
	/**
	 * The response name comes from storage, wrapped in HTML when valueAsHTML is set. The nominal
	 * text and targets/limits come from the signal, and each icon depends on whether storage has a
	 * presenter or schematic for the row.
	 */
	private void refreshRowCache(SignalData signal, int row)
	{
		nameCache.set(row, getResponseName(row));
		nominalCache.set(row, signal.getNominalValueText(true));
		targetsCache.set(row, signal.getTargetsAndLimitsForDisplay());
		infoCache.set(row, getInfoIcon(row));
		activeSchematicCache.set(row, getSchematicIcon(row));
	}
	
	
	/**
	 * Return the name of the column with the given index
	 */
	@Override
    public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/**
	 * Returns the number of columns
	 */
	@Override
    public int getColumnCount()
	{
		return columnTypes.length;
	}

	public int getColumnType(int columnIndex)
	{
		return columnTypes[columnIndex];
	}
	
	/**
	 * Returns the first position that holds the type, or -1 if the column is hidden. Example: with
	 * ECU names hidden, type 5 is at position 3, and type 7 gives -1 when limits are hidden.
	 */
	public int findColumnIndex(int columnType)
	{
		for(int i=0; i<columnTypes.length; ++i)
			if(columnTypes[i] == columnType)
				return i;
		return -1;
	}

	/**
	 * Returns the number of current rows
	 */
	@Override
    public int getRowCount()
	{
		return dcsQuantityStorage.getSize();
	}


	@Override
    public void setValueAt(Object value, int row, int col)
	{
		// Only the selection can be edited, so the column index is used only for the change event,
		// which fires even if the value was ignored.
		setPresenterSelected(value, row);
		fireTableCellUpdated(row, col);
	}


	/**
	 * Returns the value for a given row and col Cell
	 */
	@Override
    public Object getValueAt(int row, int column)
	{
		// Maps the position to its type code first. Codes outside 0 to 7 fall to the empty-string
		// default.
		int columnType = getColumnType(column);
		switch (columnType)
		{
			case 0: // ColumnBuyer.COLUMN_QD_PRESENTERS_SELECTED
				return isPresenterSelected(row);

			case 1: // ColumnBuyer.COLUMN_ECU_SHORT_NAME:
				return dcsQuantityStorage.getSignalEcuName(row);

			case 2: // ColumnBuyer.COLUMN_SIGNALID:
				return dcsQuantityStorage.getSignalId(row);

			case 3: // ColumnBuyer.COLUMN_INFO:
				return infoCache.get(row);

			case 4: // ColumnBuyer.COLUMN_ACTIVE_SCHEMATIC:
				return activeSchematicCache.get(row);

			case 5: // ColumnBuyer.COLUMN_RESPONSE_NAME:
				return nameCache.get(row);

			case 6: // ColumnBuyer.COLUMN_VALUE:
				return nominalCache.get(row);

			case 7: // ColumnBuyer.COLUMN_TARGETS_LIMITS:
				return targetsCache.get(row);

			default:
				return "";
		}
	}

	private boolean isPresenterSelected(int row)
	{
		// A row index that storage rejects is shown as not selected instead of failing the paint.
		try
		{
			return dcsQuantityStorage.getQDP(row).isPresenterSelected();
		}
		catch (ArrayIndexOutOfBoundsException e)
		{}
		return false;
	}

	private void setPresenterSelected(Object value, int row)
	{
		// Non-Boolean values and rows that storage rejects are ignored without error.
		if (value instanceof Boolean)
		{
			boolean booleanValue = ((Boolean) value).booleanValue();
			try
			{
				dcsQuantityStorage.getQDP(row).setPresenterSelected(booleanValue);
				return;
			}
			catch (ArrayIndexOutOfBoundsException e)
			{}
		}
	}

	private ImageIcon getInfoIcon(int row)
	{
		if (dcsQuantityStorage.getSignalDetailsPresenter(row) != null)
		{
			return INFO_ICON;
		}
		else
			return BLANK_ICON;
	}

	private ImageIcon getSchematicIcon(int row)
	{
		if (dcsQuantityStorage.getSignalActiveSchematic(row) != null)
		{
			return SCHEMATIC_ICON;
		}
		else
			return BLANK_ICON;
	}

	private String getResponseName(int row)
	{
		// Example: for signal name X with valueAsHTML set, the result is PAGE_PRE_TAG, then X,
		// then PAGE_POST_TAG, so the renderer draws it in the table font.
		if(valueAsHTML)
		{
			StringBuffer document = new StringBuffer(PAGE_PRE_TAG);
			document.append(dcsQuantityStorage.getSignalName(row));
			document.append(PAGE_POST_TAG);
			return document.toString();
		}
		else
		{
			return dcsQuantityStorage.getSignalName(row);
		}
	}
}
