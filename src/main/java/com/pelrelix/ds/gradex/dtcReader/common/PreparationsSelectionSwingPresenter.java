/*
 * Builds a form for editing the request parameters of the DTC read services of a
 * PreparationsSelection model, and writes the entered values back when OK is pressed. present()
 * asks the model's DTC item for its reader services. For each service it adds a header row, then
 * one label-and-control row per parameter, filling two parallel lists of controls and parameters
 * that it hands to PreparationTickListener. On OK, okAction converts every control's content; if a
 * number does not parse it shows the modal warning from popup() and re-enables OK, otherwise it
 * writes all values and notifies a result. controlPane is set in present() and read by okAction,
 * so present() must run before OK can be handled.
 */
package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDcxReadDtcsService;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dRequestParameterFolder;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dNumberParameter;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICAsam3dParameterSupport;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICTextTableElement;
import com.pelrelix.ds.gradex.ifc.asam3d.paramtype.ICTextTableParameter;
import com.pelrelix.ds.gradex.presentation.PresenterResultEvent;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserFactoryInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.properties.PropertyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class PreparationsSelectionSwingPresenter extends DtcsPresenterSupport {

	/**
	 * Passed to Res.get with a small message key to look up the texts this class shows: the
	 * warning title, message and button (keys 1 to 3) and the per-reader header (key 4).
	 */
	private static final int CLSID = 2472;
	/**
	 * Created in present() and used again by okAction to enable OK after a refused input.
	 */
	private BrowserPresenterControlPane controlPane;

    /**
     * If you press ok-button
     */
    private class PreparationTickListener extends PresenterSupport.SimpleOkListener {

		/**
		 * Filled by present() in the same order as values and never changed here; okAction reads
		 * it only by index.
		 */
		private List<ICAsam3dParameterSupport> parameter = null;
    	private List<JComponent> values = null;


		public PreparationTickListener(List<JComponent> valueList, List<ICAsam3dParameterSupport> parameterList) {
			super(PreparationsSelectionSwingPresenter.this);
			this.parameter = parameterList;
			this.values  = valueList;
		}


        /**
         * the ok button was pressed
         * @param event
         */
        public void okAction(PresenterControlEvent event) {
        	
        	// The value controls and the parameters share one index: present() adds them pairwise
        	// in the same order, so position i of each list always refers to the same parameter.
        	// The values are written only after every field was converted, so a refused field
        	// leaves all parameters unchanged.
        	List<Runnable> writes = new ArrayList<Runnable>();
        	for(int i=0; i < values.size(); i++) {
        		ICAsam3dParameterSupport parameterSupport = parameter.get(i);
        		if(values.get(i) instanceof BrowserComboBox) {
        			// The combo box was built from identifier strings, so the chosen identifier is
        			// handed to the text table parameter unchanged.
        			Object selected = ((BrowserComboBox)values.get(i)).getSelectedItem();
        			// The cast holds because present() creates a combo box only for elements that
        			// are ICTextTableParameter.
        			writes.add(() -> ((ICTextTableParameter)parameterSupport).setValue(selected));
        		}
        		else if(values.get(i) instanceof BrowserTextField) {
        			BrowserTextField field = (BrowserTextField)values.get(i);
					String strValue = field.getText();
					if (parameterSupport instanceof ICAsam3dNumberParameter) {
						ICAsam3dNumberParameter param = (ICAsam3dNumberParameter)parameterSupport;
						// Stays null for a data type code not listed below, and null is then what
						// gets written for that parameter.
						Object value = null;
						try {
							// convert the entered text according to the parameter's number data type
							switch (param.getDataType()) {
							case 12: {
								// Parsed as a long first, so only text within the long range is
								// accepted: "42" gives BigInteger 42, while "1.5" or a
								// twenty-digit number throws NumberFormatException.
								value = BigInteger.valueOf(Long.parseLong(strValue, 10));
								break;
							}
							case 8:
							case 11: {
								value = Long.valueOf(strValue);
								break;
							}
							case 7:
							case 10: {
								// Integer.valueOf refuses text outside the int range, so
								// "3000000000" ends in the warning dialog.
								value = Integer.valueOf(strValue);
								break;
							}
							case 6: 
							case 13: {
								value = Short.valueOf(strValue);
								break;
							}
							case 9: {
								// Byte.valueOf accepts only -128 to 127; "200" is refused.
								value = Byte.valueOf(strValue);
								break;
							}
							case 4: {
								// Floating-point parsing also accepts exponent forms, so "1e3" is
								// stored as 1000.0.
								value = Float.valueOf(strValue);
								break;
							}
							case 5: {
								value = Double.valueOf(strValue);
								break;
							}
							}
						} catch (NumberFormatException e) {
							// The warning dialog is modal, so this call returns only after the
							// user closes it; OK is then enabled so the corrected form can be
							// submitted again.
							popup();
							controlPane.setOkEnabled(true);
							return;
						}
						Object converted = value;
						writes.add(() -> param.setValue(converted));
					} else {
						// Parameters that are neither numeric nor text tables receive the field
						// text exactly as entered, without trimming.
						writes.add(() -> parameterSupport.setValue(strValue));
					}
        		}
        	}
        	// Reached only when every field converted; the writes run in form order.
        	writes.forEach(Runnable::run);
        	
    		notifyResult(new PresenterResultEvent(this, "hallo"));

        }
    }
	/**
	 * Return a browser text fiels component with the given default value
	 * @param value - default or previously selected value of input field
	 * @return BrowserTextField
	 */
	@SuppressWarnings("unchecked")
	private BrowserTextField createTextField(String value) {
			final BrowserTextField textField = AbstractBrowserFactoryProvider.getFactory()
				.createBrowserTextField();
			String defaultValueString = value;
			// A null value shows an empty field, and any value is trimmed: " 12 " appears as "12"
			// and is written back trimmed if OK is pressed without editing.
			if (defaultValueString == null) {
				defaultValueString = "";
			}
			textField.setText(defaultValueString.trim());  // remove white spaces
			textField.setColumns(10);
			return textField;
	}


	/**
	 * Return a combo box component with all possible values as options
	 * @param element - Parameter from ASAM which contains a list of possible choices
	 * @return BrowserComboBox
	 */
	@SuppressWarnings({ "unchecked", "unchecked" })
	private BrowserComboBox createComboBox(ICTextTableParameter element) {
		// selectedIndex defaults to 0, so if the current value matches no identifier or is null,
		// the first entry is preselected, and if several identifiers match, the last one wins. For
		// identifiers A, B, C and current value B, index 1 is selected.
		String selectedString = element.getValueAsString();
		int selectedIndex = 0, index = 0;
		final Collection<ICTextTableElement> values = element.asContainerAtom().getContents
			(ICTextTableElement.class);
		final Vector<String> identifiers = new Vector<String>();
		for (Iterator<ICTextTableElement> tableElements = values.iterator(); tableElements
			.hasNext();) {
			ICTextTableElement tableElement = tableElements.next();
			String tableElementIdentifier = tableElement.getIdentifier();
			if (tableElementIdentifier.equals(selectedString)) {
				selectedIndex = index;
			}
			identifiers.add(tableElementIdentifier);
			index++;
		}
		final BrowserComboBox comboBox = AbstractBrowserFactoryProvider.getFactory().
			createBrowserComboBox(identifiers);
		comboBox.setSelectedIndex(selectedIndex);
		return comboBox;
	}


	protected void setModel() {
		
	}


  	@Override
	protected void present() {
  		// The model must be a PreparationsSelection; any other model makes this cast throw.
  		PreparationsSelection tool = (PreparationsSelection)getModel();
  		
		JPanel mainPane = new JPanel(new BorderLayout(),true);
		controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
		controlPane.add(mainPane);

		JPanel propertyPanel = new JPanel(new GridBagLayout());
		mainPane.add(propertyPanel);
  		propertyPanel.setBackground(Color.WHITE);
		propertyPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		BrowserFactoryInDia factory = (BrowserFactoryInDia)AbstractBrowserFactoryProvider.getFactory();
		// The property is read with true as its default and passed as the first argument to
		// getDtcReaderBeans.
		boolean requiresUpdateVariant = PropertyManager.getBooleanProperty("updateVariant", true);
		Collection<ICAsam3dDcxReadDtcsService> readers = tool.getDtcItem().getDtcReaderBeans(requiresUpdateVariant, false);

		// Starts at -1 because each row increments before use. Reader 0's title lands in row 0 and
		// its two parameters in rows 1 and 2, so reader 1's title lands in row 3.
		int lineCount = -1;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		List<JComponent> valueList = new ArrayList<JComponent>();
		List<ICAsam3dParameterSupport> parameterList = new ArrayList<ICAsam3dParameterSupport>();

		int readCounter = 0;
		for (Iterator<ICAsam3dDcxReadDtcsService> readerIter = readers.iterator(); readerIter.hasNext();) {
			ICAsam3dDcxReadDtcsService service = readerIter.next();
			ICAsam3dRequestParameterFolder folder = service.asContainerAtom().getEnabledContentItem(
					ICAsam3dRequestParameterFolder.class);
			Collection<ICAsam3dParameterSupport> parameters = folder.asContainerAtom().getContents(ICAsam3dParameterSupport.class);
			lineCount++;

			gbc.gridy = lineCount;
			gbc.gridx = 0;
			// The header is the text under key 4, formatted with the zero-based reader counter.
			BrowserLabel title = factory.createBrowserLabel(Res.get(CLSID, 4, new Object[] { Integer.valueOf(readCounter) }));
			title.setFont(SwingDeliveryUI.getHeaderFont());
			propertyPanel.add(title, gbc);

			for (ICAsam3dParameterSupport element : parameters) {

				// Each parameter is added here and exactly one control is added below, which keeps
				// both lists aligned by index.
				parameterList.add(element);

				final BrowserLabel propLabel = factory.createBrowserLabel();
				propLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
				propLabel.setText(element.getDesignName() + ": ");

				lineCount++;
				gbc.gridy = lineCount;
				gbc.gridx = 0;
				propertyPanel.add(propLabel, gbc);
				gbc.gridx = 1;
				if (element instanceof ICTextTableParameter) {
					BrowserComboBox comboBox = createComboBox((ICTextTableParameter) element);
					propertyPanel.add(comboBox, gbc);
					valueList.add(comboBox);
				} else {
					BrowserTextField textField = createTextField(element.getValueAsString());
					// The same gbc is reused for every add, so fill is set to HORIZONTAL only for
					// the text field and reset at once; labels and combo boxes keep their natural
					// width.
					gbc.fill = GridBagConstraints.HORIZONTAL;
					propertyPanel.add(textField, gbc);
					gbc.fill = GridBagConstraints.NONE;
					valueList.add(textField);
				}

			}
			readCounter++;
		}
		// The listener receives both finished lists, and it is attached only after every row has
		// been built.
		controlPane.addPresenterControlListener(new PreparationTickListener(valueList, parameterList));
		controlPane.setOkEnabled(true);
		this.addContent(this.controlPane);
	}

	/**
	 * Shows a modal warning dialog about an invalid input value.
	 */
	private void popup() {
		// The owner frame is found through the presentation pane's root pane, so the warning stays
		// attached to the window that shows this form.
		JRootPane rootPane = SwingUtilities.getRootPane(context.getPresentation().getPresentationPane());
		Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, rootPane);
		final JDialog warningDlg = new JDialog(frame);
		warningDlg.setTitle(Res.get(CLSID, 1));
		final JPanel dlgPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		BrowserLabel text = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(Res.get(CLSID, 2));
		BrowserButton button = AbstractBrowserFactoryProvider.getFactory().createBrowserButton(Res.get(CLSID, 3));
		// The dialog closes through mouseClicked, that is, by a mouse click on the button.
		button.addMouseListener(new DlgButtonListener(warningDlg));
		dlgPanel.add(text, gbc);
		gbc.gridy = 1;
		dlgPanel.add(button, gbc);
		warningDlg.getContentPane().add(dlgPanel);
		warningDlg.pack();
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// This places the dialog's top-left corner at the screen centre: on a 1920x1080 screen the
		// dialog starts at (960, 540).
		warningDlg.setLocation(dim.width / 2, dim.height / 2);
		// Modality is set before setVisible(true), so that call blocks until the dialog is
		// disposed.
		warningDlg.setModal(true);
		warningDlg.setVisible(true);
	}

	private static class DlgButtonListener extends MouseAdapter {
		private JDialog dlg;

		public DlgButtonListener(JDialog dialog) {
			super();
			dlg = dialog;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			// Disposing the dialog ends the blocking setVisible call in popup(), which lets
			// okAction continue.
			dlg.dispose();
		}
	}
	
	
  	@Override
	protected void updateButtonStates() {
		
	}

	protected void createGUI() {
		
	}
}
