/*
 * Supplies the concrete widget set for the browser UI. Nearly every create method calls the
 * matching constructor of an InDia-suffixed subclass with its arguments unchanged, and returns the
 * result typed as the shared Browser abstraction, so callers do not depend on this look. The class
 * keeps no state between calls, so each create call yields a new object and the methods may be
 * called in any order. A few methods add behavior of their own: the warning-message label is
 * styled here, a static helper builds toolbar content borders from bit flags, and the edit pane
 * and the default child presentation class come from the shared presentation packages.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.browser.SoftBorder;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserCellBorder;
import com.pelrelix.ds.gradex.presentation.controls.BrowserCheckBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBoxRenderer;
import com.pelrelix.ds.gradex.presentation.controls.BrowserEditorPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserList;
import com.pelrelix.ds.gradex.presentation.controls.BrowserListMsgDialog;
import com.pelrelix.ds.gradex.presentation.controls.BrowserMultiSelectionList;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPasswordField;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressBar;
import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressDialog;
import com.pelrelix.ds.gradex.presentation.controls.BrowserRadioButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserScrollPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTable;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextArea;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.gradex.presentation.controls.BrowserToolBar;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTree;
import com.pelrelix.ds.gradex.presentation.controls.EditPaneBrowser;
import com.pelrelix.ds.gradex.presentation.controls.ListPane;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;
import com.pelrelix.ds.gradex.presentation.controls.RtButton;
import com.pelrelix.ds.gradex.presentation.swing.ChildSwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.swing.treetable.TreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.tree.TreeModel;

/**
 * Its only fields are the three public border-location constants, so a single instance can serve
 * any number of callers.
 */
public class BrowserFactoryInDia extends AbstractBrowserFactoryProvider {
	/**
	 * Bit flags for createToolBarContentBorder: LEFT is bit 0 (1) and TOP is bit 1 (2). BOTH (3)
	 * is their bitwise OR, so passing LEFT | TOP or BOTH gives the same result.
	 */
	public static final int TOOLBAR_CONTENT_BORDER_LEFT = 1;

	public static final int TOOLBAR_CONTENT_BORDER_TOP = 2;

	public static final int TOOLBAR_CONTENT_BORDER_BOTH = 3;

	/**
	 * This is the implementation of BrowserFactory which really creates instances of our Browser widgets...
	 */
	public BrowserFactoryInDia() {
	}

	/**
	 * Each button overload forwards its argument set to the BrowserButtonInDia constructor of the
	 * same shape. The factory adds no defaults or checks, so a null text, icon or action is left
	 * to that constructor.
	 */
	public BrowserButton createBrowserButton() {
		return new BrowserButtonInDia();
	}

	public BrowserButton createBrowserButton(String text) {
		return new BrowserButtonInDia(text);
	}

	public BrowserButton createBrowserButton(String text, Icon icon) {
		return new BrowserButtonInDia(text, icon);
	}

	public BrowserButton createBrowserButton(Action action) {
		return new BrowserButtonInDia(action);
	}

	public BrowserButton createBrowserButton(Icon icon) {
		return new BrowserButtonInDia(icon);
	}

	/**
	 * Icon buttons come from BrowserIconButtonInDia, which reports a fixed 32 by 40 preferred size
	 * whatever its icon or text. Long text therefore does not widen the button in a layout that
	 * honours preferred size.
	 */
	public BrowserButton createBrowserIconButton(Icon icon) {
		return new BrowserIconButtonInDia(icon);
	}
	public BrowserButton createBrowserIconButton(String text) {
		return new BrowserIconButtonInDia(text);
	}
	public BrowserButton createBrowserIconButton() {
		return new BrowserIconButtonInDia();
	}
	
	/**
	 * The colour, margin and thickness go to the cell border constructor unchanged.
	 */
	public BrowserCellBorder createBrowserCellBorder(Color highlightColor, int westMargin, int westThickness) {
	   return new BrowserCellBorderInDia(highlightColor, westMargin, westThickness);
	}
	
	/**
	 * Labels are BrowserLabelInDia instances, which apply the standard font, a 2-pixel empty
	 * border and the tooltip font from SwingDeliveryUI in every constructor.
	 */
	public BrowserLabel createBrowserLabel() {
		return new BrowserLabelInDia();
	}

	public BrowserLabel createBrowserLabel(String text, int horizontalAlignment) {
		return new BrowserLabelInDia(text, horizontalAlignment);
	}

	public BrowserLabel createBrowserLabel(Icon image, int horizontalAlignment) {
		return new BrowserLabelInDia(image, horizontalAlignment);
	}

	public BrowserLabel createBrowserLabel(String name) {
		return new BrowserLabelInDia(name);
	}

	public BrowserLabel createBrowserLabel(Icon icon) {
		return new BrowserLabelInDia(icon);
	}

	public BrowserLabel createBrowserLabel(String name, Icon icon, int horizontalAlignment) {
		return new BrowserLabelInDia(name, icon, horizontalAlignment);
	}

	/**
	 * The int overloads pin the preferred height. BrowserLabelInDia replaces only the height of
	 * its natural preferred size with this value, and a height of 0 keeps the natural size.
	 * Neither of these overloads takes an icon, and the single-int one sets no text.
	 */
	public BrowserLabel createBrowserLabel(int height) {
		return new BrowserLabelInDia(height);
	}

	public BrowserLabel createBrowserLabel(int height, String text) {
		return new BrowserLabelInDia(height, text);
	}

	/**
	 * Lists from BrowserListInDia are single-selection, use a fixed row height from
	 * SwingDeliveryUI and show a hand cursor over items, whichever data source the overload takes.
	 */
	public BrowserList createBrowserList() {
		return new BrowserListInDia();
	}

	public BrowserList createBrowserList(Object [] listData) {
		return new BrowserListInDia(listData);
	}

	public BrowserList createBrowserList(Vector listData) {
		return new BrowserListInDia(listData);
	}

	public BrowserList createBrowserList(ListModel dataModel) {
		return new BrowserListInDia(dataModel);
	}

	/**
	 * Orientation and the min/max range are handed to BrowserProgressBarInDia as given; the
	 * factory does not check that min is below max.
	 */
	public BrowserProgressBar createBrowserProgressBar() {
		return new BrowserProgressBarInDia();
	}

	public BrowserProgressBar createBrowserProgressBar(int newOrientation) {
		return new BrowserProgressBarInDia(newOrientation);
	}

	public BrowserProgressBar createBrowserProgressBar(int min, int max) {
		return new BrowserProgressBarInDia(min, max);
	}

	public BrowserProgressBar createBrowserProgressBar(int newOrientation, int min, int max) {
		return new BrowserProgressBarInDia(newOrientation, min, max);
	}

	/**
	 * The table overloads differ only in how columns or data are supplied: column size arrays, raw
	 * row data with headers, or an existing TableModel. Each is passed straight to
	 * BrowserTableInDia.
	 */
	public BrowserTable createBrowserTable() {
		return new BrowserTableInDia();
	}

	public BrowserTable createBrowserTable(int[] columnSizes) {
		return new BrowserTableInDia(columnSizes);
	}

	public BrowserTable createBrowserTable(int[] columnSizes, int[] absoluteSizes) {
		return new BrowserTableInDia(columnSizes, absoluteSizes);
	}

	public BrowserTable createBrowserTable(Object [][] data, Object [] columnNames) {
		return new BrowserTableInDia(data, columnNames);
	}

	public BrowserTable createBrowserTable(TableModel dm) {
		return new BrowserTableInDia(dm);
	}

	public BrowserTree createBrowserTree() {
		return new BrowserTreeInDia();
	}

	public BrowserTree createBrowserTree(TreeModel model) {
		return new BrowserTreeInDia(model);
	}

	public BrowserToolBar createBrowserToolBar() {
		return new BrowserToolBarInDia();
	}

	public BrowserToolBar createBrowserToolBar(int orientation) {
		return new BrowserToolBarInDia(orientation);
	}
	
	/**
	 * axis goes straight to ListPaneInDia; the no-argument form leaves the axis to that
	 * constructor.
	 */
	public ListPane createListPane() {
		return new ListPaneInDia();
	}

	public ListPane createListPane(int axis) {
		return new ListPaneInDia(axis);
	}
	
	public BrowserMultiSelectionList createMultiSelectionList() {
		return new BrowserMultiSelectionListInDia();
	}

	public BrowserMultiSelectionList createMultiSelectionList(Object [] listData) {
		return new BrowserMultiSelectionListInDia(listData);
	}

	public BrowserMultiSelectionList createMultiSelectionList(Vector listData) {
		return new BrowserMultiSelectionListInDia(listData);
	}

	public BrowserMultiSelectionList createMultiSelectionList(ListModel dataModel) {
		return new BrowserMultiSelectionListInDia(dataModel);
	}
	
	/**
	 * Text field overloads map one-to-one onto BrowserTextFieldInDia constructors, including one
	 * that takes a caller-supplied Document along with initial text and a column count.
	 */
	public BrowserTextField createBrowserTextField() {
	    return new BrowserTextFieldInDia();
	}
	public BrowserTextField createBrowserTextField(Document doc, String text, int columns) {
		return new BrowserTextFieldInDia(doc, text, columns);
	}
	public BrowserTextField createBrowserTextField(int columns) {
		return new BrowserTextFieldInDia(columns);
	}
	public BrowserTextField createBrowserTextField(String text, int columns) {
		return new BrowserTextFieldInDia(text, columns);
	}
	public BrowserTextField createBrowserTextField(String text) {
		return new BrowserTextFieldInDia(text);
	}
		
	/**
	 * Combo boxes come from BrowserComboBoxIndia; the model, array and Vector forms are forwarded
	 * unchanged.
	 */
	public BrowserComboBox createBrowserComboBox() {
	    return new BrowserComboBoxIndia();
	}
	public BrowserComboBox createBrowserComboBox(ComboBoxModel aModel) {
	    return new BrowserComboBoxIndia(aModel);
	}
	public BrowserComboBox createBrowserComboBox(Object [] items) {
	    return new BrowserComboBoxIndia(items);
	}
	public BrowserComboBox createBrowserComboBox(Vector items) {
	    return new BrowserComboBoxIndia(items);
	}
	
	public BrowserPasswordField createBrowserPasswordField() {
	    return new BrowserPasswordFieldIndia();
	}
	public BrowserPasswordField createBrowserPasswordField(int columns) {
	    return new BrowserPasswordFieldIndia(columns);
	}
	public RtButton createRtButton() {
		return new RtButtonInDia();
	}

	/**
	 * This form takes an ImageIcon rather than any Icon, unlike the other button factories.
	 */
	public RtButton createRtButton(ImageIcon icon) {
		return new RtButtonInDia(icon);
	}
	
	public BrowserScrollPane createBrowserScrollPane() {
		return new BrowserScrollPaneInDia(); 
	}
	 
	public BrowserScrollPane createBrowserScrollPane(Component view) {
		return new BrowserScrollPaneInDia(view);
	}
	
	public BrowserComboBoxRenderer createBrowserComboBoxRenderer() {
	    return new BrowserComboBoxRendererInDia();
	}
	   
	public BrowserTextArea createBrowserTextArea() {
		return new BrowserTextAreaInDia();
	}

	public BrowserTextArea createBrowserTextArea(Document doc, String text, int rows, int columns) {
		return new BrowserTextAreaInDia(doc, text, rows, columns);
	}
	
	public BrowserTextArea createBrowserTextArea(int rows, int columns) {
		return new BrowserTextAreaInDia(rows, columns);
	}

	public BrowserTextArea createBrowserTextArea(String text, int rows, int columns) {
		return new BrowserTextAreaInDia(text, rows, columns);
	}

	public BrowserTextArea createBrowserTextArea(String text) {
		return new BrowserTextAreaInDia(text);
	}

	/**
	 * Creates a BrowserOptionPane.
	 */
	public BrowserOptionPane createBrowserOptionPane(Component parent, String message) {
		// Each option-pane overload adds one parameter to the one before it, from parent and
		// message up to options and initialValue. Every one forwards its full argument list to
		// BrowserOptionPaneInDia.
		return new BrowserOptionPaneInDia(parent, message);
	}

	/**
	 * Creates a BrowserOptionPane.
	 */
	public BrowserOptionPane createBrowserOptionPane(Component parent, String message, String title, int messageType) {
		return new BrowserOptionPaneInDia(parent, message, title, messageType);
	}

	/**
	 * Creates a BrowserOptionPane.
	 */
	public BrowserOptionPane createBrowserOptionPane(Component parent, String message, String title, int messageType, int optionType) {
		return new BrowserOptionPaneInDia(parent, message, title, messageType, optionType);
	}

	/**
	 * Creates a BrowserOptionPane.
	 */
	public BrowserOptionPane createBrowserOptionPane(Component parent, String message, String title, int messageType, int optionType, Icon icon) {
		return new BrowserOptionPaneInDia(parent, message, title, messageType, optionType, icon);
	}

	/**
	 * Creates a BrowserOptionPane.
	 */
	public BrowserOptionPane createBrowserOptionPane(Component parent, String message, String title, int messageType, int optionType, Icon icon, Object[] options) {
		return new BrowserOptionPaneInDia(parent, message, title, messageType, optionType, icon, options);
	}

	/**
	 * Creates a BrowserOptionPane.
	 */
	public BrowserOptionPane createBrowserOptionPane(Component parent, String message, String title, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
		return new BrowserOptionPaneInDia(parent, message, title, messageType, optionType, icon, options, initialValue);
	}

	/**
	 * Creates a message dialog showing a list of entries.
	 */
	public BrowserListMsgDialog createBrowserListMsgDialog(Component parent, String message, String title, int messageType, Object[] listData, String hint, int optionType, Icon icon) {
		// The list-message-dialog overloads drop trailing parameters in order (icon, then
		// optionType, then hint). Each calls the BrowserListMsgDialogIndia constructor that has
		// the same parameter list.
		return new BrowserListMsgDialogIndia(parent, message, title, messageType, listData, hint, optionType, icon);
	}

	public BrowserListMsgDialog createBrowserListMsgDialog(Component parent, String message, String title, int messageType, Object[] listData, String hint, int optionType) {
		return new BrowserListMsgDialogIndia(parent, message, title, messageType, listData, hint, optionType);
	}

	public BrowserListMsgDialog createBrowserListMsgDialog(Component parent, String message, String title, int messageType, Object[] listData, String hint) {
		return new BrowserListMsgDialogIndia(parent, message, title, messageType, listData, hint);
	}

	public BrowserListMsgDialog createBrowserListMsgDialog(Component parent, String message, String title, int messageType, Object[] listData) {
		return new BrowserListMsgDialogIndia(parent, message, title, messageType, listData);
	}
	
		public BrowserRadioButton createBrowserRadioButton() {
			return new BrowserRadioButtonInDia();
		}
	
		public BrowserRadioButton createBrowserRadioButton(Action action) {
			return new BrowserRadioButtonInDia(action);
		}
	
		public BrowserRadioButton createBrowserRadioButton(Icon icon, boolean selected) {
			return new BrowserRadioButtonInDia(icon, selected);
		}
	
		public BrowserRadioButton createBrowserRadioButton(Icon icon) {
			return new BrowserRadioButtonInDia(icon);
		}
	
		public BrowserRadioButton createBrowserRadioButton(String text, boolean selected) {
			return new BrowserRadioButtonInDia(text, selected);
		}
	
		public BrowserRadioButton createBrowserRadioButton(String text, Icon icon, boolean selected) {
			return new BrowserRadioButtonInDia(text, icon, selected);
		}
		
	public BrowserRadioButton createBrowserRadioButton(String text, Icon icon) {
			return new BrowserRadioButtonInDia(text, icon);
		}

		public BrowserRadioButton createBrowserRadioButton(String text) {
			return new BrowserRadioButtonInDia(text);
		}
		
		public BrowserCheckBox createBrowserCheckBox() {
	   	return new BrowserCheckBoxInDia();
		}

		public BrowserCheckBox createBrowserCheckBox(Action action) {
	   	return new BrowserCheckBoxInDia(action);
		}

		public BrowserCheckBox createBrowserCheckBox(Icon icon, boolean selected) {
	   	return new BrowserCheckBoxInDia(icon, selected);
		}

		public BrowserCheckBox createBrowserCheckBox(Icon icon) {
	   	return new BrowserCheckBoxInDia(icon);
		}

		public BrowserCheckBox createBrowserCheckBox(String text, boolean selected) {
	   	return new BrowserCheckBoxInDia(text, selected);
		}

		public BrowserCheckBox createBrowserCheckBox(String text, Icon icon, boolean selected) {
	   	return new BrowserCheckBoxInDia(text, icon, selected);
		}

		public BrowserCheckBox createBrowserCheckBox(String text, Icon icon) {
	   	return new BrowserCheckBoxInDia(text, icon);
		}

		public BrowserCheckBox createBrowserCheckBox(String text) {
	   	return new BrowserCheckBoxInDia(text);
		}
		
		public BrowserEditorPane createBrowserEditorPane() {
			return new BrowserEditorPaneInDia();
		}
		public BrowserEditorPane createBrowserEditorPane(String type, String text) {
			return new BrowserEditorPaneInDia(type, text);
		}
		/**
		 * The String and URL forms pass on the IOException declared by BrowserEditorPaneInDia, so
		 * callers must catch or declare it.
		 */
		public BrowserEditorPane createBrowserEditorPane(String url) throws IOException {
			return new BrowserEditorPaneInDia(url);
		}
		public BrowserEditorPane createBrowserEditorPane(URL initialPage) throws IOException {
			return new BrowserEditorPaneInDia(initialPage);
		}
		
		public BrowserPresenterControlPane createBrowserPresenterControlPane(SwingPresenter owner) {
			return new BrowserPresenterControlPaneInDia(owner);
		}
		/**
		 * Returned as a plain JTabbedPane, so callers see only the standard Swing API of
		 * InDiaTabbedPane.
		 */
		public JTabbedPane createTabbedPane() {
			return new InDiaTabbedPane() ;
		}
		
		public BrowserLabel createBrowserWindowLabel() {
			return new BrowserWindowLabelInDia() ;
		}
		
		public BrowserLabel createBrowserWindowLabel(String text) {
			return new BrowserWindowLabelInDia(text) ;
		}
		
		/**
		 * Typed as Component rather than as a Browser abstraction, so callers get no
		 * table-specific methods without a cast.
		 */
		public Component createBrowserTreeTable(TreeTableModel treeTableModel) {
			return new BrowserTreeTableInDia(treeTableModel);
		}
		
		public Component createBrowserWarningMessage(String message) {
			// A centred BrowserLabelInDia, so its init also gives it the standard font and the
			// 2-pixel border.
			BrowserLabel warningLabel = new BrowserLabelInDia(message , SwingConstants.CENTER);
			warningLabel.setBackground(Color.WHITE);
			// Opacity is needed for the white background to be painted. A non-opaque Swing
			// component leaves its background unfilled and lets its parent show through.
			warningLabel.setOpaque(true);
			return warningLabel;
		 }
		
		/**
		 * The split pane overloads forward the orientation, the continuous-layout flag and the two
		 * child components to BrowserSplitPaneInDia exactly as given.
		 */
		public javax.swing.JSplitPane createBrowserSplitPane() {
			return new BrowserSplitPaneInDia() ;
		}
		public JSplitPane createBrowserSplitPane(int newOrientation) {
			return new BrowserSplitPaneInDia(newOrientation);
		}
		public JSplitPane createBrowserSplitPane(int newOrientation, boolean newContinuousLayout) {
			return new BrowserSplitPaneInDia(newOrientation, newContinuousLayout);
		}
		
		public javax.swing.JSplitPane createBrowserSplitPane(int orientation, Component leftComponent, Component rightComponent) {
			return new BrowserSplitPaneInDia(orientation, leftComponent, rightComponent) ;
		}
		public JSplitPane createBrowserSplitPane(int newOrientation, boolean newContinuousLayout, Component newLeftComponent, Component newRightComponent) {
			return new BrowserSplitPaneInDia(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
		}
		
		/**
		 * Creates a new progress dialog.
		 */
		public BrowserProgressDialog createBrowserProgressDialog(Dialog owner, boolean modal){
			// Dialog and Frame owners have separate overloads, and the owner's static type picks
			// which one runs; title and modality are forwarded as given.
			return new BrowserProgressDialogInDia(owner, modal);
		}
		/**
		 * Creates a new progress dialog.
		 */
		public BrowserProgressDialog createBrowserProgressDialog(Dialog owner, String title){
			return new BrowserProgressDialogInDia(owner, title);
		}
		/**
		 * Creates a new progress dialog.
		 */
		public BrowserProgressDialog createBrowserProgressDialog(Dialog owner, String title, boolean modal){
			return new BrowserProgressDialogInDia(owner, title, modal);
		}
		/**
		 * Creates a new progress dialog.
		 */
		public BrowserProgressDialog createBrowserProgressDialog(Frame owner, boolean modal){
			return new BrowserProgressDialogInDia(owner, modal);
		}
		/**
		 * Creates a new progress dialog.
		 */
		public BrowserProgressDialog createBrowserProgressDialog(Frame owner, String title){
			return new BrowserProgressDialogInDia(owner, title);
		}
		/**
		 * Creates a new progress dialog.
		 */
		public BrowserProgressDialog createBrowserProgressDialog(Frame owner, String title, boolean modal){
			return new BrowserProgressDialogInDia(owner, title, modal);
		}

		// the style parameter is ignored
		public PresentationPane createPresentationPane(int presentationPaneStyle) {
		return new InDiaPresentationPane();
	}
	 
	/**
	 * Gives the same result as the overload above: each call returns a new InDiaPresentationPane.
	 */
	public PresentationPane createPresentationPane() {
		return new InDiaPresentationPane();
	}
	
	/**
	 * location is read as bit flags. A set TOP bit gives a 5-pixel top inset and a set LEFT bit
	 * gives a 5-pixel left inset; bottom and right are always 0. For example, BOTH (3) gives
	 * Insets(5,5,0,0), LEFT (1) gives Insets(0,5,0,0), and 0 or any value without these bits gives
	 * all-zero insets.
	 */
	public static Border createToolBarContentBorder(int location) {
		int top = (location & TOOLBAR_CONTENT_BORDER_TOP) != 0 ? 5 : 0;
		int left = (location & TOOLBAR_CONTENT_BORDER_LEFT) != 0 ? 5 : 0;
		Insets in = new Insets(top, left, 0, 0);
		// The border and toolbar colours are fetched from SwingDeliveryUI on each call, not cached
		// by the factory.
		return new SoftBorder(SwingDeliveryUI.getBorderColor(), SwingDeliveryUI.getToolBarColor(), in);
	}

	/**
	 * Returns a class, not an instance, so no child presentation is created here.
	 */
	public Class<? extends SwingPresentation> getDefaultChildPresentationClass() {
		return ChildSwingPresentation.class;
	}

	/**
	 * Unlike the other factories, this builds the shared EditPaneBrowser directly rather than an
	 * InDia subclass.
	 */
	public EditPaneBrowser createEditPaneBrowser() {
		return new EditPaneBrowser();
	}
}
