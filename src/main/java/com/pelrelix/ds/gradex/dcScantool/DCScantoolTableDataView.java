package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.controls.TableSorter;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTableInDia;
import com.pelrelix.ds.properties.PropertyManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A DC Scan Tool view with a single BrowserTable for rendering signal information in the GUI
 * 
 */
public class DCScantoolTableDataView extends JPanel implements DCScantoolDataView {

  /**
   * Type of the fields for the Checkbox column
   */
  static final int TYPE_CHECKBOX = 0;

  /**
   * ECU short name type
   */
  static final int TYPE_ECU_SHORTNAME = 1;

  /**
   * Type of the fields for the Signal ID column
   */
  static final int TYPE_SIGNAL_ID = 2;

  /**
   * Type of the fields for the Information icon column
   */
  static final int TYPE_INFO_ICON = 3;

  /**
   * Type of the fields for the Schematic icon column
   */
  static final int TYPE_SCHEMATIC_ICON = 4;

  /**
   * Type of the fields for the Signal name column
   */
  static final int TYPE_SIGNAL_NAME = 5;

  /**
   * Type of the fields for the Signal value column
   */
  static final int TYPE_SIGNAL_VALUE = 6;

  /**
   * Type of the fields for the Targets display
   */
  static final int TYPE_TARGETS_LIMITS = 7;
  
  /**
   * Fixed columns are given in pixels and flexible columns as percentages. Each column uses only
   * one of the two, and the other is 0.
   */
  private static final int PIXELS_CHECKBOX = 30;
  
  private static final int PIXELS_ECU_SHORTNAME = 120;
  
  private static final int PIXELS_DEFAULT_ID = 51;
  
  private static final int PIXELS_INFO_ICON = 39;
  
  private static final int PIXELS_SCHEMATIC_ICON = 39;
  
  /**
   * The percentage columns sum to 45 + 18 + 18 = 81 when all three are shown. The table is left to
   * distribute the space.
   */
  private static final int WIDTH_SIGNAL_NAME = 45;
  
  private static final int WIDTH_SIGNAL_VALUE = 18;
  
  private static final int WIDTH_SIGNAL_LIMITS = 18;

  private boolean renderHTML;

  /**
   * If this property is set at all, the debug mode is switched on and every cell is painted in a
   * random background colour.
   */
  private static final String ENABLE_ARGUMENT = "disco";
  
  private ScantoolTableModel scantoolTableModel;
  
  private DCScantoolQuantityStorage dcsQuantityStorage;
  
  private ToggleSelectingInDiaBrowserTable scantoolTable = new ToggleSelectingInDiaBrowserTable();
  
  private boolean bDebugDiscoScantool = false;
  
  private final boolean displayECUShortNames;
  
  private final boolean displayLimits;
  
  private final int idColumnWidth;

  private Runnable runnableForMouseAdapter;

  private CheckBoxMouseAdapter checkBoxMouseAdapter;

  /**
   * Every selection change is passed on as a toggle, so a click on the selected row deselects it
   * instead of keeping it selected.
   */
  private static class ToggleSelectingInDiaBrowserTable extends BrowserTableInDia {

    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
      super.changeSelection(rowIndex, columnIndex, true, extend);
    }

  }

  /**
   * Creates a new view for showing Scan Tool signals in a BrowserTable
   * 
   * @param displayECUShortNames
   *          are the ECU short names displayed?
   * @param displayLimits
   *          is the signal limits displayed?
   * @param idColumnWidth
   *          the width of the ID column
   * @param renderHTML
   *          shall we use the html renderer?
   * @param runnable
   *          run after each mouse click on the table, may be null
   */
  public DCScantoolTableDataView(boolean displayECUShortNames, boolean displayLimits,
      int idColumnWidth, boolean renderHTML, Runnable runnable) {


    // Only the presence of the property is checked, not its value.
    if (PropertyManager.getProperty(ENABLE_ARGUMENT) != null) {
      bDebugDiscoScantool = true;
    }

    this.displayECUShortNames = displayECUShortNames;

    this.displayLimits = displayLimits;

    this.idColumnWidth = idColumnWidth;

    this.renderHTML = renderHTML;
    
    scantoolTable.setEnabledCustomHeightCellUpdating(true);

    scantoolTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    scantoolTable.getTableHeader().setReorderingAllowed(false);

    // set cell renderer
    scantoolTable.setDefaultRenderer(Object.class, new ScantoolTableCellRenderer());

    this.runnableForMouseAdapter = runnable;
  }

  public ToggleSelectingInDiaBrowserTable getScanToolTable() {
    return this.scantoolTable;
  }

  /**
   * Sets the Scan Tool quantity storage to display
   */
  @Override
  public void setScantoolData(DCScantoolQuantityStorage dcsQuantityStorage) {
    this.dcsQuantityStorage = dcsQuantityStorage;

    // Create appropriate ScantoolTableModel, dependent on
    // the current values for displayEcuShortName and displayLimits
    scantoolTableModel =
        new ScantoolTableModel(dcsQuantityStorage, displayECUShortNames, displayLimits, renderHTML);

    // Set the Column size
    initializeColumnSizes(scantoolTable, idColumnWidth);

    // Set the model on the table
    scantoolTable.setModel(scantoolTableModel, false);

    // Customize Icon column with a custom cell renderer
    setCustomCellRenderer(TYPE_INFO_ICON, new ScanToolTableIconRenderer());

    // Customize Schematic column with a custom cell renderer
    setCustomCellRenderer(TYPE_SCHEMATIC_ICON, new ScanToolTableIconRenderer());

    // Customize name column with a custom cell renderer. Do this, not before the Table is set to the
    // model
    if (renderHTML) {
      // The name renderer wraps the table's current default renderer, so it must be created after
      // the default renderer is installed in the constructor.
      setCustomCellRenderer(TYPE_SIGNAL_NAME, new ScantoolTableNameCellRenderer(
          (BrowserTableCellRenderer) scantoolTable.getDefaultRenderer(Object.class)));
    }

    // Always install the checkbox column renderer
    setCustomCellRenderer(TYPE_CHECKBOX, createScanToolCheckBoxRenderer());

    // Handle mouse clicks on the checkbox column
    if (checkBoxMouseAdapter != null) {
      scantoolTable.removeMouseListener(checkBoxMouseAdapter);
    }
    checkBoxMouseAdapter = new CheckBoxMouseAdapter(this.runnableForMouseAdapter);
    scantoolTable.addMouseListener(checkBoxMouseAdapter);

    // Update the table with the new model
    scantoolTableModel.fireTableDataChanged();
  }

  /**
   * Creates the renderer for the check box column, may be overridden by sub classes
   * 
   * @return ScanToolCheckBoxRenderer to be used for the check box column
   */
  protected TableCellRenderer createScanToolCheckBoxRenderer() {
    return new ScanToolCheckBoxRenderer();
  }

  /**
   * Initializes the width of all columns in the table. The width of the Id column has to be given, the width of the
   * other columns are internally calculated
   * 
   * @param table
   *          The table in which the columns are for set width
   * @param idColumnWidth
   *          The width of the Id column, values not greater than zero lead to a default width
   */
  private void initializeColumnSizes(BrowserTable table, int idColumnWidth) {
    // The column set depends on the flags given to the model. Each type is mapped to a pixel or
    // percentage width, and an unknown type throws.
    int colCount = scantoolTableModel.getColumnCount();

    int[] colWidthsPercent = new int[colCount];
    int[] colWidthsPixels = new int[colCount];

    for (int i = 0; i < colCount; i++) {
      int columnType = scantoolTableModel.getColumnType(i);

      switch (columnType) {
      case TYPE_CHECKBOX:
        colWidthsPercent[i] = 0;
        colWidthsPixels[i] = PIXELS_CHECKBOX;
        break;
      case TYPE_ECU_SHORTNAME:
        colWidthsPercent[i] = 0;
        colWidthsPixels[i] = PIXELS_ECU_SHORTNAME;
        break;
      case TYPE_SIGNAL_ID:
        colWidthsPercent[i] = 0;
        // A width of 0 or less falls back to 51 pixels.
        colWidthsPixels[i] = idColumnWidth > 0 ? idColumnWidth : PIXELS_DEFAULT_ID;
        break;
      case TYPE_INFO_ICON:
        colWidthsPercent[i] = 0;
        colWidthsPixels[i] = PIXELS_INFO_ICON;
        break;
      case TYPE_SCHEMATIC_ICON:
        colWidthsPercent[i] = 0;
        colWidthsPixels[i] = PIXELS_SCHEMATIC_ICON;
        break;
      case TYPE_SIGNAL_NAME:
        colWidthsPercent[i] = WIDTH_SIGNAL_NAME;
        colWidthsPixels[i] = 0;
        break;
      case TYPE_SIGNAL_VALUE:
        colWidthsPercent[i] = WIDTH_SIGNAL_VALUE;
        colWidthsPixels[i] = 0;
        break;
      case TYPE_TARGETS_LIMITS:
        colWidthsPercent[i] = WIDTH_SIGNAL_LIMITS;
        colWidthsPixels[i] = 0;
        break;
      default:
        throw new UnsupportedOperationException("Undefined type if Column");
      }
    }

    table.setColumnSizes(colWidthsPercent, colWidthsPixels);
  }

  /**
   * Allows setting of columns for special display
   * 
   * @param columnType
   *          the type of the column, which contents should be displayed using a custom renderer
   * @param renderer
   *          the custom renderer
   */
  private void setCustomCellRenderer(int columnType, TableCellRenderer renderer) {
    int columnIndex = scantoolTableModel.findColumnIndex(columnType);
    // Columns the model does not show are not found or fall out of range, and are skipped
    // silently.
    if (columnIndex >= 0 && columnIndex < scantoolTable.getColumnCount()) {
      scantoolTable.getColumnModel().getColumn(columnIndex).setCellRenderer(renderer);
    }
  }

  /**
   * Handles the signal has changed event by updating the according row in the table with the new content
   */
  @Override
  public void scantoolDataChanged(SignalData signal, DCScantoolDataChangeEvent sdcEvent) {
    scantoolTableModel.rowUpdated(signal, sdcEvent.getChangedIndex());
  }

  private class ScantoolTableCellRenderer extends BrowserTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if (bDebugDiscoScantool) {
        super.setBackground(new Color((float) Math.random(), (float) Math.random(), (float) Math
            .random()));
      }
      // The row is converted through the sorter, so the colour is taken from the signal at the
      // model row and not the displayed row.
      int modelrow = row;
      TableModel tabmodel = table.getModel();
      if (tabmodel instanceof TableSorter) {
        modelrow = ((TableSorter) tabmodel).modelIndex(row);
      }
      // Only the value column gets a signal-specific foreground colour. Other columns keep the
      // base renderer's look.
      if (scantoolTableModel.getColumnType(column) != DCScantoolTableDataView.TYPE_SIGNAL_VALUE) {
        return this;
      }
      SignalData qfr = dcsQuantityStorage.getSignalData(modelrow);

      // Selected rows keep the selection foreground so the text stays readable.
      if(!isSelected) {
        this.setForeground(qfr.getValueColour());
      }
      return this;
    }
  }

  @Override
  public void dispose() {
  }

  @Override
  public void addedToPresenter(boolean playing) {
    scantoolTableModel.initializeSignals();
  }

  @Override
  public void removedFromPresenter(boolean playing) {
  }

  @Override
  public void pause() {
  }

  @Override
  public void play() {
  }

  public ListSelectionModel getSelectionModel() {
    return scantoolTable.getSelectionModel();
  }

  /**
   * Gets the selected checkboxes
   * 
   * @return a array of row indexes, which check box is selected
   */
  public int[] getSelectedCheckBoxes() {
    int checkBoxColumnIndex = scantoolTableModel.findColumnIndex(TYPE_CHECKBOX);
    // The array is sized for every row. It is then trimmed to the checked count, so an empty table
    // or no checked boxes gives an empty array.
    int selectedCheckBoxes[] = new int[scantoolTable.getRowCount()];
    int selectedCheckBoxesCount = 0;
    for (int row = 0; row < scantoolTable.getRowCount(); row++) {
      // View rows are read and returned. With a sorter they may differ from model rows.
      Object rowValue = scantoolTable.getValueAt(row, checkBoxColumnIndex);
      if (rowValue instanceof Boolean && ((Boolean)rowValue)) {
        selectedCheckBoxes[selectedCheckBoxesCount++] = row;
      }
    }

    // Return an array with exactly the size of our selection
    return Arrays.copyOf(selectedCheckBoxes, selectedCheckBoxesCount);

  }

  public int[] getSelectedRows() {
    return scantoolTable.getSelectedRows();
  }


  public int getSelectedRow() {
    return scantoolTable.getSelectedRow();
  }

  public int getSelectedRowCount() {
    return scantoolTable.getSelectedRowCount();
  }

  public void setTableWidth(int width) {
    scantoolTable.setSize(width, this.getHeight());
    scantoolTable.revalidate();
    // Passing -1 resizes all columns to fit the new width.
    scantoolTable.sizeColumnsToFit(-1);
  }

  @Override
  public void setRowFilter(int[] rows) {
  }

  /**
   * Moves the view to a certain row.
   * 
   * @param row
   *          is the row, which should be visible.
   */
  public void scrollRowToVisible(int row) {
    scantoolTable.scrollRectToVisible(scantoolTable.getCellRect(row, 0, true));
  }


  private class CheckBoxMouseAdapter extends MouseAdapter {

    private final int checkBoxColumnIndex;
    private final Runnable runnable;

    public CheckBoxMouseAdapter(Runnable runnable) {
      // The column index is fixed when the adapter is created. A later model with a different
      // layout would leave it stale.
      checkBoxColumnIndex = scantoolTableModel
          .findColumnIndex(DCScantoolTableDataView.TYPE_CHECKBOX);
      this.runnable = runnable;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      int row = scantoolTable.rowAtPoint(e.getPoint());
      int col = scantoolTable.columnAtPoint(e.getPoint());
      if (col == this.checkBoxColumnIndex && row >= 0) {
        // The model is read with the view row and view column as they are. The Boolean is toggled
        // directly, bypassing cell editing.
        Object currentValue = scantoolTable.getModel().getValueAt(row, col);
        if (currentValue instanceof Boolean) {
          boolean booleanValue = ((Boolean)currentValue).booleanValue();
          scantoolTable.getModel().setValueAt(!booleanValue, row, col);
        }
      }
      // The callback runs after every click on the table, not only after checkbox clicks.
      if (runnable != null) {
        runnable.run();
      }
    }
  }

  @Override
  public Component getViewerComponent() {
    return this.getScanToolTable();
  }

}
