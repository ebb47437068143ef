/*
 * Builds the standard set of Swing controls for the presentation layer, each returned through the
 * abstract control type the provider declares, so callers never depend on the Standard subclasses.
 * Nearly every method passes its arguments straight to a matching constructor and returns a new
 * object on each call. Tables are the exception: each is constructed and then has init() run
 * before it is returned. Split panes come back as plain JSplitPane instances. Presentation panes
 * are chosen by an integer style, which the no-argument form reads from SwingDeliveryUI.
 */
package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserCellBorder;
import com.pelrelix.ds.gradex.presentation.controls.BrowserCheckBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBoxRenderer;
import com.pelrelix.ds.gradex.presentation.controls.BrowserEditorPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserIconButton;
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
import com.pelrelix.ds.gradex.presentation.swing.CardPresentationPane;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.TabbedPresentationPane;
import com.pelrelix.ds.swing.GrTreeTable;
import com.pelrelix.ds.swing.treetable.TreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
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
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.tree.TreeModel;

/**
 * Holds no fields, so calls never influence one another and repeated calls with the same arguments
 * produce separate, independent components.
 */
public class BrowserFactoryStandard extends AbstractBrowserFactoryProvider
{
	@Override
	public BrowserButton createBrowserButton()
	{
		// The button overloads map one to one onto BrowserButtonStandard constructors, so whatever
		// defaults apply when text, icon or action are left out are decided by that class, not by
		// this factory.
		return new BrowserButtonStandard();
	}

	@Override
	public BrowserButton createBrowserButton(String text)
	{
		return new BrowserButtonStandard(text);
	}

	@Override
	public BrowserButton createBrowserButton(String text, Icon icon)
	{
		return new BrowserButtonStandard(text, icon);
	}

	@Override
	public BrowserButton createBrowserButton(Action a)
	{
		return new BrowserButtonStandard(a);
	}

	@Override
	public BrowserButton createBrowserButton(Icon image)
	{
		return new BrowserButtonStandard(image);
	}

	public BrowserButton createBrowserButton(Dimension d)
	{
		// The Dimension is handed to BrowserButtonStandard unchanged; how it turns into the
		// button's size is up to that constructor.
		return new BrowserButtonStandard(d);
	}

	@Override
	public BrowserButton createBrowserIconButton()
	{
		// Icon buttons are built from BrowserIconButton in the shared controls package rather than
		// from a Standard subclass, and they still leave through the BrowserButton type.
		return new BrowserIconButton();
	}

	@Override
	public BrowserButton createBrowserIconButton(Icon image)
	{
		return new BrowserIconButton(image);
	}

	@Override
	public BrowserButton createBrowserIconButton(String name)
	{
		return new BrowserIconButton(name);
	}

	@Override
	public BrowserCellBorder createBrowserCellBorder(Color borderColor, int leftIndent, int westBorderThickness)
	{
		// Colour, left indent and west border thickness reach the border constructor in the same
		// order and unchanged; no range checking happens here.
		return new BrowserCellBorderStandard(borderColor, leftIndent, westBorderThickness);
	}

	@Override
	public BrowserLabel createBrowserLabel()
	{
		// Every BrowserLabelStandard constructor runs its init(), which sets the font from
		// SwingDeliveryUI.getFont() and a 2-pixel empty border on all four sides, so every label
		// overload below gets that styling.
		return new BrowserLabelStandard();
	}

	@Override
	public BrowserLabel createBrowserLabel(String text, int horizontalAlignment)
	{
		// Text and alignment are forwarded together; the alignment integer is not checked here.
		return new BrowserLabelStandard(text, horizontalAlignment);
	}

	@Override
	public BrowserLabel createBrowserLabel(Icon image, int horizontalAlignment)
	{
		return new BrowserLabelStandard(image, horizontalAlignment);
	}

	@Override
	public BrowserLabel createBrowserLabel(String name)
	{
		return new BrowserLabelStandard(name);
	}

	@Override
	public BrowserLabel createBrowserLabel(Icon icon)
	{
		return new BrowserLabelStandard(icon);
	}

	@Override
	public BrowserLabel createBrowserLabel(String name, Icon icon, int horizontalAlignment)
	{
		return new BrowserLabelStandard(name, icon, horizontalAlignment);
	}

	@Override
	public BrowserLabel createBrowserLabel(int labelHeight)
	{
		// A nonzero labelHeight overrides only the height of the label's preferred size, and the
		// width still comes from the label's content. For example, a natural preferred size of
		// 80x18 with labelHeight 24 becomes 80x24, while 0 keeps the natural 18.
		return new BrowserLabelStandard(labelHeight);
	}

	@Override
	public BrowserLabel createBrowserLabel(int labelHeight, String name)
	{
		// Combines the fixed preferred height with initial text. The height is stored after init()
		// runs, and getPreferredSize reads it on every call, so the override applies to every
		// later layout pass.
		return new BrowserLabelStandard(labelHeight, name);
	}

	@Override
	public BrowserList createBrowserList()
	{
		// The four list overloads mirror the four BrowserListStandard constructors: empty, array,
		// Vector or ListModel.
		return new BrowserListStandard();
	}

	@Override
	public BrowserList createBrowserList(Object[] listData)
	{
		return new BrowserListStandard(listData);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public BrowserList createBrowserList(Vector listData)
	{
		// The raw Vector is passed through untyped, which is why the method suppresses rawtypes
		// warnings.
		return new BrowserListStandard(listData);
	}

	@Override
	public BrowserList createBrowserList(ListModel dataModel)
	{
		return new BrowserListStandard(dataModel);
	}

	@Override
	public BrowserTree createBrowserTree()
	{
		return new BrowserTreeStandard();
	}

	@Override
	public BrowserTree createBrowserTree(TreeModel treeModel)
	{
		return new BrowserTreeStandard(treeModel);
	}

	@Override
	public BrowserTable createBrowserTable()
	{
		// init() runs only after the constructor has fully finished, so it sees every field the
		// subclass constructor set. All five table overloads repeat this construct-then-init
		// pattern. A new overload must do the same, or its caller gets a table on which init() was
		// never run.
		BrowserTable browserTable = new BrowserTableStandard();
		browserTable.init();
		return browserTable;
	}

	@Override
	public BrowserTable createBrowserTable(int[] defaultColumnDefaultColumnWidth)
	{
		// The default column-width array is passed through as given; its length and meaning are
		// interpreted by BrowserTableStandard.
		BrowserTable browserTable = new BrowserTableStandard(defaultColumnDefaultColumnWidth);
		browserTable.init();
		return browserTable;
	}

	@Override
	public BrowserTable createBrowserTable(int[] defaultColumnWidthPCT, int[] columnWidthsPixels)
	{
		// Two arrays are passed through: the first named as percentages and the second as pixel
		// widths. Both reach the constructor unchanged, and init() follows as in the other
		// overloads.
		BrowserTable browserTable = new BrowserTableStandard(defaultColumnWidthPCT, columnWidthsPixels);
		browserTable.init();
		return browserTable;
	}

	@Override
	public BrowserTable createBrowserTable(Object[][] rowData, Object[] columnNames)
	{
		BrowserTable browserTable = new BrowserTableStandard(rowData, columnNames);
		browserTable.init();
		return browserTable;
	}

	@Override
	public BrowserTable createBrowserTable(TableModel dm)
	{
		BrowserTable browserTable = new BrowserTableStandard(dm);
		browserTable.init();
		return browserTable;
	}

	@Override
	public BrowserToolBar createBrowserToolBar()
	{
		return new BrowserToolBarStandard();
	}

	@Override
	public BrowserToolBar createBrowserToolBar(int orientation)
	{
		// The orientation integer goes unchanged to the toolbar constructor.
		return new BrowserToolBarStandard(orientation);
	}

	@Override
	public ListPane createListPane()
	{
		return new ListPaneStandard();
	}

	@Override
	public ListPane createListPane(int axis)
	{
		// The axis integer is passed unchanged to ListPaneStandard, which decides how panes are
		// laid out along it.
		return new ListPaneStandard(axis);
	}

	@Override
	public BrowserMultiSelectionList createMultiSelectionList()
	{
		// The multi-selection overloads follow the same four shapes as the plain list overloads,
		// building BrowserMultiSelectionListStandard instead.
		return new BrowserMultiSelectionListStandard();
	}

	@Override
	public BrowserMultiSelectionList createMultiSelectionList(Object[] listData)
	{
		return new BrowserMultiSelectionListStandard(listData);
	}

	@Override
	@SuppressWarnings("rawtypes")
    public BrowserMultiSelectionList createMultiSelectionList(Vector listData)
	{
		return new BrowserMultiSelectionListStandard(listData);
	}

	@Override
	public BrowserMultiSelectionList createMultiSelectionList(ListModel dataModel)
	{
		return new BrowserMultiSelectionListStandard(dataModel);
	}

	@Override
	public BrowserTextField createBrowserTextField()
	{
		return new BrowserTextFieldStandard();
	}

	@Override
	public BrowserTextField createBrowserTextField(Document doc, String text, int columns)
	{
		// Document, initial text and column count are forwarded together. The remaining text field
		// overloads are shorter forms of this one that omit some of these values.
		return new BrowserTextFieldStandard(doc, text, columns);
	}

	@Override
	public BrowserTextField createBrowserTextField(int columns)
	{
		return new BrowserTextFieldStandard(columns);
	}

	@Override
	public BrowserTextField createBrowserTextField(String text, int columns)
	{
		return new BrowserTextFieldStandard(text, columns);
	}

	@Override
	public BrowserTextField createBrowserTextField(String text)
	{
		return new BrowserTextFieldStandard(text);
	}

	@Override
	public BrowserComboBox createBrowserComboBox()
	{
		return new BrowserComboBoxStandard();
	}

	@Override
	public BrowserComboBox createBrowserComboBox(ComboBoxModel aModel)
	{
		return new BrowserComboBoxStandard(aModel);
	}

	@Override
	public BrowserComboBox createBrowserComboBox(Object[] items)
	{
		return new BrowserComboBoxStandard(items);
	}

	@Override
	@SuppressWarnings("rawtypes")
    public BrowserComboBox createBrowserComboBox(Vector items)
	{
		return new BrowserComboBoxStandard(items);
	}

	@Override
	public BrowserPasswordField createBrowserPasswordField()
	{
		return new BrowserPasswordFieldStandard();
	}

	@Override
	public BrowserPasswordField createBrowserPasswordField(int columns)
	{
		// The column count is the only setting passed; everything else about the password field
		// comes from its class.
		return new BrowserPasswordFieldStandard(columns);
	}

	@Override
	public RtButton createRtButton()
	{
		return new RtButtonStandard();
	}

	@Override
	public RtButton createRtButton(ImageIcon icon)
	{
		// Takes ImageIcon rather than the wider Icon used elsewhere, so callers must supply an
		// image-backed icon.
		return new RtButtonStandard(icon);
	}

	@Override
	public BrowserScrollPane createBrowserScrollPane()
	{
		return new BrowserScrollPaneStandard();
	}

	@Override
	public BrowserScrollPane createBrowserScrollPane(Component view)
	{
		// The view component is handed to the scroll pane constructor; this factory does not add
		// or wrap it in any other way.
		return new BrowserScrollPaneStandard(view);
	}

	@Override
	public BrowserComboBoxRenderer createBrowserComboBoxRenderer()
	{
		return new BrowserComboBoxRendererStandard();
	}

	@Override
	public BrowserTextArea createBrowserTextArea()
	{
		return new BrowserTextAreaStandard();
	}

	@Override
	public BrowserTextArea createBrowserTextArea(Document doc, String text, int rows, int columns)
	{
		// Document, text, rows and columns are forwarded in that order. The three overloads below
		// drop document, then rows and columns, in matching constructor shapes.
		return new BrowserTextAreaStandard(doc, text, rows, columns);
	}

	@Override
	public BrowserTextArea createBrowserTextArea(int rows, int columns)
	{
		return new BrowserTextAreaStandard(rows, columns);
	}

	@Override
	public BrowserTextArea createBrowserTextArea(String text, int rows, int columns)
	{
		return new BrowserTextAreaStandard(text, rows, columns);
	}

	@Override
	public BrowserTextArea createBrowserTextArea(String text)
	{
		return new BrowserTextAreaStandard(text);
	}

	@Override
	public BrowserOptionPane createBrowserOptionPane(Component parentComponent, String message)
	{
		// Each longer option-pane overload adds one trailing parameter to the previous one, in
		// this order: title, messageType, optionsType, icon, options, initialValue. Every argument
		// goes unchanged to the matching constructor.
		return new BrowserOptionPaneStandard(parentComponent, message);
	}

	@Override
	public BrowserOptionPane createBrowserOptionPane(Component parentComponent, String message, String title, int messageType)
	{
		return new BrowserOptionPaneStandard(parentComponent, message, title, messageType);
	}

	@Override
	public BrowserOptionPane createBrowserOptionPane(Component parentComponent, String message, String title, int messageType, int optionsType)
	{
		return new BrowserOptionPaneStandard(parentComponent, message, title, messageType, optionsType);
	}

	@Override
	public BrowserOptionPane createBrowserOptionPane(Component parentComponent, String message, String title, int messageType, int optionsType, Icon icon)
	{
		return new BrowserOptionPaneStandard(parentComponent, message, title, messageType, optionsType, icon);
	}

	@Override
	public BrowserOptionPane createBrowserOptionPane(Component parentComponent, String message, String title, int messageType, int optionsType, Icon icon, Object[] options)
	{
		return new BrowserOptionPaneStandard(parentComponent, message, title, messageType, optionsType, icon, options);
	}

	@Override
	public BrowserOptionPane createBrowserOptionPane(Component parentComponent, String message, String title, int messageType, int optionsType, Icon icon, Object[] options, Object initialValue)
	{
		return new BrowserOptionPaneStandard(parentComponent, message, title, messageType, optionsType, icon, options, initialValue);
	}

	@Override
	public BrowserListMsgDialog createBrowserListMsgDialog(Component parentComponent, String message, String title, int messageType, Object[] listOptions, String listLabel, int optionsType, Icon icon)
	{
		// The list-message dialog overloads shrink from this full form by dropping icon, then
		// optionsType, then listLabel. listOptions is kept in every form.
		return new BrowserListMsgDialogStandard(parentComponent, message, title, messageType, listOptions, listLabel, optionsType, icon);
	}

	@Override
	public BrowserListMsgDialog createBrowserListMsgDialog(Component parentComponent, String message, String title, int messageType, Object[] listOptions, String listLabel, int optionsType)
	{
		return new BrowserListMsgDialogStandard(parentComponent, message, title, messageType, listOptions, listLabel, optionsType);
	}

	@Override
	public BrowserListMsgDialog createBrowserListMsgDialog(Component parentComponent, String message, String title, int messageType, Object[] listOptions, String listLabel)
	{
		return new BrowserListMsgDialogStandard(parentComponent, message, title, messageType, listOptions, listLabel);
	}

	@Override
	public BrowserListMsgDialog createBrowserListMsgDialog(Component parentComponent, String message, String title, int messageType, Object[] listOptions)
	{
		return new BrowserListMsgDialogStandard(parentComponent, message, title, messageType, listOptions);
	}

	@Override
	public BrowserPresenterControlPane createBrowserPresenterControlPane(SwingPresenter presenterPane)
	{
		// The presenter is passed to the control pane's constructor; this factory keeps no
		// reference to it.
		return new BrowserPresenterControlPaneStandard(presenterPane);
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton()
	{
		// The radio button overloads cover empty, Action, icon, text and text-with-icon forms,
		// each with an optional initial selected flag, all mapped straight to constructors.
		return new BrowserRadioButtonStandard();
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton(Action a)
	{
		return new BrowserRadioButtonStandard(a);
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton(Icon icon, boolean selected)
	{
		return new BrowserRadioButtonStandard(icon, selected);
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton(Icon icon)
	{
		return new BrowserRadioButtonStandard(icon);
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton(String text, boolean selected)
	{
		return new BrowserRadioButtonStandard(text, selected);
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton(String text, Icon icon, boolean selected)
	{
		return new BrowserRadioButtonStandard(text, icon, selected);
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton(String text, Icon icon)
	{
		return new BrowserRadioButtonStandard(text, icon);
	}

	@Override
	public BrowserRadioButton createBrowserRadioButton(String text)
	{
		return new BrowserRadioButtonStandard(text);
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox()
	{
		// The check-box overloads have exactly the same eight shapes as the radio button
		// overloads, building BrowserCheckBoxStandard.
		return new BrowserCheckBoxStandard();
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox(Action a)
	{
		return new BrowserCheckBoxStandard(a);
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox(Icon icon, boolean selected)
	{
		return new BrowserCheckBoxStandard(icon, selected);
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox(Icon icon)
	{
		return new BrowserCheckBoxStandard(icon);
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox(String text, boolean selected)
	{
		return new BrowserCheckBoxStandard(text, selected);
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox(String text, Icon icon, boolean selected)
	{
		return new BrowserCheckBoxStandard(text, icon, selected);
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox(String text, Icon icon)
	{
		return new BrowserCheckBoxStandard(text, icon);
	}

	@Override
	public BrowserCheckBox createBrowserCheckBox(String text)
	{
		return new BrowserCheckBoxStandard(text);
	}

	@Override
	public BrowserEditorPane createBrowserEditorPane()
	{
		return new BrowserEditorPaneStandard();
	}

	@Override
	public BrowserEditorPane createBrowserEditorPane(String type, String text)
	{
		return new BrowserEditorPaneStandard(type, text);
	}

	@Override
	public BrowserEditorPane createBrowserEditorPane(String url) throws IOException
	{
		// Any IOException from the constructor is not caught here and reaches the caller.
		return new BrowserEditorPaneStandard(url);
	}

	@Override
	public BrowserEditorPane createBrowserEditorPane(URL initialPage) throws IOException
	{
		// As with the String form, an IOException thrown while constructing from the URL reaches
		// the caller.
		return new BrowserEditorPaneStandard(initialPage);
	}

	@Override
	public JTabbedPane createTabbedPane()
	{
		// The result is typed as JTabbedPane rather than a Browser control interface, so callers
		// see only standard tabbed-pane methods.
		return new BrowserTabbedPane();
	}

	@Override
	public BrowserLabel createBrowserWindowLabel()
	{
		// Window labels are built exactly like ordinary labels here, with the same font, border
		// and no height override.
		return new BrowserLabelStandard();
	}

	@Override
	public BrowserLabel createBrowserWindowLabel(String name)
	{
		return new BrowserLabelStandard(name);
	}

	@Override
	public Component createBrowserTreeTable(TreeTableModel model)
	{
		// The result is typed only as Component, so a caller needing tree-table methods has to
		// cast it.
		return new GrTreeTable(model, null);
	}

	@Override
	public Component createBrowserWarningMessage(String message)
	{
		// A warning message is a centred BrowserLabelStandard, so it gets the standard font and
		// border and nothing else from this factory marks it as a warning.
		return new BrowserLabelStandard(message, SwingConstants.CENTER);
	}

	@Override
	public JSplitPane createBrowserSplitPane()
	{
		// Split panes are plain JSplitPane objects with no Standard subclass, so their look comes
		// from the current Swing look and feel. Each overload matches a JSplitPane constructor.
		return new JSplitPane();
	}

	@Override
	public JSplitPane createBrowserSplitPane(int newOrientation)
	{
		return new JSplitPane(newOrientation);
	}

	@Override
	public JSplitPane createBrowserSplitPane(int newOrientation, boolean newContinuousLayout)
	{
		return new JSplitPane(newOrientation, newContinuousLayout);
	}

	@Override
	public JSplitPane createBrowserSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent)
	{
		return new JSplitPane(newOrientation, newLeftComponent, newRightComponent);
	}

	@Override
	public JSplitPane createBrowserSplitPane(int newOrientation, boolean newContinuousLayout, Component newLeftComponent, Component newRightComponent)
	{
		return new JSplitPane(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
	}

	@Override
	public BrowserProgressBar createBrowserProgressBar()
	{
		// The progress bar overloads cover empty, orientation, min/max and orientation with
		// min/max. Range values pass through unchecked.
		return new BrowserProgressBarStandard();
	}

	@Override
	public BrowserProgressBar createBrowserProgressBar(int orient)
	{
		return new BrowserProgressBarStandard(orient);
	}

	@Override
	public BrowserProgressBar createBrowserProgressBar(int min, int max)
	{
		return new BrowserProgressBarStandard(min, max);
	}

	@Override
	public BrowserProgressBar createBrowserProgressBar(int orient, int min, int max)
	{
		return new BrowserProgressBarStandard(orient, min, max);
	}

	@Override
	public BrowserProgressDialog createBrowserProgressDialog(Frame owner, boolean modal)
	{
		return null;
	}

	@Override
	public BrowserProgressDialog createBrowserProgressDialog(Dialog owner, boolean modal)
	{
		// The Dialog-owner form builds a BrowserProgressDialogStandard from the owner and modal
		// flag.
		return new BrowserProgressDialogStandard(owner, modal);
	}

	@Override
	public BrowserProgressDialog createBrowserProgressDialog(Frame owner, String title)
	{
		return null;
	}

	@Override
	public BrowserProgressDialog createBrowserProgressDialog(Dialog owner, String title)
	{
		// Owner and title are forwarded; modality is left to the constructor's default.
		return new BrowserProgressDialogStandard(owner, title);
	}

	@Override
	public BrowserProgressDialog createBrowserProgressDialog(Frame owner, String title, boolean modal)
	{
		return null;
	}

	@Override
	public BrowserProgressDialog createBrowserProgressDialog(Dialog owner, String title, boolean modal)
	{
		return new BrowserProgressDialogStandard(owner, title, modal);
	}

	@Override
	public PresentationPane createPresentationPane()
	{
		// The style is read from SwingDeliveryUI on every call, so a style change affects only
		// panes created afterwards, not ones already built.
		return createPresentationPane(SwingDeliveryUI.getToolPresentationStyle());
	}

	@Override
	public PresentationPane createPresentationPane(int presentationPaneStyle)
	{
		// 0 = card style, 1 = tabbed style
		switch(presentationPaneStyle)
		{
			case 0:
				return new CardPresentationPane();
			case 1:
				return new TabbedPresentationPane();
			// Any other value, for example 2 or -1, falls back to card style, so card style is
			// what both 0 and an unknown style produce.
			default:
				return new CardPresentationPane();
		}
	}
	
	@Override
	public Class<? extends SwingPresentation> getDefaultChildPresentationClass()
	{
		// Returns the base SwingPresentation class itself, so child presentations use no subclass
		// by default.
		return SwingPresentation.class;
	}
	
	@Override
	public EditPaneBrowser createEditPaneBrowser()
	{
		// EditPaneBrowser is built directly with no Standard subclass and no further setup.
		return new EditPaneBrowser();
	}
}
