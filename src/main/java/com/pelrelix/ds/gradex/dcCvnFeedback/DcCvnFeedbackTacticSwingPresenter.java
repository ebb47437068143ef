package com.pelrelix.ds.gradex.dcCvnFeedback;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.authoring.PresenterSeparatorItem;
import com.pelrelix.ds.gradex.authoring.PresenterStringFieldItem;
import com.pelrelix.ds.gradex.authoring.PresenterTactic;
import com.pelrelix.ds.gradex.base.HasUrl;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.dataCollection.SystemErrorLogData;
import com.pelrelix.ds.gradex.exception.ExceptionEvent;
import com.pelrelix.ds.gradex.exception.GrXIOException;
import com.pelrelix.ds.gradex.iniFileStorage.IniUtilities;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.MessagePanelInDia;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.presenters.DefaultPresenter;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticListener;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.value.string.StringValueAtom;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Represents the swing presenter for dcCvnFeedbackTactic
 * @see DefaultPresenter
 * @see com.pelrelix.ds.gradex.authoring.PresenterTactic
 * @see DcCvnFeedbackTactic
 */
public class DcCvnFeedbackTacticSwingPresenter extends DefaultPresenter {
	private static final int CLSID = 1491;
	/** the table model of the table*/
	private DcCvnFeedbackTacticTableModel tableModel;
	/** the table which collects all line numbers*/
	private BrowserTable table;
	/**the ini utilities */
	private IniUtilities util;
	/**List to collect all used presenterItems */
	private java.util.List<Object> itemsToRemove = new ArrayList<Object>();
	/**the model of this presenter */
	private DcCvnFeedbackTactic tactic;
	/**List to collect all elements with listeners */
	private java.util.List<Component> itemsWithListenersToRemove = new ArrayList<Component>();
	/**the buttons to create a fax for the selected row and a complete fax with the old fax presenter */
	private BrowserButton createSingleFaxButton, createCompleteFaxButton;

	/**
	 * main presentation function
	 * 
	 * @see DefaultPresenter#present()
	 */
	protected void present() {
		// here we build the UI
		try {
			initPane(context, model);
		} catch (FileNotFoundException e) {
			// A java.io FileNotFoundException is wrapped in the application's own
			// FileNotFoundException. It is caught before IOException because it is a subclass of
			// it.
			presenterException(new ExceptionEvent(this, new com.pelrelix.ds.gradex.file.exception.FileNotFoundException(e.getLocalizedMessage()) ));
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICUI.0002",new SystemErrorLogData(e.toString(),"SYSTEM",(getModel() instanceof HasUrl) ? ((HasUrl)getModel()).getUrl() : null,getSession()),e);
		} catch (IOException e) {
			presenterException(new ExceptionEvent(this, new GrXIOException(e.getLocalizedMessage()) ));
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICUI.0003",new SystemErrorLogData(e.toString(),"SYSTEM",(getModel() instanceof HasUrl) ? ((HasUrl)getModel()).getUrl() : null,getSession()),e);
		}
	}

	/**
	 * function which creates the view
	 * @param context
	 * @param model
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private void initPane(PresenterContext context, PresenterModel model) throws IOException {
		BrowserPresenterControlPane controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
		JPanel mainPanel = new JPanel(new BorderLayout());
		tactic = (DcCvnFeedbackTactic) model;
		File iniFile = tactic.getPathValue();
		String nameIniFile = tactic.getFileName();
		String nameCvnFile = tactic.getCvnFileName();
		String groupNameToFilter = tactic.getGroupName();
		TacticContext tacticContext = context.getTacticContext();
		PresenterTactic toDisplay = tactic.getFaxFormPresenterAsPresenterTactic();
		util = new IniUtilities();
		// The root path is resolved from the ini directory with a trailing backslash. The CVN file
		// is checked before any table is built, and a failure here goes to present's IOException
		// handling.
		String pathToCvnFile = util.getRootPath(iniFile.toString()+"\\", nameIniFile);
		checkIfFileIsThere(pathToCvnFile, nameCvnFile);
		//table
		MessagePanelInDia messagePanel = new MessagePanelInDia();
		messagePanel.setVisible(false);
		tableModel = new DcCvnFeedbackTacticTableModel(pathToCvnFile, nameCvnFile, groupNameToFilter, messagePanel);
		// One width is given for each of the seven table columns.
		table = AbstractBrowserFactoryProvider.getFactory().createBrowserTable(new int[] {20,25,10,13,12,10,10});
		table.setModel(tableModel);
		tableModel.setTable(table);
		// When the filtered CVN file gives no rows, a result is sent right away with a null
		// payload and no UI content is added.
		if (tableModel.getRowCount() < 1)
		{
			notifyResult(new PresenterResultEvent(this, null));
		}
		else
		{
			table.setDefaultRenderer(Object.class, tableModel.getColumnRenderer());
			itemsWithListenersToRemove.add(table);
			BrowserScrollPane scrollPane = AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane(table);
			scrollPane.setViewportView(table);
			// Single selection matches the single fax button, which works on exactly one selected
			// row.
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setRowSelectionAllowed(true);
			//button panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setBackground(SwingDeliveryUI.getPanelBackground());
			createSingleFaxButton = new CreateSingleFaxButton(Res.get(CLSID, 1),table);
			BrowserButton clearButton = AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 2));
			createCompleteFaxButton = AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 3));
			//initialize buttons
			createSingleFaxButton.setEnabled(false);
			addListenerToSingleFaxButton(tacticContext, toDisplay, createSingleFaxButton);
			addListenerToClearButton(clearButton);
			addListenerToCompleteFaxButton(tacticContext, toDisplay, createCompleteFaxButton);
			//add listeners and buttons to list
			itemsWithListenersToRemove.add(createSingleFaxButton);
			itemsWithListenersToRemove.add(clearButton);
			itemsWithListenersToRemove.add(createCompleteFaxButton);
			buttonPanel.add(createSingleFaxButton);
			buttonPanel.add(createCompleteFaxButton);
			buttonPanel.add(clearButton);
			mainPanel.add(messagePanel,BorderLayout.NORTH);
			mainPanel.add(scrollPane, BorderLayout.CENTER);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
			controlPane.add(mainPanel);
			controlPane.addPresenterControlListener(new PresenterSupport.SimpleOkListener());
			controlPane.setOkEnabled(true);
			//view ready
			addContent(controlPane);		
		}
	}
	
	/**
	 * Function to set the fax buttons enabled / disabled
	 * @param enabled
	 */
	private void setFaxButtonsEnabled(final boolean enabled){
		// invokeLater keeps the enabled-state changes on the Swing event thread, because
		// DisplayFax's callbacks may arrive on another thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				createSingleFaxButton.setEnabled(enabled);
				createCompleteFaxButton.setEnabled(enabled);	
			}
		});
	}
	
	/**
	 * Function to add a listener to the button which creates a fax for the selected line.
	 * @param tacticContext
	 * @param toDisplay
	 * @param button
	 */
	private void addListenerToSingleFaxButton(final TacticContext tacticContext, final PresenterTactic toDisplay, JButton button){
		button.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Both fax buttons are disabled before the fax runs and only re-enabled by
				// DisplayFax's listener, so a second click cannot add rows to the fax presenter
				// twice.
				setFaxButtonsEnabled(false);
				createSingleLineFax(tacticContext, toDisplay);
			}
		});
		// This adds the button to the cleanup list a second time, since initPane registers the
		// same buttons. dispose still removes all of its listeners once.
		itemsWithListenersToRemove.add(button);
	}
	
	/**
	 * Function to add a listener to the button which clears the sections of the table model
	 * @param button the button to which this listener is added
	 */
	private void addListenerToClearButton(JButton button){
		button.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				tableModel.clearSections();			
			}
		});
		itemsWithListenersToRemove.add(button);
	}
	
	/**
	 * Adds a listener to the button which adds every row of the table,
	 * each followed by a separator, to the old fax presenter and then
	 * displays a fax with all rows of the table.
	 *  
	 * @param tacticContext
	 * @param toDisplay
	 * @param button to which this listener is added
	 */
	private void addListenerToCompleteFaxButton(final TacticContext tacticContext, final PresenterTactic toDisplay, JButton button){
		button.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				//add all rows
				int rowCount = table.getRowCount();
				// Each row is followed by a separator, and the separators are tracked too, so they
				// are removed along with the fields.
				for (int i = 0; i < rowCount; i++){
					addRow(toDisplay, i);
					PresenterSeparatorItem separator = new PresenterSeparatorItem();
					toDisplay.add(separator);
					itemsToRemove.add(separator);
				}
				//display fax
				try {
					// here we forbid step back
					setFaxButtonsEnabled(false);
					// Step back is forbidden before the fax runs; the fax itself is queued through
					// WorkUtilities.runLater rather than run inside this listener.
					tacticContext.getPresentation().forbidStepback();
					SwingPresentation sp = (SwingPresentation)tacticContext.getPresentation();
					WorkUtilities.runLater(new DisplayFax(toDisplay, sp), false);
				} catch (Exception e1) {
					ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICUI.0004",e1,e1);
				}
			}
		});
		itemsWithListenersToRemove.add(button);
	}
	
	/**
	 * Checks if the cvn file exists an the file location is valid
	 * @see IniUtilities#checkIfFileIsOK(String pathToCvnFile, String nameCvnFile)
	 * @param path
	 * @param name cvn file name
	 * @throws IOException
	 */
	private void checkIfFileIsThere(String path, String name)throws IOException{
		util.checkIfFileIsOK(path + "\\", name);
	}
	
	/**
	 * Wrapper for creating and filling fax elements
	 * @param name identifier
	 * @param text assoziated text 
	 * @return initialized and filled element
	 */
	private PresenterStringFieldItem createField(String name,String text){
		StringValueAtom atom = new StringValueAtom();
		atom.setStringValue(text);
		atom.setIdentifier(name);
		atom.setPersistent(false);
		PresenterStringFieldItem psfi = new PresenterStringFieldItem();
		psfi.setString(atom);
		psfi.setPersistent(false);
		psfi.add(atom);
		// Each created field is recorded so removeElementsFromFaxPresenter can take it off the
		// shared fax presenter afterwards.
		itemsToRemove.add(psfi);		
		return psfi;
	}
	
	/**
	 * Function which adds one row to the presenter
	 * 
	 * @param toDisplay the fax presenter which displays informations
	 * @param selectedRow the row of the table which should be displayed
	 */
	private void addRow(PresenterTactic toDisplay, int selectedRow){
		// With no fax presenter, no fields are created and nothing is recorded for removal.
		if (toDisplay != null) {
			// Only the first five columns go into the fax, even though the table is built with
			// seven column widths. The + "" turns a null cell into the text "null".
			toDisplay.add(createField(table.getColumnName(0), table.getValueAt(selectedRow, 0) + ""));
			toDisplay.add(createField(table.getColumnName(1), table.getValueAt(selectedRow, 1) + ""));
			toDisplay.add(createField(table.getColumnName(2), table.getValueAt(selectedRow, 2) + ""));
			toDisplay.add(createField(table.getColumnName(3), table.getValueAt(selectedRow, 3) + ""));
			toDisplay.add(createField(table.getColumnName(4), table.getValueAt(selectedRow, 4) + ""));
		}
	}
	
	/**
	 * Function to clear the created elements from the fax presenter
	 */
	private void removeElementsFromFaxPresenter(){
		// This fetches the presenter from the tactic again rather than using the toDisplay
		// reference; removal only touches items that pt still contains, and the list is always
		// emptied afterwards.
		PresenterTactic pt = tactic.getFaxFormPresenterAsPresenterTactic();
		Iterator iter = itemsToRemove.iterator();
		while (iter.hasNext()){
			Object element = iter.next();
			if (pt.contains(element)){
				pt.remove(element);
			}
		}
		itemsToRemove.clear();
	}
	
	/**
	 * Function to add a single line to the old fax presenter.
	 * If one row is selected this function is called from the single fax button.
	 * @param tacticContext
	 * @param toDisplay the fax presenter which displays informations
	 */
	private void createSingleLineFax(TacticContext tacticContext, PresenterTactic toDisplay){
		// The button is enabled only while a row is selected, so selectedRow should not be -1
		// here.
		int selectedRow = table.getSelectedRow();
		addRow(toDisplay, selectedRow);
		try {
			// here we forbid step back
			tacticContext.getPresentation().forbidStepback();
			SwingPresentation sp = (SwingPresentation)tacticContext.getPresentation();
			WorkUtilities.runLater(new DisplayFax(toDisplay, sp), false);
		} catch (Exception e1) {
			ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICUI.0005",e1,e1);
		}
	}
	
	/**
	 * @see DefaultPresenter#dispose()
	 */
	public void dispose() {
		//remove all listeners
		Iterator<Component> iter = itemsWithListenersToRemove.iterator();
		while(iter.hasNext()){
			Component element = iter.next();
			// BrowserTable is tested before JTable, so the more specific type takes this branch.
			// Both branches only remove mouse listeners.
			if (element instanceof BrowserTable){
				MouseListener[] listeners = element.getMouseListeners();
				for(int i = 0; i < listeners.length; i++){
					element.removeMouseListener(listeners[i]);
				}
			}else if (element instanceof JButton){
				// remove action listeners
				JButton button = (JButton)element;
				ActionListener [] listeners = element.getListeners(ActionListener.class);
				for(int i = 0; i < listeners.length; i++){
					button.removeActionListener(listeners[i]);
				}
			}else if (element instanceof JTable){
				JTable tableElement = (JTable)element;
				MouseListener[] listeners = tableElement.getMouseListeners();
				for(int i = 0; i < listeners.length; i++){
					tableElement.removeMouseListener(listeners[i]);
				}
			}
		}
		// super.dispose runs only after this presenter's listeners are removed.
		super.dispose();
	}
	/**
	 * Runnable which executes the fax presenter
	 *
	 */
	private class DisplayFax implements Runnable {
		/**the fax presenter whichs displays the elements */
		private PresenterTactic toDisplay;
		/**the swing presentation */
		private SwingPresentation sp;
		
		/**
		 * Class constructor
		 * @param toDisplay
		 * @param sp
		 */
		DisplayFax(PresenterTactic toDisplay, SwingPresentation sp) {
			this.toDisplay = toDisplay;
			this.sp = sp;
		}

		public void run() {
			try {
				// Cleanup and button re-enabling happen only through these callbacks. If execute
				// itself throws, the exception is only logged and the buttons stay disabled.
				toDisplay.execute(sp.getTacticContext(), new TacticListener() {
					public void tacticComplete(TacticResult result) {
						// Every field and separator added for this fax is removed again on both
						// completion and exception, so the next fax starts from the fax
						// presenter's own items only.
						removeElementsFromFaxPresenter();
						setFaxButtonsEnabled(true);
					}
					public void tacticException(ExceptionEvent event) {
						removeElementsFromFaxPresenter();
						setFaxButtonsEnabled(true);
						presenterException(event.getException());
					}
				});
			} catch (Exception e) {
				ApplicationLogger.getLogger(this.getClass()).error("XENTRY.TACTICUI.0006",e,e);
			}
		}
	}

	
}
