package com.pelrelix.ds.gradex.customercomplaint;

import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserTableInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Scroll pane containing the hierarchical symptom table.
 * 
 */
public class HierarchicalSymptomsTable extends JScrollPane {
	/**
	 * The inner table; this class is the scroll pane around it, so outer calls are forwarded to
	 * it.
	 */
	private final BrowserTableInDia hsTable;
	
	/**
	 * Column identifiers for the model: one column with an empty name, matching the one-element
	 * rows built from the child symptoms.
	 */
	private Object[] emptyColumn = {""};
	
	/**
	 * A model which disables cell editing.
	 */
	private final NonEditableTableModel nonEditableModel;
	
	/**
	 * A cell renderer which is able to display the tuples.
	 */
	private HierarchicalSymptomsTableCellRenderer cellRenderer; 
	
	/**
	 * Constructor which creates the table with the given model.
	 * @param hierarchicalSymptomModel
	 * @param searchContext needs to be provided to highlight search results
	 */
	public HierarchicalSymptomsTable(final HierarchicalSymptomModel hierarchicalSymptomModel, InsertComplaintPanel.SearchContext searchContext) {
		
		// The table and model are created before configureTable, which installs the model; loading
		// data afterwards relies on that order.
		hsTable = new BrowserTableInDia();
		nonEditableModel = new NonEditableTableModel();
		cellRenderer = new HierarchicalSymptomsTableCellRenderer(searchContext);
		hsTable.setDefaultRenderer(Object.class, cellRenderer);
		hsTable.setEnabledCustomHeightCellUpdating(true);
		
		// The table must be the viewport view before the viewport background and scrollbar UI are
		// set up around it.
		setViewportView(hsTable);
		getViewport().setBackground(SwingDeliveryUI.getPresenterBackgroundColor());
		
		configureTable();
		setScrollbarLook();
		
		// Filling the table last means the cast in the loader finds the model already installed by
		// configureTable.
		loadTableWithHierarchicalSymptomsModelData(hierarchicalSymptomModel);
	}
	
	/**
	 * Adds a {@link ListSelectionListener} to the table.
	 * @param listSelectionListener
	 */
	public void addSelectionListenerTable(final ListSelectionListener listSelectionListener) {
		hsTable.getSelectionModel().addListSelectionListener(listSelectionListener);
	}
	
	/**
	 * Adds a {@link MouseListener} to allow double click selection.
	 * @param doubleClickSelectionListener
	 */
	public void addDoubleClickSelectionListener(final MouseListener doubleClickSelectionListener) {
		hsTable.addMouseListener(doubleClickSelectionListener);
	}
	
	/**
	 * Returns the selected {@link HSTuple} if selection isn't empty, else null.
	 * @return
	 */
	public HSTuple getSelectedValue() {
		if(isSelectionEmpty())
			return null;
		
		return (HSTuple) hsTable.getModel().getValueAt(hsTable.getSelectedRow(), 0);
	}
	
	/**
	 * Loads the table with a new {@link HierarchicalSymptomModel}, if the given is null, the table gets cleared.
	 * @param hierarchicalSymptomModel
	 */
	public void loadTableWithHierarchicalSymptomsModelData(final HierarchicalSymptomModel hierarchicalSymptomModel) {
		// Selection is cleared first so listeners do not see a selected row index that points past
		// the end of the new, possibly shorter, data.
		if(!hsTable.getSelectionModel().isSelectionEmpty())
			hsTable.getSelectionModel().clearSelection();
		
		// The data lives in the NonEditableTableModel, which a TableSorter wraps when tables are sortable.
		final NonEditableTableModel model = (NonEditableTableModel) hsTable.getBaseModel();
		model.getDataVector().removeAllElements();
		
		//Add the child symptoms in the model, but not the symptoms themselves
		final Collection<?> childSymptoms = (hierarchicalSymptomModel == null) ? (new Vector()) : hierarchicalSymptomModel.getChildSymptoms();
		
		// Sized for every child, but only HierarchicalSymptomModel children fill a row; others
		// leave trailing null rows, e.g. 3 children with 1 foreign object gives 2 tuples and 1
		// null row.
		final Object[][] tableContent = new Object[childSymptoms.size()][1];
		int i = 0;
		
		for (final Object obj : childSymptoms) {
			if (obj instanceof HierarchicalSymptomModel) {
				final HierarchicalSymptomModel hsymptom = (HierarchicalSymptomModel) obj; 
				tableContent[i][0] = new HSTuple(hsymptom.getName().getLocalisedString(), hsymptom);
				i++;
			}
		}
		
		// Replacing the whole data vector also resets the single column; refreshTable then fires
		// an update across all rows.
		model.setDataVector(tableContent, emptyColumn);
		refreshTable();
	}
	
	/**
	 * Returns true if selection of the table is empty. 
	 * @return
	 */
	public boolean isSelectionEmpty() {
		return hsTable.getSelectionModel().isSelectionEmpty();
	}
	
	/**
	 * Sets the Border of the table itself.
	 * @param border
	 */
	public void setBorderToTable(final Border border) {
		hsTable.setBorder(border);
	}
	
	/**
	 * Gets the table height
	 * @return
	 */
	public int getTableHeight() {
		return hsTable.getHeight();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		hsTable.setEnabled(enabled);
	}
	
	/**
	 * Selects the entry with the given identifier, if there is one. If {@code avoidReselection} is true,
	 * this method isn't changing the selection if the given identifer is already selected.
	 * @param identifier identifies the entry
	 * @param avoidReselection don't update selection
	 */
	public void setRowSelection(String identifier, boolean avoidReselection) {
		// Only safe when a row is selected, which the index check ensures before getSelectedValue
		// is dereferenced; a null identifier throws here when avoidReselection is true.
		if(avoidReselection && hsTable.getSelectedRow() > -1 && identifier.equals(getSelectedValue().getHierarchicalSymptom().getIdentifier()))
			return;
		
		hsTable.clearSelection();
		// Searches the unsorted model, so the found index is a model row; it is used directly as
		// the view row.
		TableModel model = hsTable.getBaseModel();
		
		for(int i = 0; i < model.getRowCount(); i++) {
			// Assumes every model row holds an HSTuple; a null row left by the loader would throw
			// here.
			HierarchicalSymptomModel symptom = ((HSTuple) model.getValueAt(i, 0)).getHierarchicalSymptom();
			
			// A null identifier matches nothing, so the selection simply stays cleared.
			if(identifier != null && identifier.equals(symptom.getIdentifier())) {
				hsTable.setRowSelectionInterval(i, i);
				return;
			}
		}
	}
	
	/**
	 * Gets the selected table row.
	 * @return
	 */
	public int getSelectedRow() {
		return hsTable.getSelectedRow();
	}
	
	/**
	 * Scrolls the table after the size of the scrollbar is known.
	 */
	public void scrollToSelection() {
		// Scrolls once, then checks whether the row is really in view; row heights can still
		// change while the renderer wraps text.
		hsTable.scrollRectToVisible(getCellRect(hsTable.getSelectedRow(), 0, true));
		Rectangle selection = getCellRect(hsTable.getSelectedRow(), 0, true);
		
		double visibleTopLimit = this.getViewport().getViewPosition().getY();
		double visibleBottomLimit = visibleTopLimit + this.getViewport().getExtentSize().getHeight();
		double topSelection = selection.getY();
		double bottomSelection = topSelection + selection.getHeight();
		
		// Retries on the next event cycle until the row lies fully inside the viewport, or fills it
		// when it is taller, and the renderer has run at least once; a table not showing is not
		// rendered, so it is not waited for.
		if ((visibleTopLimit > topSelection || visibleBottomLimit < bottomSelection) && (visibleTopLimit < topSelection || visibleBottomLimit > bottomSelection)
				|| !cellRenderer.hasRendered() && hsTable.isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					scrollToSelection();
				}
			});
		}
	}
	
	/**
	 * Gets the bounds of the cell.
	 * @param row
	 * @param column
	 * @param includeSpacing
	 * @return
	 */
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		return hsTable.getCellRect(row, column, includeSpacing);
	}
	
	/**
	 * Notifies the table that all rows of the model have changed.
	 */
	public void refreshTable() {
		nonEditableModel.refresh();
	}
	
	/**
	 * Configures the BrowserTable
	 */
	private void configureTable() {
		// Single selection lets getSelectedRow stand for the whole selection.
		hsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hsTable.setModel(nonEditableModel);
		hsTable.setTableHeader(null);
		hsTable.setVisible(true);
		this.setVisible(true);
		
		setBorder(new EmptyBorder(0, 0, 0, 0));
		hsTable.setBorder(new LineBorder(Color.BLACK, 2));

		// Arrow keys are unbound while the table is an ancestor of the focus owner, so they do not
		// move the selection.
		final InputMap im = hsTable.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke("DOWN"), "none");
		im.put(KeyStroke.getKeyStroke("UP"), "none");
	}
	
	/**
	 * Sets the BasicScrollBarUI to the customized HSScrollBarUI to remove the arrow buttons from the scrollbar.
	 */
	private void setScrollbarLook() {
		getVerticalScrollBar().setUI(new HSScrollBarUI());
	}
	
	/**
	 * Represents a tuple, containing language specified name of symptom, and the symptom itself.
	 */
	public class HSTuple {
		private final String name;
		private final HierarchicalSymptomModel hierarchicalSymptom;

		public HSTuple(final String name, final HierarchicalSymptomModel hierarchicalSymptom) {
			this.name = name;
			this.hierarchicalSymptom = hierarchicalSymptom;
		}
		
		public String getName() {
			return name;
		}
		
		public HierarchicalSymptomModel getHierarchicalSymptom() {
			return hierarchicalSymptom;
		}
		
		public String toString() {			
			return name;
		}
	}
	
	/**
	 * Here the arrow buttons will be removed - the decrease and increase buttons are replaced by buttons of zero size.
	 *
	 */
	public class HSScrollBarUI extends BasicScrollBarUI {
		private JButton createZeroButton() {
			final JButton scrollButton = new JButton();
			final Dimension zeroDim = new Dimension(0, 0);
			scrollButton.setPreferredSize(zeroDim);
			scrollButton.setMinimumSize(zeroDim);
			scrollButton.setMaximumSize(zeroDim);
			return scrollButton;			
		}
		
		protected JButton createDecreaseButton(final int orientation) {
			return createZeroButton();
		}
		
		protected JButton createIncreaseButton(final int orientation) {
			return createZeroButton();
		}
	}
	
	/**
	 * Table model, which doesn't allow cell editing.
	 */
	public class NonEditableTableModel extends DefaultTableModel {
		/**
		 * No cell editing allowed.
		 */
		@Override
		public boolean isCellEditable(final int row, final int column) {
			return false;
		}
		
		/**
		 * Refreshes the table model.
		 */
		public void refresh() {
			// Reports rows 0 to count-1 as updated; with no rows this is 0 to -1.
			fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
		}
	}
	
}
