/*
 * Presents a Swing screen for creating or editing a named group of current values, with a name
 * field above a table of checkable values. present() builds the table model from the tactic's
 * group control, dropping values without a display value object. When a group is being edited, its
 * values are preselected, and any that are no longer available are added as rows marked
 * unavailable. One GuiListener marks pending changes and recomputes the Save state on every name
 * edit or table change. Save writes the checked values under the typed name and navigates to that
 * group, and abort asks before discarding pending changes.
 */
package com.pelrelix.ds.gradex.authoring.icvg;

import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.dcScantool.DCQuantityDisplayProxy;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserCheckBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTableCellRenderer;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class IndividualCVGroupCreationSwingPresenter extends PresenterSupport implements WorkButtonGroup
	{
	/**
	 * Class key passed with each of the numbered text constants below to Res.get to look up the
	 * localized labels, titles and messages.
	 */
	private static final int CLSID = 5406;
	
	private static final int NAME_AREA_HEADER = 1;
	private static final int CV_AREA_HEADER = 2;
	
	private static final int ABORT_ACTION = 3;
	private static final int SAVE_ACTION = 4;
	
	private static final int UNAVAILABLE_WARNING = 5;
	
	private static final int UNSAVED_CONFIRM_TITLE = 6;
	private static final int UNSAVED_CONFIRM_TEXT = 7;
	
	private static final int OVERWRITE_CONFIRM_TITLE = 8;
	private static final int OVERWRITE_CONFIRM_TEXT = 9;
	
	private static final int SAVE_ERROR_TITLE = 10;
	private static final int SAVE_ERROR_TEXT = 11;
		
	private static final int ID_COLUMN_NAME = 12;
	private static final int NAME_COLUMN_NAME = 13;
	
	/**
	 * Passed as the "mergeOrder" value of the Abort and Save actions.
	 */
	private static final int ABORT_ACTION_POSITION = 5;
	private static final int SAVE_ACTION_POSITION = 7;
	
	/**
	 * Height budget for the name row; createGuiContent splits what the text field leaves over into
	 * equal spacing above and below it.
	 */
	private static final int NAME_AREA_HEIGHT = 70;
	private static final int NAME_FIELD_SIZE = 30;
	
	private static final int UNAVAILABLE_WARNING_INDENT = 10;
	private static final int UNAVAILABLE_WARNING_SPACING = 10;
	
	/**
	 * Used in setColumnSizes: the checkbox column gets width 50 with weight 0, and the id and name
	 * columns get weights 10 and 90 with width 0.
	 */
	private static final int CHECKBOX_COLUMN_WIDTH = 50;
	private static final int ID_COLUMN_WEIGHT = 10;
	private static final int NAME_COLUMN_WEIGHT = 90;
	
	private static final String ICVG_ABORT_ICON_KEY = "scantool.icvg.abort";
	private static final String ICVG_SAVE_ICON_KEY = "scantool.icvg.save";
	
	private BrowserTextField nameField;
	
	private ICVGCreationTableModel tableModel;
	
	private AbortAction abortAction;
	private SaveAction saveAction;
	
	/**
	 * Last value given to setButtonsEnable; Save can only be enabled while this is true.
	 */
	private boolean actionsEnabled;
	/**
	 * Set by GuiListener on any edit and cleared at the end of present(), after a successful save
	 * and in the abort action; abort() reads it to decide whether to ask for confirmation.
	 */
	private volatile boolean pendingChanges;
	
	/**
	 * Fixed-size table model whose rows can be reordered by sortRows and whose check states are
	 * toggled directly by ICVGCreationTableMouseHandler.
	 */
	private static class ICVGCreationTableModel extends AbstractTableModel
		{
		private static final int CHECK_COLUMN_INDEX = 0;
		private static final int ID_COLUMN_INDEX = 1;
		private static final int NAME_COLUMN_INDEX = 2;
		
		private final String[] columnNames = new String[] { "", Res.get( CLSID, ID_COLUMN_NAME ),
				Res.get( CLSID, NAME_COLUMN_NAME ) };
		/**
		 * One entry per table row in display order; its length is set in the constructor and never
		 * changes.
		 */
		private final RowEntry[] rowEntries;
		
		private final boolean containsUnavailableValues;
		
		/**
		 * Lazily built list of checked values; it must be reset to null whenever a selected flag
		 * changes, as the mouse handler does, or it goes stale.
		 */
		private Collection<DCQuantityDisplayProxy> selectedCurrentValues;
		
		/**
		 * Used for a new group: every available value becomes an unchecked row and no row is
		 * unavailable.
		 */
		public ICVGCreationTableModel(Collection<DCQuantityDisplayProxy> currentValues)
			{
			this.rowEntries = new RowEntry[currentValues.size()];
			this.containsUnavailableValues = false;
			
			int count = 0;
			for( DCQuantityDisplayProxy currentValue : currentValues )
				{
				this.rowEntries[count] = new RowEntry( currentValue );
				count++;
				}
			}
		
		/**
		 * The LinkedHashMap keeps the available values in their given order and looks up each
		 * selected value by equals/hashCode. A selected value that is not available is appended as
		 * a checked, unavailable row. Example: available {A, B}, selected {B, C} gives rows A, B
		 * (checked), C (checked, unavailable), and hasUnavailableValues() returns true.
		 */
		public ICVGCreationTableModel(Collection<DCQuantityDisplayProxy> currentValues,
				Collection<DCQuantityDisplayProxy> selectedCurrentValues)
			{
			final LinkedHashMap<DCQuantityDisplayProxy, RowEntry> values2RowEntries =
					new LinkedHashMap<DCQuantityDisplayProxy, RowEntry>();
			
			for( DCQuantityDisplayProxy currentValue : currentValues )
				{
				values2RowEntries.put( currentValue, new RowEntry( currentValue ) );
				}
			
			boolean unavailableValueFound = false;
			for( DCQuantityDisplayProxy selectedCurrentValue : selectedCurrentValues )
				{
				RowEntry rowEntry = values2RowEntries.get( selectedCurrentValue );
				if( rowEntry == null )
					{
					rowEntry = new RowEntry( selectedCurrentValue );
					rowEntry.unavailable = true;
					values2RowEntries.put( selectedCurrentValue, rowEntry );
					
					unavailableValueFound = true;
					}
				rowEntry.selected = true;
				}
			this.rowEntries = values2RowEntries.values().toArray( new RowEntry[values2RowEntries.size()] );
			this.containsUnavailableValues = unavailableValueFound;
			}
		
		public int getColumnCount()
			{
			return columnNames.length;
			}
		
		public int getRowCount()
			{
			return rowEntries.length;
			}
		
		/**
		 * The check column returns a Boolean, which the checkbox renderer tests against
		 * Boolean.TRUE; any other column index yields null.
		 */
		public Object getValueAt(int row, int column)
			{
			switch( column )
				{
				case CHECK_COLUMN_INDEX:
					return rowEntries[row].getSelected();
					
				case ID_COLUMN_INDEX:
					return rowEntries[row].getId();
					
				case NAME_COLUMN_INDEX:
					return rowEntries[row].getName();
					
				default:
					return null;
				}
			}
		
		public String getColumnName(int i)
			{
			return columnNames[i];
			}
		
		/**
		 * Collects checked rows in current row order and returns the same list instance until the
		 * cache is reset; an empty list keeps Save disabled.
		 */
		public Collection<DCQuantityDisplayProxy> getSelectedCurrentValues()
			{
			if( selectedCurrentValues == null )
				{
				selectedCurrentValues = new LinkedList<DCQuantityDisplayProxy>();					
				for( RowEntry rowEntry : rowEntries )
					{
					if( rowEntry.selected )
						{
						selectedCurrentValues.add( rowEntry.currentValue );
						}
					}				
				}
			
			return selectedCurrentValues;
			}
		
		public boolean hasUnavailableValues()
			{
			return containsUnavailableValues;
			}
		
		/**
		 * Sorts the row array in place without firing a table event, so it is only called in
		 * createTableModel, before the model is attached to a table; sort types other than the two
		 * cases leave the order as it is.
		 */
		public void sortRows(IndividualCVGroupControl.SortType sortType)
			{
			switch( sortType )
				{
				case ID_SORTING:
					Arrays.sort( rowEntries, new IdComparator() );
				break;
				
				case NAME_SORTING:
					Arrays.sort( rowEntries, new NameComparator() );
				break;					
				}
			}
			
		/**
		 * Caches id and name on first access, so each comparator call after the first does not
		 * query the proxy again.
		 */
		private static class RowEntry
			{
			private final DCQuantityDisplayProxy currentValue;
			private boolean selected;
			private boolean unavailable;
			private String id;
			private String name;
			
			public RowEntry(DCQuantityDisplayProxy currentValue)
				{
				this.currentValue = currentValue;
				}
			
			public Boolean getSelected()
				{
				return selected;
				}
			
			public String getId()
				{
				if( id == null )
					{
					id = currentValue.getDisplayQuantityIdentifier();
					}
				return id;
				}
			
			public String getName()
				{
				if( name == null )
					{
					name = currentValue.getName().getLocalisedString();
					}
				return name;
				}
			}
		
		/**
		 * Orders rows by name using a Collator for the default locale, and breaks ties by plain
		 * string comparison of the ids.
		 */
		private static class NameComparator implements Comparator<RowEntry>
			{
			private final Collator collator;
			
			public NameComparator()
				{
				collator = Collator.getInstance();
				}
			
			public int compare(RowEntry row1, RowEntry row2)
				{
				int primaryResult = collator.compare( row1.getName(), row2.getName() );
				if( primaryResult == 0 )
					return row1.getId().compareTo( row2.getId() );
				return primaryResult;
				}			
			}
		
		/**
		 * Orders rows by plain string comparison of ids, so "A10" comes before "A9" because '1' is
		 * less than '9'; ties are broken by a case-insensitive name comparison.
		 */
		private static class IdComparator implements Comparator<RowEntry>, Serializable
			{
			public int compare(RowEntry row1, RowEntry row2)
				{
				int primaryResult = row1.getId().compareTo( row2.getId() );
				if( primaryResult == 0 )
					return row1.getName().compareToIgnoreCase( row2.getName() );
				return primaryResult;
				}
			
			}
		}
	
	/**
	 * Steps run in a fixed order: the model and name field exist before the actions, and the
	 * actions exist before setButtonsEnable, because updateSaveEnable reads all of them.
	 */
	protected void present()
		{
		IndividualCVGroupCreation creationTactic = (IndividualCVGroupCreation) getModel();

		AbstractBrowserFactoryProvider uiFactory = AbstractBrowserFactoryProvider.getFactory();
		GuiListener guiListener = new GuiListener();
		
		tableModel = createTableModel( creationTactic );
		tableModel.addTableModelListener( guiListener );
				
		nameField = uiFactory.createBrowserTextField( NAME_FIELD_SIZE );
		// The text is set before the document listener is attached, so the initial name does not
		// count as a pending change.
		nameField.setText( creationTactic.getEditedGroupName() );
		nameField.getDocument().addDocumentListener( guiListener );
		
		// create actions (toolbar and buttons)
		abortAction = new AbortAction();
		saveAction = new SaveAction();
		
		// reference to the title navigator
		BrowserLabel nameHeading = uiFactory.createBrowserWindowLabel( Res.get( CLSID, NAME_AREA_HEADER ) );
		creationTactic.getNavigationTree().setTacticTitle( creationTactic, nameHeading );

		JPanel nameArea = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		nameArea.setOpaque( false );
		nameArea.add( nameField );
		
		// The warning label exists only when an edited group contains values that are no longer
		// available; otherwise createGuiContent leaves its rows empty.
		BrowserLabel unavailableWarning;
		if( tableModel.hasUnavailableValues() )
			{
			unavailableWarning = uiFactory.createBrowserLabel( Res.get( CLSID, UNAVAILABLE_WARNING ) );
			unavailableWarning.setBorder( new EmptyBorder( 10, UNAVAILABLE_WARNING_INDENT, 10,
					UNAVAILABLE_WARNING_INDENT ) );
			unavailableWarning.setForeground( SwingDeliveryUI.getNotOkColor() );
			}
		else
			{
			unavailableWarning = null;
			}
		
		BrowserLabel cvListHeader = uiFactory.createBrowserWindowLabel( Res.get( CLSID, CV_AREA_HEADER ) );

		BrowserScrollPane cvList = uiFactory.createBrowserScrollPane();
		BrowserTable table = uiFactory.createBrowserTable();
		
		table.setColumnSizes( new int[] { 0, ID_COLUMN_WEIGHT, NAME_COLUMN_WEIGHT },
			new int[] { CHECKBOX_COLUMN_WIDTH, 0, 0 } );
		table.setModel( tableModel, false );
		table.setDefaultRenderer( Object.class, new ICVGCreationTableDefaultCellRenderer() );
		table.getColumnModel().getColumn( 0 ).setCellRenderer( new ICVGCreationTableCheckBoxRenderer() );
		table.addMouseListener( new ICVGCreationTableMouseHandler() );
		table.setShowVerticalLines( false );
		table.setRowSelectionAllowed( false );
		
		cvList.setViewportView( table );
		cvList.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
		
		BrowserPresenterControlPaneInDia controlPane = new BrowserPresenterControlPaneInDia( this );
		controlPane.setOkVisible( -1 );
		controlPane.setNotOkEnabled( false );
		controlPane.add( createGuiContent( nameArea, unavailableWarning, cvListHeader, cvList ) );
		
		// When the navigation tree provides an external control pane, the actions go there and
		// this pane's toolbar is hidden; dispose removes them again from that external pane.
		final BrowserPresenterControlPane controlPaneForActions;
		if( creationTactic.getNavigationTree().getExternalControlPane() != null )
			{			
			controlPaneForActions = creationTactic.getNavigationTree().getExternalControlPane();
			controlPane.setToolbarVisible( false );
			}
		else
			{			
			controlPaneForActions = controlPane;
			}
		
		controlPaneForActions.add( abortAction );		
		controlPaneForActions.add( saveAction );
		
		// Enables Abort and computes the first Save state; for a new group with an empty name,
		// Save starts disabled.
		setButtonsEnable( true );
		
		pendingChanges = false;
		
		addContent( controlPane );
		}
	
	/**
	 * A non-null edited group name means an existing group is being edited, so its stored values
	 * are preselected; otherwise every row starts unchecked.
	 */
	private ICVGCreationTableModel createTableModel(IndividualCVGroupCreation creationTactic)
		{
		final IndividualCVGroupControl icvg = ((IndividualCVGroupCreation) getModel()).getIndividualCVGroupControl();
		
		// Removes values without a display value object from the returned set in place before
		// building rows.
		Set<DCQuantityDisplayProxy> availableCurrentValues = filterUnavailableCurrentValues( icvg
				.getAvailableCurrentValues() );
		
		ICVGCreationTableModel creationTacticTableModel;
		if( creationTactic.getEditedGroupName() != null )
			{
			creationTacticTableModel =
				new ICVGCreationTableModel( availableCurrentValues, icvg.getGroupCurrentValues( creationTactic
						.getEditedGroupName() ) );
			}
		else
			{
			creationTacticTableModel = new ICVGCreationTableModel( availableCurrentValues );
			}
		
		creationTacticTableModel.sortRows( icvg.getSortType() );
		
		return creationTacticTableModel;
		}
	
	/**
	 * Single-column TableLayout with six rows (-1.0 is FILL and -2.0 is PREFERRED): spacing, name,
	 * spacing, preferred, header, and the list filling the rest. The warning spans rows 2 and 3
	 * when present.
	 */
	private JPanel createGuiContent(JComponent nameArea, BrowserLabel unavailableCvWarn, BrowserLabel cvListHeader,
			JComponent cvList)
		{
		JPanel guiContent = new JPanel();
		// Example: with a field 24 pixels high, (70 - 24) / 2 = 23 pixels go above and below the
		// name row.
		int nameAreaSpacing = (NAME_AREA_HEIGHT - nameField.getPreferredSize().height) / 2;

		double[][] layoutGrid = {
				{ -1.0 },
				{ nameAreaSpacing, -2.0, nameAreaSpacing, -2.0, -2.0, -1.0 } };
		guiContent.setLayout( new TableLayout( layoutGrid ) );
		guiContent.setBackground( SwingDeliveryUI.getPresenterBackgroundColor() );
		
		guiContent.add( nameArea, "0, 1" );
		guiContent.add( cvListHeader, "0, 4" );
		guiContent.add( cvList, "0, 5" );
		
		if( unavailableCvWarn != null )
			{
			guiContent.add( unavailableCvWarn, "0, 2, 0, 3" );
			}
		return guiContent;
		}
	
	/**
	 * The actions were only added to the external pane in present(), so they are removed from it
	 * here before the base class disposes the rest.
	 */
	public void dispose()
		{
		IndividualCVGroupCreation creationTactic = (IndividualCVGroupCreation) getModel();
		
		if( creationTactic.getNavigationTree().getExternalControlPane() != null )
			{
			creationTactic.getNavigationTree().getExternalControlPane().remove( abortAction );
			creationTactic.getNavigationTree().getExternalControlPane().remove( saveAction );
			}

		super.dispose();
		}
	
	/**
	 * Asks only when there are pending changes; any answer other than OK, such as Cancel, vetoes
	 * the abort through the exception.
	 */
	@Override
	public void abort(AbortException exception)
		{
		if( pendingChanges )
			{
			BrowserOptionPane confirmDialog =
				AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(
						getPresentation().getPresentationPane(), Res.get( CLSID, UNSAVED_CONFIRM_TEXT ),
						Res.get( CLSID, UNSAVED_CONFIRM_TITLE ), JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION );
			if( confirmDialog.showDlg().equals( JOptionPane.OK_OPTION ) )
				{
				super.abort( exception );
				}
			else
				{
				exception.abortVetoed();
				}
			}
		else
			{
			super.abort( exception );
			}
		}
	
	private class GuiListener implements DocumentListener, TableModelListener
		{
		/**
		 * Attribute-only changes do not alter the text, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e)
			{
			}
		
		public void removeUpdate(DocumentEvent e)
			{
			updateState();
			}
		
		public void insertUpdate(DocumentEvent e)
			{
			updateState();
			}
		
		public void tableChanged(TableModelEvent event)
			{
			updateState();
			}
		
		/**
		 * Any insert or removal marks the screen as changed, even if the text ends up as it was,
		 * and then re-evaluates Save.
		 */
		private void updateState()
			{
			pendingChanges = true;
			updateSaveEnable();
			}
		}
	
	private class AbortAction extends BrowserAction
		{
		public AbortAction()
			{
			super( IndividualCVGroupCreationSwingPresenter.this, Res.get( CLSID, ABORT_ACTION ) );
			putValue( "mergeOrder", ABORT_ACTION_POSITION );
			putValue( "ActionProviderIconKey", ICVG_ABORT_ICON_KEY );
			}
		
		public void run()
			{
			// Cleared before navigating back, so abort() does not ask to confirm discarding the
			// changes.
			pendingChanges = false;
			IndividualCVGroupCreation creationTactic = (IndividualCVGroupCreation) getModel();
			creationTactic.getNavigationTree().navigateBack( creationTactic );
			}
		}
		
	private class SaveAction extends BrowserAction
		{
		public SaveAction()
			{
			super( IndividualCVGroupCreationSwingPresenter.this, Res.get( CLSID, SAVE_ACTION ) );
			putValue( "mergeOrder", SAVE_ACTION_POSITION );
			putValue( "actionTextPosition", 2 );
			putValue( "ActionProviderIconKey", ICVG_SAVE_ICON_KEY );
			}
		
		/**
		 * If the name already exists, the user must answer Yes to overwrite; any other answer
		 * returns without saving or navigating. If the settings service is missing, the error is
		 * logged and shown, pendingChanges stays set, and the tree is still refreshed and
		 * navigated to the group's display tactic.
		 */
		public void run()
			{
			IndividualCVGroupCreation creationTactic = (IndividualCVGroupCreation) getModel();
			final IndividualCVGroupControl icvg = creationTactic.getIndividualCVGroupControl();

			String newGroupName = nameField.getText();
			try
				{
				if( icvg.containsGroup( newGroupName ) )
					{
					BrowserOptionPane confirmDialog =
						AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(
								getPresentation().getPresentationPane(),
								Res.get( CLSID, OVERWRITE_CONFIRM_TEXT ), Res.get( CLSID, OVERWRITE_CONFIRM_TITLE ),
								JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
					if( !confirmDialog.showDlg().equals( JOptionPane.YES_OPTION ) )
						return;
					}
				// Saves the checked rows under the typed name, which may differ from the edited
				// group's name.
				icvg.updateGroupCurrentValues( newGroupName, tableModel.getSelectedCurrentValues() );
				pendingChanges = false;
				}
			catch( ServiceNotFoundException e )
				{
				ApplicationLogger.getLogger( IndividualCVGroupControl.class ).error( "XENTRY.SCANTOOLUI.0012",
						"Global user settings not available.", e );

				BrowserOptionPane errorDialog =
						AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(
								getPresentation().getPresentationPane(), Res.get( CLSID, SAVE_ERROR_TEXT ),
								Res.get( CLSID, SAVE_ERROR_TITLE ), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION );
				errorDialog.showDlg();
				}
			
			creationTactic.getNavigationTree().refreshTree( creationTactic );
			creationTactic.getNavigationTree().navigate( creationTactic,
					icvg.getGroupDisplayTactic( creationTactic.getNavigationTree(), newGroupName ) );
			}
		}
	
	/**
	 * Toggles a row's check state when the mouse is pressed in the checkbox column; the row check
	 * skips presses that fall below the last row.
	 */
	private static class ICVGCreationTableMouseHandler extends MouseAdapter
		{
		@Override
		public void mousePressed(MouseEvent e)
			{
			BrowserTable table = (BrowserTable) e.getComponent();
			ICVGCreationTableModel tableModel = (ICVGCreationTableModel) table.getModel();
			
			int row = table.convertRowIndexToModel( table.rowAtPoint( e.getPoint() ) );
			int col = table.convertColumnIndexToModel( table.columnAtPoint( e.getPoint() ) );
			
			if( col == ICVGCreationTableModel.CHECK_COLUMN_INDEX && row >= 0 )
				{				 
				// Writes the entry directly and then resets the cached selection list, so
				// getSelectedCurrentValues rebuilds it on the next call.
				boolean currentState = tableModel.rowEntries[row].selected;
				tableModel.rowEntries[row].selected = !currentState;
				tableModel.selectedCurrentValues = null;
				// The update event reaches GuiListener, which marks pending changes and recomputes
				// the Save state.
				tableModel.fireTableCellUpdated( row, col );
				}
			}
		}
	
	/**
	 * One panel holding a checkbox is reused for every check cell; it shows the cell's Boolean and
	 * picks up the shared cell colors and border.
	 */
	private static class ICVGCreationTableCheckBoxRenderer extends JPanel implements TableCellRenderer
		{
		private final BrowserCheckBox checkBox;
		
		public ICVGCreationTableCheckBoxRenderer()
			{
			setOpaque( true );
			checkBox = AbstractBrowserFactoryProvider.getFactory().createBrowserCheckBox( "", false );
			checkBox.setOpaque( false );
			add( checkBox );
			}
		
		public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected,
				boolean hasFocus, int row, int column)
			{
			BrowserTableCellRenderer.setCellColor( this, isSelected, row );
			BrowserTableCellRenderer.setCellBorder( this, table, isSelected );
			
			// Boolean.TRUE.equals treats null or any non-Boolean value as unchecked.
			checkBox.setSelected( Boolean.TRUE.equals( object ) );
			
			return this;
			}
		}
		
	/**
	 * Shows unavailable rows in italic with the not-ok color, and other rows in the font captured
	 * when the renderer was created.
	 */
	private static class ICVGCreationTableDefaultCellRenderer extends BrowserTableCellRenderer
		{
		private final Font standardFont;
		private final Font unavailableFont;
		
		public ICVGCreationTableDefaultCellRenderer()
			{
			standardFont = getFont();
			unavailableFont = getFont().deriveFont( Font.ITALIC );
			}
		
		public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected,
				boolean hasFocus, int row, int column)
			{
			Component renderer = super.getTableCellRendererComponent( table, object, isSelected, hasFocus, row, column );
			
			ICVGCreationTableModel tableModel = (ICVGCreationTableModel) table.getModel();
			// Rows are looked up by model index, since the view row can differ once the table
			// converts indices.
			int modelRow = table.convertRowIndexToModel( row );
			if( tableModel.rowEntries[modelRow].unavailable )
				{
				setFont( unavailableFont );
				setForeground( SwingDeliveryUI.getNotOkColor() );
				}
			else
				{
				setFont( standardFont );
				}
			
			return renderer;
			}
		}
	
	/**
	 * Stores the flag so later Save updates respect it, then enables or disables Abort directly
	 * and recomputes Save.
	 */
	public void setButtonsEnable(boolean enable)
		{
		actionsEnabled = enable;
		abortAction.setEnabled( enable );
		
		updateSaveEnable();
		}
	
	private void updateSaveEnable()
		{
		// Save needs enabled actions, a non-empty name and at least one checked value; a name of
		// only spaces still has length above zero and counts.
		boolean saveEnable =
			actionsEnabled && nameField.getDocument().getLength() > 0
					&& !tableModel.getSelectedCurrentValues().isEmpty();
		saveAction.setEnabled( saveEnable );
		}
	
	/**
	 * Removes in place, through the iterator, every value whose display value object is null, and
	 * returns the same set.
	 */
	private Set<DCQuantityDisplayProxy> filterUnavailableCurrentValues(Set<DCQuantityDisplayProxy> currentValues)
		{
		Iterator<DCQuantityDisplayProxy> iterator = currentValues.iterator();
		while( iterator.hasNext() )
			{
			DCQuantityDisplayProxy currentValue = iterator.next();

			if( currentValue.getDisplayValueObject() == null )
				{
				iterator.remove();
				}			
			}
		
		return currentValues;
		}
	}
