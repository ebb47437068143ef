package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.swing.treetable.TreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.tree.TreeModel;

/**
* Abstract factory providing components for the browser.
*/
public abstract class AbstractBrowserFactoryProvider {
	/**
	 * The current AbstractBrowserFactoryProvider.
	 */
	private static AbstractBrowserFactoryProvider factory = null;

	/**
	 * Return the current factory.
	 * @return The factory.
	 */
	public static AbstractBrowserFactoryProvider getFactory() {
		// Returns null until setFactory has been called; nothing here installs a default.
		return factory;
	}

	/**
	 * Set the new factory.
	 * @param factory The new factory.
	 */
	public static void setFactory(AbstractBrowserFactoryProvider factory) {
		// This replaces the factory for every later caller in the JVM. It is not synchronized, and
		// null is accepted.
		AbstractBrowserFactoryProvider.factory = factory;
	}

	/**
	 * Return a created BrowserButton.
	 * @return The created BrowserButton.
	 */
	public abstract BrowserButton createBrowserButton();

	/**
	 * Return a created BrowserButton.
	 * @param text The text for the button.
	 * @return The created BrowserButton.
	 */
	public abstract BrowserButton createBrowserButton(String text);

	/**
	 * Return a created BrowserButton.
	 * @param text The text for the button.
	 * @param icon The icon for the button.
	 * @return The created BrowserButton.
	 */
	public abstract BrowserButton createBrowserButton(
		String text,
		Icon icon);

	/**
	 * Return a created BrowserButton.
	 * @param action The Action to perform.
	 * @return The created BrowserButton.
	 */
	public abstract BrowserButton createBrowserButton(Action action);

	/**
	 * Return a created BrowserButton.
	 * @param icon The icon for the button.
	 * @return The created BrowserButton.
	 */
	public abstract BrowserButton createBrowserButton(Icon icon);

	/**
	 * Return a created BrowserButton.
	 * @param icon The icon for the button.
	 * @return The created Button.
	 */
	public abstract BrowserButton createBrowserIconButton(Icon icon);

	/**
	 * Return a created BrowserButton.
	 * @param text The text for the button.
	 * @return The created Button.
	 */
	public abstract BrowserButton createBrowserIconButton(String text);

	/**
	 * Return a created BrowserButton.
	 * @return The created Button.
	 */
	public abstract BrowserButton createBrowserIconButton();

	/**
	 * Return a created BrowserCellBorder.
	 * @return The created BrowserCellBorder.
	 */
	public abstract BrowserCellBorder createBrowserCellBorder(
		Color highlightColor,
		int thickness,
		int arc);

	/**
	 * Return a created BrowserLabel.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel();

	/**
	 * Return a created BrowserLabel.
	 * @param text The text for the label.
	 * @param horizontalAlignment The alignment for the label.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel(
		String text,
		int horizontalAlignment);

	/**
	 * Return a created BrowserLabel.
	 * @param image The icon for the label.
	 * @param horizontalAlignment The alignment for the label.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel(
		Icon image,
		int horizontalAlignment);

	/**
	 * Return a created BrowserLabel.
	 * @param text The text for the label.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel(String text);

	/**
	 * Return a created BrowserLabel.
	 * @param image The icon for the label.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel(Icon image);

	/**
	 * Return a created BrowserLabel.
	 * @param text The text for the label.
	 * @param icon The icon for the label.
	 * @param horizontalAlignment The alignment for the label.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel(
		String text,
		Icon icon,
		int horizontalAlignment);

	/**
	 * Return a created BrowserLabel.
	 * @param horizontalAlignment The alignment for the label.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel(int horizontalAlignment);

	/**
	 * Return a created BrowserLabel.
	 * @param horizontalAlignment The alignment for the label.
	 * @param text The text for the label.
	 * @return The created BrowserLabel.
	 */
	public abstract BrowserLabel createBrowserLabel(
		int horizontalAlignment,
		String text);

	/**
	 * Return a created BrowserList.
	 * @return The created BrowserList.
	 */
	public abstract BrowserList createBrowserList();

	/**
	 * Return a created BrowserList.
	 * @param listData The data for the list.
	 * @return The created BrowserList.
	 */
	public abstract BrowserList createBrowserList(Object[] listData);

	/**
	 * Return a created BrowserList.
	 * @param listData The data for the list.
	 * @return The created BrowserList.
	 */
	public abstract BrowserList createBrowserList(Vector listData);

	/**
	 * Return a created BrowserList.
	 * @param dataModel The data model for the list.
	 * @return The created BrowserList.
	 */
	public abstract BrowserList createBrowserList(ListModel dataModel);

	/**
	 * Return a created BrowserTable.
	 * @return The created BrowserTable.
	 */
	public abstract BrowserTable createBrowserTable();

	/**
	 * Return a created BrowserTable.
	 * @param rowData The data for the table.
	 * @return The created BrowserTable.	 */
	public abstract BrowserTable createBrowserTable(int[] rowData);

	/**
	 * Return a created BrowserTable.
	 * @param rowData The data for the table.
	 * @param columnNames The names of the columns.
	 * @return The created BrowserTable.	 */
	public abstract BrowserTable createBrowserTable(
		int[] rowData,
		int[] columnNames);

	/**
	 * Return a created BrowserTable.
	 * @param rowData The data for the table.
	 * @param columnNames The names of the columns.
	 * @return The created BrowserTable.	 */
	public abstract BrowserTable createBrowserTable(
		Object[][] rowData,
		Object[] columnNames);

	/**
	 * Return a created BrowserTable.
	 * @param dm The table model to be used by this table.
	 * @return The created BrowserTable.	 */
	public abstract BrowserTable createBrowserTable(TableModel dm);

	/**
	 * Return a created BrowserTree.
	 * @return The created BrowserTree.	 */
	public abstract BrowserTree createBrowserTree();

	/**
	 * Return a created BrowserTree.
	 * @param treeModel The data model for the tree.
	 * @return The created BrowserTree.	 */
	public abstract BrowserTree createBrowserTree(TreeModel treeModel);

	/**
	 * Return a created BrowserToolBar.
	 * @return The created BrowserToolBar.	 */
	public abstract BrowserToolBar createBrowserToolBar();

	/**
	 * Return a created BrowserToolBar.
	 * @param orientation Specify which orientation this toolbar will have.
	 * @return The created BrowserToolBar.	 */
	public abstract BrowserToolBar createBrowserToolBar(int orientation);

	/**
	 * Return a created ListPane.
	 * @return The created ListPane.	 */
	public abstract ListPane createListPane();

	/**
	 * Return a created ListPane.
	 * @param viewStyle The view style for this list pane.
	 * @return The created ListPane.	 */
	public abstract ListPane createListPane(int viewStyle);

	/**
	 * Return a created BrowserMultiSelectionList.
	 * @return The created BrowserMultiSelectionList.	 */
	public abstract BrowserMultiSelectionList createMultiSelectionList();

	/**
	 * Return a created BrowserMultiSelectionList.
	 * @param data The data for the list.
	 * @return The created BrowserMultiSelectionList.	 */
	public abstract BrowserMultiSelectionList createMultiSelectionList(Object[] data);

	/**
	 * Return a created BrowserMultiSelectionList.
	 * @param data The data for the list.
	 * @return The created BrowserMultiSelectionList.	 */
	public abstract BrowserMultiSelectionList createMultiSelectionList(Vector data);

	/**
	 * Return a created BrowserMultiSelectionList.
	 * @param dataModel The data model for the list.
	 * @return The created BrowserMultiSelectionList.	 */
	public abstract BrowserMultiSelectionList createMultiSelectionList(ListModel dataModel);

	/**
	 * Return a created BrowserTextField.
	 * @return The created BrowserTextField.	 */
	public abstract BrowserTextField createBrowserTextField();

	/**
	 * Return a created BrowserTextField.
	 * @param doc The document to use.
	 * @param text The text of the document.
	 * @param columns The number of columns of text.
	 * @return The created BrowserTextField.	 */
	public abstract BrowserTextField createBrowserTextField(
		Document doc,
		String text,
		int columns);

	/**
	 * Return a created BrowserTextField.
	 * @param columns The number of columns of text.
	 * @return The created BrowserTextField.	 */
	public abstract BrowserTextField createBrowserTextField(int columns);

	/**
	 * Return a created BrowserTextField.
	 * @param text The text of the document.
	 * @param columns The number of columns of text.
	 * @return The created BrowserTextField.	 */
	public abstract BrowserTextField createBrowserTextField(
		String text,
		int columns);

	/**
	 * Return a created BrowserTextField.
	 * @param text The text of the document.
	 * @return The created BrowserTextField.	 */
	public abstract BrowserTextField createBrowserTextField(String text);

	/**
	 * Return a created BrowserComboBox.
	 * @return The created BrowserComboBox.	 */
	public abstract BrowserComboBox createBrowserComboBox();

	/**
	 * Return a created BrowserComboBox.
	 * @param aModel The data model for the combo box.
	 * @return The created BrowserComboBox.	 */
	public abstract BrowserComboBox createBrowserComboBox(ComboBoxModel aModel);

	/**
	 * Return a created BrowserComboBox.
	 * @param items The data for the combo box.
	 * @return The created BrowserComboBox.	 */
	public abstract BrowserComboBox createBrowserComboBox(Object[] items);

	/**
	 * Return a created BrowserComboBox.
	 * @param items The data for the combo box.
	 * @return The created BrowserComboBox.	 */
	public abstract BrowserComboBox createBrowserComboBox(Vector items);

	/**
	 * Return a created BrowserProgressBar.
	 * @return The created BrowserProgressBar.	 */
	public abstract BrowserProgressBar createBrowserProgressBar();

	/**
	 * Return a created BrowserPasswordField.
	 * @return The created BrowserPasswordField.	 */
	public abstract BrowserPasswordField createBrowserPasswordField();

	/**
	 * Return a created BrowserPasswordField.
	 * @param columns The number of columns for the field.
	 * @return The created BrowserPasswordField.
	 */
	public abstract BrowserPasswordField createBrowserPasswordField(int columns);

	/**
	 * Return a created RtButton.
	 * @return The created RtButton.	 */
	public abstract RtButton createRtButton();

	/**
	 * Return a created RtButton.
	 * @param anIcon The Icon to be used on the button.
	 * @return The created RtButton.
	 */
	public abstract RtButton createRtButton(ImageIcon anIcon);

	/**
	 * Return a created BrowserScrollPane.
	 * @return The created BrowserScrollPane.
	 */
	public abstract BrowserScrollPane createBrowserScrollPane();

	/**
	 * Return a created BrowserScrollPane.
	 * @param view Holder for the scroll pane data.
	 * @return The created BrowserScrollPane.	 */
	public abstract BrowserScrollPane createBrowserScrollPane(Component view);

	/**
	 * Return a created BrowserComboBoxRenderer.
	 * @return The created BrowserComboBoxRenderer.	 */
	public abstract BrowserComboBoxRenderer createBrowserComboBoxRenderer();
	
	/**
	 * Return a created BrowserTextArea.
	 * @return The created BrowserTextArea.	 */
	public abstract BrowserTextArea createBrowserTextArea();

	/**
	 * Return a created BrowserTextArea.
	 * @param str Text to be displayed on the TextArea.
	 * @param row the number of rows for the text area.
	 * @param col the number of columns for the text area.
	 * @return The created BrowserTextArea.
	 */
	public abstract BrowserTextArea createBrowserTextArea(
		String str,
		int row,
		int col);

	/**
	 * Return a created BrowserTextArea.
	 * @param str Text to be displayed on the TextArea.
	 * @return The created BrowserTextArea.	 */
	public abstract BrowserTextArea createBrowserTextArea(String str);

	/**
	 * Return a created BrowserTextArea.
	 * @param row Number of rows for the text area.
	 * @param col Number of columns for the text area.
	 * @return The created BrowserTextArea.	 */
	public abstract BrowserTextArea createBrowserTextArea(int row, int col);
	
	/**
	 * Return a created BrowserTextArea.
	 * @param doc Document for the TextArea.
	 * @param str Text to be displayed on the TextArea.
	 * @param row The number of rows for the text area.
	 * @param col The number of columns for the text area.
	 * @return The created BrowserTextArea.
	 */
	public abstract BrowserTextArea createBrowserTextArea(
		Document doc,
		String str,
		int row,
		int col);

	/**
	 * Return a created BrowserOptionPane.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @return the created BrowserOptionPane.
	 */
	public abstract BrowserOptionPane createBrowserOptionPane(
		Component parent,
		String message);

	/**
	 * Return a created BrowserOptionPane.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The title used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @return the created BrowserOptionPane.
	 */
	public abstract BrowserOptionPane createBrowserOptionPane(
		Component parent,
		String message,
		String title,
		int messageType);

	/**
	 * Return a created BrowserOptionPane.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param optionType the type of option choices offered
	 * @return the created BrowserOptionPane.
	 */
	public abstract BrowserOptionPane createBrowserOptionPane(
		Component parent,
		String message,
		String title,
		int messageType,
		int optionType);

	/**
	 * Return a created BrowserOptionPane.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param optionType the type of option choices offered
	 * @param icon the Icon to be displayed.
	 * @return the created BrowserOptionPane.
	 */
	public abstract BrowserOptionPane createBrowserOptionPane(
		Component parent,
		String message,
		String title,
		int messageType,
		int optionType,
		Icon icon);

	/**
	 * Return a created BrowserOptionPane.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param optionType The type of option choices offered
	 * @param icon The Icon to be displayed.
	 * @param options The array of possible selections.
	 */
	public abstract BrowserOptionPane createBrowserOptionPane(
		Component parent,
		String message,
		String title,
		int messageType,
		int optionType,
		Icon icon,
		Object[] options);

	/**
	 * Return a created BrowserOptionPane.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param optionType The type of option choices offered
	 * @param icon The Icon to be displayed.
	 * @param options The array of possible selections.
	 * @param initialValue The selected item.
	 * @return the created BrowserOptionPane.
	 */
	public abstract BrowserOptionPane createBrowserOptionPane(
		Component parent,
		String message,
		String title,
		int messageType,
		int optionType,
		Icon icon,
		Object[] options,
		Object initialValue);

	/**
	 * Return a created BrowserListMsgDialog.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param data The elements to go to the message (rows)
	 * @return the created BrowserListMsgDialog.
	 */
	public abstract BrowserListMsgDialog createBrowserListMsgDialog(
		Component parent,
		String title,
		String message,
		int messageType,
		Object[] data);

	/**
	 * Return a created BrowserListMsgDialog.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param data The elements to go to the message (rows)
	 * @param help The help message
	 * @return the created BrowserListMsgDialog.
	 */
	public abstract BrowserListMsgDialog createBrowserListMsgDialog(
		Component parent,
		String title,
		String message,
		int messageType,
		Object[] data,
		String help);

	/**
	 * Return a created BrowserListMsgDialog.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param data The elements to go to the message (rows)
	 * @param help The help message
	 * @param optionType the type of option choices offered
	 * @return the created BrowserListMsgDialog.
	 */
	public abstract BrowserListMsgDialog createBrowserListMsgDialog(
		Component parent,
		String title,
		String message,
		int messageType,
		Object[] data,
		String help,
		int optionType);

	/**
	 * Return a created BrowserListMsgDialog.
	 * @param parent the parent component.
	 * @param message the description to display
	 * @param title The TITLE used for the dialog
	 * @param messageType the type of message to be displayed.
	 * @param data The elements to go to the message (rows)
	 * @param help The help message
	 * @param optionType the type of option choices offered
	 * @param icon The Icon to be used.
	 * @return the created BrowserListMsgDialog.
	 */
	public abstract BrowserListMsgDialog createBrowserListMsgDialog(
		Component parent,
		String title,
		String message,
		int messageType,
		Object[] data,
		String help,
		int optionType,
		Icon icon);

	/**
	 * Return a created BrowserRadioButton.
	 * @return the created BrowserRadioButton.	 */
	public abstract BrowserRadioButton createBrowserRadioButton();

	/**
	 * Return a created BrowserRadioButton.
	 * @param action Action to be performed on click of the button.
	 * @return the created BrowserRadioButton.
	 */
	public abstract BrowserRadioButton createBrowserRadioButton(Action action);

	/**
	 * Return a created BrowserRadioButton.
	 * @param icon Icon for the button.
	 * @param selected True if the button is selected.
	 * @return the created BrowserRadioButton.
	 */
	public abstract BrowserRadioButton createBrowserRadioButton(
		Icon icon,
		boolean selected);

	/**
	 * Return a created BrowserRadioButton.
	 * @param icon Icon for the button.
	 * @return the created BrowserRadioButton.
	 */
	public abstract BrowserRadioButton createBrowserRadioButton(Icon icon);

	/**
	 * Return a created BrowserRadioButton.
	 * @param text Text for the button.
	 * @param selected True if the button is selected.
	 * @return the created BrowserRadioButton.
	 */
	public abstract BrowserRadioButton createBrowserRadioButton(
		String text,
		boolean selected);

	/**
	 * Return a created BrowserRadioButton.
	 * @param text Text for the button.
	 * @param icon Icon for the button.
	 * @param selected True if the button is selected.
	 * @return the created BrowserRadioButton.
	 */
	public abstract BrowserRadioButton createBrowserRadioButton(
		String text,
		Icon icon,
		boolean selected);

	/**
	 * Return a created BrowserRadioButton.
	 * @param text Text for the button.
	 * @param icon Icon for the button.
	 * @return the created BrowserRadioButton.
	 */
	public abstract BrowserRadioButton createBrowserRadioButton(
		String text,
		Icon icon);

	/**
	 * Return a created BrowserRadioButton.
	 * @param text Text for the button.
	 * @return the created BrowserRadioButton.
	 */
	public abstract BrowserRadioButton createBrowserRadioButton(String text);

	/**
	 * Return a created BrowserCheckBox.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox();

	/**
	 * Return a created BrowserCheckBox.
	 * @param action Action to be performed on click of the CheckBox.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox(Action action);

	/**
	 * Return a created BrowserCheckBox.
	 * @param icon Icon for the CheckBox.
	 * @param selected True if the CheckBox is selected.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox(
		Icon icon,
		boolean selected);

	/**
	 * Return a created BrowserCheckBox.
	 * @param icon Icon for the CheckBox.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox(Icon icon);

	/**
	 * Return a created BrowserCheckBox.
	 * @param text Text for the CheckBox.
	 * @param selected True if the CheckBox is selected.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox(
		String text,
		boolean selected);

	/**
	 * Return a created BrowserCheckBox.
	 * @param text Text for the CheckBox.
	 * @param icon Icon for the CheckBox.
	 * @param selected True if the CheckBox is selected.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox(
		String text,
		Icon icon,
		boolean selected);

	/**
	 * Return a created BrowserCheckBox.
	 * @param text Text for the CheckBox.
	 * @param icon Icon for the CheckBox.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox(
		String text,
		Icon icon);

	/**
	 * Return a created BrowserCheckBox.
	 * @param text Text for the CheckBox.
	 * @return the created BrowserCheckBox.
	 */
	public abstract BrowserCheckBox createBrowserCheckBox(String text);

	/**
	 * Return a created BrowserEditorPane.
	 * @return the created BrowserEditorPane.
	 */
	public abstract BrowserEditorPane createBrowserEditorPane();

	/**
	 * Return a created BrowserEditorPane.
	 * @param type Type of the editor kit.
	 * @param text Text for the EditorPane.
	 * @return the created BrowserEditorPane.
	 */
	public abstract BrowserEditorPane createBrowserEditorPane(
		String type,
		String text);

	/**
	 * Return a created BrowserEditorPane.
	 * @param url String URL defining content.
	 * @exception java.io.IOException if URL is not reachable.
	 * @return the created BrowserEditorPane.	 */
	public abstract BrowserEditorPane createBrowserEditorPane(String url) throws IOException;

	/**
	 * Return a created BrowserEditorPane.
	 * @param initialPage URL to the first content.
	 * @exception java.io.IOException if URL is not reachable.
	 * @return the created BrowserEditorPane.
	 */
	public abstract BrowserEditorPane createBrowserEditorPane(URL initialPage) throws IOException;

	/**
	 * Return a created TabbedPane.
	 * @return The created TabbedPane.	 */
	public abstract JTabbedPane createTabbedPane();
	
	/**
	 * Return a created BrowserPresenterControlPane.
	 * @return The created BrowserPresenterControlPane.
	 */
	public abstract BrowserPresenterControlPane createBrowserPresenterControlPane(SwingPresenter presenter);

	/**
	 * Return a created BrowserWindowLabel.
	 * @return The created BrowserWindowLabel.
	 */
	public abstract BrowserLabel createBrowserWindowLabel();

	/**
	 * Return a created BrowserWindowLabel.
	 * @param value Value of the label.
	 * @return The created BrowserWindowLabel.
	 */
	public abstract BrowserLabel createBrowserWindowLabel(String value);

	/**
	 * Return a created BrowserTreeTable.
	 * @param model Model of the table.
	 * @return The created BrowserTreeTable.
	 */
	public abstract Component createBrowserTreeTable(TreeTableModel model);

	/**
	 * Creates a new BrowserWarningMessage.
	 * @param message Warning message.
	 * @return The new BrowserWarningMessage.
	 */
	public abstract Component createBrowserWarningMessage(String message);

	/**
	 * Return a created BrowserSplitPane.
	 * @return The created BrowserSplitPane.	 */
	public abstract JSplitPane createBrowserSplitPane();

	/**
	 * Return a created BrowserSplitPane.
	 * @param orientation a value indicating the orientation for
	 *		splitting the components.
	 * @return The created BrowserSplitPane.	 */
	public abstract JSplitPane createBrowserSplitPane(int orientation);

	/**
	 * Return a created BrowserSplitPane.
	 * @param orientation a value indicating the orientation for
	 *		splitting the components.
	 * @param continuousLayout a value indicating whether the layout should
	 * 		be continuous.
	 * @return The created BrowserSplitPane.	 */
	public abstract JSplitPane createBrowserSplitPane(
		int orientation,
		boolean continuousLayout);

	/**
	 * Return a created BrowserSplitPane.
	 * @param orientation a value indicating the orientation for
	 *		splitting the components.
	 * @param leftComponent the Component to add to the bottom or left.
	 * @param rightComponent the Component to add to the top or right.
	 * @return The created BrowserSplitPane.
	 */
	public abstract JSplitPane createBrowserSplitPane(
		int orientation,
		Component leftComponent,
		Component rightComponent);

	/**
	 * Return a created BrowserSplitPane.
	 * @param orientation a value indicating the orientation for
	 *		splitting the components.
	 * @param continuousLayout a value indicating whether the layout should
	 * 		be continuous.
	 * @param leftComponent the Component to add to the bottom or left.
	 * @param rightComponent the Component to add to the top or right.
	 * @return The created BrowserSplitPane.
	 */
	public abstract JSplitPane createBrowserSplitPane(
		int orientation,
		boolean continuousLayout,
		Component leftComponent,
		Component rightComponent);

	/**
	 * Return a created BrowserProgressBar.
	 * @param orient the new progress bar's orientation.
	 * @return The created BrowserProgressBar.	 */
	public abstract BrowserProgressBar createBrowserProgressBar(int orient);

	/**
	 * Return a created BrowserProgressBar.
	 * @param min the progress bar's floor
	 * @param max the progress bar's ceiling
	 * @return The created BrowserProgressBar.	 */
	public abstract BrowserProgressBar createBrowserProgressBar(int min, int max);

	/**
		 * Return a created BrowserProgressBar.
		 * @param orient the new progress bar's orientation.
		 * @param min the progress bar's floor
		 * @param max the progress bar's ceiling
		 * @return The created BrowserProgressBar.	 */
	public abstract BrowserProgressBar createBrowserProgressBar(
		int orient,
		int min,
		int max);

	/**
		 * Return a created BrowserProgressDialog.
		 * @param parent 	The parent of this dialog.
		 * @param modal 	True if to be modal.
		 */
	public abstract BrowserProgressDialog createBrowserProgressDialog(
		Frame parent,
		boolean modal);

	/**
		 * Return a created BrowserProgressDialog.
		 * @param parent 	The parent of this dialog.
		 * @param modal 	True if to be modal.
		 */
	public abstract BrowserProgressDialog createBrowserProgressDialog(
		Dialog parent,
		boolean modal);

	/**
		 * Return a created BrowserProgressDialog.
		 * @param parent 	The parent of this dialog.
		 * @param title 	The title for the dialog box.
		 */
	public abstract BrowserProgressDialog createBrowserProgressDialog(
		Frame parent,
		String title);

	/**
		 * Return a created BrowserProgressDialog.
		 * @param parent 	The parent of this dialog.
		 * @param title 	The title for the dialog box.
		 */
	public abstract BrowserProgressDialog createBrowserProgressDialog(
		Dialog parent,
		String title);

	/**
		 * Return a created BrowserProgressDialog.
		 * @param parent 	The parent of this dialog.
		 * @param title 	The title for the dialog box.
		 * @param modal 	True if to be modal.
		 */
	public abstract BrowserProgressDialog createBrowserProgressDialog(
		Frame parent,
		String title,
		boolean modal);

	/**
		 * Return a created BrowserProgressDialog.
		 * @param parent 	The parent of this dialog.
		 * @param title 	The title for the dialog box.
		 * @param modal 	True if to be modal.
		 */
	public abstract BrowserProgressDialog createBrowserProgressDialog(
		Dialog parent,
		String title,
		boolean modal);

	/**
		 * Return a created PresentationPane.
		 * @return The created PresentationPane.
		 */
	public abstract PresentationPane createPresentationPane();

	/**
	 * Return a created PresentationPane.
	 * @param presentationStyle the view style of the created presentation
	 * @return The created PresentationPane.
	 */
	public abstract PresentationPane createPresentationPane(int presentationStyle);

	/**
	 * Method to get presentation pane which should be used for navigation.
	 * @return the created EditPaneBrowser.
	 */
	public abstract EditPaneBrowser createEditPaneBrowser();

	/**
	 * @return Class The default child presentation to add to the presentation 
	 * pane. Should be a subclass of SwingPresentation.
	 */
	public abstract Class<? extends SwingPresentation> getDefaultChildPresentationClass(); 
}
