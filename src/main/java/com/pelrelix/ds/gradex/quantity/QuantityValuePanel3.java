/*
 * Lets the user edit one quantity in a Swing panel: its type, its unit, a nominal value, a
 * tolerance type, and either one symmetric tolerance or separate high and low limits. setValue
 * loads a Quantity into the combos and text fields, then configurePanels sets which widgets show,
 * then changeValue stores the result and fires a "value" property change. Each user edit (Enter or
 * focus loss in a text field, a combo choice, the expand or collapse button, the preferred-units
 * checkbox) runs parseEntries, which rebuilds a Quantity from the fields, and passes it to
 * changeValue. The disableEnter* flags are raised around selections the code makes itself, so that
 * the combo listeners do not react to them. Choosing an entry in the convert combo reloads the
 * whole panel through setValue.
 */
package com.pelrelix.ds.gradex.quantity;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.Util;
import com.pelrelix.ds.quantity.DefaultIntUnitType;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.FloatUnitType;
import com.pelrelix.ds.quantity.FormattedDecimal;
import com.pelrelix.ds.quantity.IntUnitType;
import com.pelrelix.ds.quantity.LongUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityConstants;
import com.pelrelix.ds.quantity.QuantityOptions;
import com.pelrelix.ds.quantity.QuantitySupport;
import com.pelrelix.ds.quantity.QuantitySupport.ToleranceType;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.quantity.QuantityValue;
import com.pelrelix.ds.quantity.StringUnitType;
import com.pelrelix.ds.quantity.UnitType;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.NumberUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class QuantityValuePanel3 extends QuantityValuePanel {
	private static final long serialVersionUID = 7032113617022074281L;
	
	/**
	 * Field ids. MyTextField.enterAction uses them to pick which enter* handler a text field
	 * triggers.
	 */
	static final int NOMINAL_FIELD = 0;
	static final int LOW_FIELD = 1;
	static final int HIGH_FIELD = 2;
	static final int SYMETRICAL_TOLERANCE_FIELD = 3;
	
	private static ImageIcon expandImage = new ImageIcon(QuantityEditorPanel.class.getResource("expand16.gif"));
	private static ImageIcon contractImage = new ImageIcon(QuantityEditorPanel.class.getResource("contract16.gif"));
	/**
	 * Types offered in the quantity combo. The constructor falls back to
	 * Quantities.quantityTypes() when the argument comes back null from Util.safeClone.
	 */
	protected QuantityType[] validQuantityTypes;
	/**
	 * Last quantity passed to changeValue. createFloatQuantity reads its low and high values to
	 * carry their significant digits into the next parse, so a float parse needs changeValue to
	 * have run first.
	 */
	protected Quantity quantityValue; 
	/**
	 * Each of these four flags is set true only while code changes a combo selection itself. Its
	 * listener then skips, so a programmatic selection does not trigger another parse.
	 */
	boolean disableEnterUnitType;
	boolean disableEnterQuantityType;
	boolean disableEnterToleranceType;
	boolean disableEnterConvert;
	/**
	 * Read from QuantityOptions. When true, with absolute tolerance, limits entry and the limits
	 * collapsed, the nominal is typed into the symmetric tolerance field and the nominal field is
	 * hidden.
	 */
	boolean nominalWithAbsLimitsHidden;
	/**
	 * False hides every tolerance and limit widget in configurePanels; parseEntries then produces
	 * no limits.
	 */
	boolean limitsEntry;
	boolean preferredUnitsEnabled;
	/**
	 * Created only in setValue. nominalVisible, configurePanels, changeValue and enterQuantityType
	 * all dereference it, so setValue must run before any of them.
	 */
	QuantityTypeComboBoxModel quantityTypeModel;
	
	JLabel convertLabel = new JLabel();
	JComboBox<Quantity> convertCombo = new JComboBox<Quantity>();
	JLabel labelQuantity = new JLabel();
	JComboBox<QuantityTypeItem> quantityTypeCombo = new JComboBox<QuantityTypeItem>();
	JComboBox<UnitType> unitTypeCombo = new JComboBox<UnitType>();

	JLabel nominalValueLabel = new JLabel();
	MyTextField nominalValueField = new MyTextField(NOMINAL_FIELD);
	
	JLabel toleranceTypeLabel = new JLabel();
	JComboBox<ToleranceType> toleranceTypeCombo = new JComboBox<ToleranceType>();
	
	/**
	 * False shows the single symmetric tolerance field; true shows separate high and low fields.
	 * It is changed by enterExpandLimits and recomputed from each loaded value in
	 * setNonStringQuantity.
	 */
	boolean limitsExpanded;
	JButton buttonExpandLimits = createExpandLimitsButton();
	JButton buttonCollapseLimits = createCollapseLimitsButton();
	
	JLabel lowValueLabel = new JLabel();
	MyTextField lowValueField = new MyTextField(LOW_FIELD);
	
	JLabel highValueLabel = new JLabel();
	MyTextField highValueField = new MyTextField(HIGH_FIELD);
	
	JLabel symetricalToleranceLabel = new JLabel();
	MyTextField symetricalToleranceField = new MyTextField(SYMETRICAL_TOLERANCE_FIELD);
	
	JLabel labelOptions = new JLabel();
	JCheckBox preferredUnitsCheckbox = new JCheckBox();
	
	/**
	 * The checkbox listener is registered before init, and init failures are logged rather than
	 * thrown. When quantity is null, setValue is not called here, so the caller has to call it
	 * before the panel is used.
	 */
	public QuantityValuePanel3(QuantityType[] validQuantityTypes, Quantity quantity, boolean canEnterLimits) {
		QuantityType[] qt = Util.safeClone(validQuantityTypes);
		preferredUnitsCheckbox.addActionListener(e-> changeValue(parseEntries()));
		if(qt==null) {
			this.validQuantityTypes = Quantities.quantityTypes();
		} else {
			this.validQuantityTypes = qt;
		}
		// Drives the visibility of the Options label and the preferred-units checkbox in init.
		this.preferredUnitsEnabled = !QuantityOptions.isPreferredUnitsDisabled();
		this.nominalWithAbsLimitsHidden = QuantityOptions.isNominalWithAbsLimitsHidden();
		limitsEntry=canEnterLimits;
		try {
			init();
		} catch (Exception e) {
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0097", e, e);
		}
		if(quantity != null) {
			setValue(quantity);
		}
	}
	
	public QuantityValuePanel3(QuantityType[] validQuantityTypes, boolean canEnterLimits) {
		this(validQuantityTypes, null, canEnterLimits);
	}
	
	/**
	 * Builds one inner panel on a grid. Row 2 holds the quantity and unit, row 3 the value, row 4
	 * the tolerance type, row 5 the expand or collapse button with the high or symmetric field,
	 * row 6 the low field, row 7 the options and row 8 the convert combo. A gridwidth of 0 is
	 * GridBagConstraints.REMAINDER, so that component ends its row.
	 */
	private void init() {
		GridBagLayout gridBag = new GridBagLayout();
		JPanel pan = new JPanel(gridBag);
		this.setLayout(gridBag);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// One constraints object is reused for every add. GridBagLayout copies the constraints
		// when a component is added, so later changes do not move earlier components; these four
		// settings stay fixed for all cells.
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		convertLabel.setText("Convert");
		setConstraints(gridBagConstraints, 0, 8, 1, 1);
		pan.add(convertLabel, gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 8, 0, 1);
		pan.add(convertCombo, gridBagConstraints);
		// enterConvert checks disableEnterConvert itself rather than the lambda checking it.
		convertCombo.addActionListener(e-> enterConvert());
		
		setConstraints(gridBagConstraints, 0, 2, 1, 1);
		labelQuantity.setText("Quantity ");
		pan.add(labelQuantity, gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 2, 2, 1);
		pan.add(quantityTypeCombo, gridBagConstraints);
		quantityTypeCombo.addActionListener(e->{if(!disableEnterQuantityType) enterQuantityType();});
		
		setConstraints(gridBagConstraints, 3, 2, 1, 1);
		pan.add(unitTypeCombo, gridBagConstraints);
		unitTypeCombo.addActionListener(e-> {if(!disableEnterUnitType) enterUnitType();});

		setConstraints(gridBagConstraints, 0, 3, 1, 1);
		nominalValueLabel.setText("Value ");
		pan.add(nominalValueLabel, gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 3, 0, 1);
		pan.add(nominalValueField.textField, gridBagConstraints);

		setConstraints(gridBagConstraints, 0, 4, 1, 1);
		toleranceTypeLabel.setText("Tolerance ");
		pan.add(toleranceTypeLabel, gridBagConstraints);
		toleranceTypeLabel.setVisible(limitsEntry);

		// DefaultComboBoxModel selects the first array item, so percent is the initial tolerance
		// type.
		toleranceTypeCombo.setModel(
				new DefaultComboBoxModel<ToleranceType>(new ToleranceType[] {QuantityConstants.TOLERANCE_PERCENT,
						QuantityConstants.TOLERANCE_RELATIVE,
						QuantityConstants.TOLERANCE_ABSOLUTE }));
		setConstraints(gridBagConstraints, 1, 4, 0, 1);
		pan.add(toleranceTypeCombo, gridBagConstraints);
		toleranceTypeCombo.setVisible(limitsEntry);
		toleranceTypeCombo.addActionListener(e-> {if(!disableEnterToleranceType) enterToleranceType();});

		// The expand and collapse buttons share cell (0,5); the visibility logic keeps only one of
		// them shown.
		setConstraints(gridBagConstraints, 0, 5, 1, 1);
		pan.add(buttonExpandLimits, gridBagConstraints);
		buttonExpandLimits.setVisible(!limitsExpanded && limitsEntry);

		setConstraints(gridBagConstraints, 0, 5, 1, 1);
		pan.add(buttonCollapseLimits, gridBagConstraints);
		buttonCollapseLimits.setVisible(limitsExpanded && limitsEntry);

		setConstraints(gridBagConstraints, 1, 6, 1, 1);
		lowValueLabel.setText("Low ");
		pan.add(lowValueLabel, gridBagConstraints);
		lowValueLabel.setVisible(limitsExpanded && limitsEntry);

		setConstraints(gridBagConstraints, 2, 6, 0, 1);
		pan.add(lowValueField.textField, gridBagConstraints);
		lowValueField.textField.setVisible(limitsExpanded && limitsEntry);

		// High label and field share cells (1,5) and (2,5) with the symmetric label and field;
		// limitsExpanded decides which pair is visible.
		setConstraints(gridBagConstraints, 1, 5, 1, 1);
		highValueLabel.setText("High ");
		pan.add(highValueLabel, gridBagConstraints);
		highValueLabel.setVisible(limitsExpanded && limitsEntry);

		setConstraints(gridBagConstraints, 2, 5, 0, 1);
		pan.add(highValueField.textField, gridBagConstraints);
		highValueField.textField.setVisible(limitsExpanded && limitsEntry);

		setConstraints(gridBagConstraints, 1, 5, 1, 1);
		symetricalToleranceLabel.setVisible(!limitsExpanded && limitsEntry);
		pan.add(symetricalToleranceLabel, gridBagConstraints);

		setConstraints(gridBagConstraints, 2, 5, 0, 1);
		symetricalToleranceField.textField.setVisible(!limitsExpanded && limitsEntry);
		pan.add(symetricalToleranceField.textField, gridBagConstraints);

		setConstraints(gridBagConstraints, 0, 7, 1, 1);
		labelOptions.setText("Options");
		labelOptions.setVisible(preferredUnitsEnabled);
		pan.add(labelOptions,gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 7, 3, 1);
		preferredUnitsCheckbox.setText("Show in preferred units");
		preferredUnitsCheckbox.setVisible(preferredUnitsEnabled);
		pan.add(preferredUnitsCheckbox, gridBagConstraints);
		add(pan);
	}

	/**
	 * Sets only grid position and span; anchor, fill and weights keep the values set at the top of
	 * init.
	 */
	private void setConstraints(GridBagConstraints c, int x, int y, int w, int h) {
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;
	}

	@Override
	public void setFullView() {
	}

	public Quantity getValue() {
		return this.quantityValue;
	}

	/**
	 * Hides the nominal only when all four conditions hold, for example absolute tolerance, the
	 * hide option on, limits entry allowed and a non-string type. The string check is reached only
	 * after the other three pass.
	 */
	public boolean nominalVisible() {
		boolean absLimits = toleranceTypeCombo.getSelectedItem().equals(QuantityConstants.TOLERANCE_ABSOLUTE);
		if(limitsEntry && nominalWithAbsLimitsHidden && absLimits && !isStringType(quantityTypeModel.getQuantityType())) {
			return false;
		}
		return true;
	}

	
	/**
	 * Recomputes widget visibility from limitsEntry, limitsExpanded, the tolerance type and
	 * whether the selected quantity type has a string base unit. A null quantity type counts as
	 * non-string.
	 */
	protected void configurePanels() {
		QuantityType qt = quantityTypeModel.getQuantityType();
		boolean stringsSelected;
		if(qt != null) {
			stringsSelected = isStringType(qt);
		} else {
			stringsSelected = false;
		}
		boolean showNominal = nominalVisible();
		nominalValueField.textField.setVisible(showNominal);
		nominalValueLabel.setVisible(showNominal);
		// " = " marks the symmetric field as holding the nominal itself; "+/- " marks it as a
		// tolerance.
		if(nominalFromTolleranceField()) {
			symetricalToleranceLabel.setText(" = ");
		} else {
			symetricalToleranceLabel.setText("+/- ");
		}
		// Without limits entry, everything limit-related is hidden. toleranceTypeCombo is left as
		// init set it, which is also hidden when limitsEntry is false.
		if (!limitsEntry) {
			buttonExpandLimits.setVisible(false);
			buttonCollapseLimits.setVisible(false);
			highValueField.textField.setVisible(false);
			lowValueField.textField.setVisible(false);
			highValueLabel.setVisible(false);
			lowValueLabel.setVisible(false);
			symetricalToleranceField.textField.setVisible(false);
			symetricalToleranceLabel.setVisible(false);
		} else if (!stringsSelected && !limitsExpanded) {
			buttonExpandLimits.setVisible(true);
			buttonCollapseLimits.setVisible(false);
			highValueField.textField.setVisible(false);
			lowValueField.textField.setVisible(false);
			highValueLabel.setVisible(false);
			lowValueLabel.setVisible(false);
			symetricalToleranceField.textField.setVisible(true);
			symetricalToleranceLabel.setVisible(true);
			toleranceTypeCombo.setVisible(true);
		} else if (!stringsSelected && limitsExpanded) {
			buttonExpandLimits.setVisible(false);
			buttonCollapseLimits.setVisible(true);
			highValueField.textField.setVisible(true);
			lowValueField.textField.setVisible(true);
			highValueLabel.setVisible(true);
			lowValueLabel.setVisible(true);
			symetricalToleranceField.textField.setVisible(false);
			symetricalToleranceLabel.setVisible(false);
			toleranceTypeCombo.setVisible(true);
		} else if (stringsSelected) {
			buttonExpandLimits.setVisible(false);
			buttonCollapseLimits.setVisible(false);
			highValueField.textField.setVisible(false);
			lowValueField.textField.setVisible(false);
			highValueLabel.setVisible(false);
			lowValueLabel.setVisible(false);
			symetricalToleranceField.textField.setVisible(false);
			symetricalToleranceLabel.setVisible(false);
			toleranceTypeCombo.setVisible(false);
		}
	}

	/**
	 * Fixes the icon buttons at 19 by 19 pixels so they fit the grid row.
	 */
	private void setButtonSize(JButton button) {
		button.setPreferredSize(new Dimension(19,19));
		button.setMaximumSize(new Dimension(19,19));
	}
	
	private JButton createExpandLimitsButton() {
		JButton button = new JButton(expandImage) ;
		button.setToolTipText("Two values");
		setButtonSize(button);
		// Switches to two limit fields, then re-parses so the stored value follows the new layout.
		button.addActionListener(e->{enterExpandLimits(true);changeValue(parseEntries());});
		return button;
	}
	
	private JButton createCollapseLimitsButton() {
		JButton button = new JButton(contractImage);
		button.setToolTipText("One value");
		setButtonSize(button);
		button.addActionListener(e->{enterExpandLimits(false);changeValue(parseEntries());});
		return button;
	}

	/**
	 * Lists the types sorted by display text, because the items pass through a TreeMap keyed by
	 * toString. Two types with the same text keep only the last one put.
	 */
	private static class QuantityTypeComboBoxModel extends DefaultComboBoxModel<QuantityTypeItem> {
		private static final long serialVersionUID = -272504726548805798L;
		
		private QuantityTypeComboBoxModel(QuantityType[] validQuantityTypes) {
			TreeMap<String, QuantityTypeItem> map = new TreeMap<String, QuantityTypeItem>();
			for (QuantityType type : validQuantityTypes) {
				QuantityTypeItem item = new QuantityTypeItem(type);
				map.put(item.toString(), item);
			}
			Iterator<QuantityTypeItem> it = map.values().iterator();
			while(it.hasNext()) {
				QuantityTypeItem item = it.next();
				this.addElement(item);
			}
		}
		/**
		 * Casts the selected item. This assumes something is selected, which holds once the model
		 * has an element.
		 */
		QuantityType getQuantityType() {
			QuantityTypeItem qti = (QuantityTypeItem) getSelectedItem();
			return qti.type;
		}
		/**
		 * Linear search that calls QuantityTypeItem.equals with a raw QuantityType. With no match
		 * the selection is unchanged, which for a new model is its first element.
		 */
		void setQuantityType(QuantityType quantityType) {
			for(int t=0; t<getSize();t++) {
				QuantityTypeItem item = getElementAt(t);
				if(item.equals(quantityType)) {
					setSelectedItem(item);
					break;
				}
			}
		}
		
	}
	
	/**
	 * Wraps a QuantityType so the combo shows its text. equals also accepts a bare QuantityType,
	 * which setQuantityType depends on.
	 */
	private static class QuantityTypeItem {
		QuantityType type;
		QuantityTypeItem(QuantityType type) {
			this.type=type;
		}
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof QuantityTypeItem) {
				QuantityTypeItem item = (QuantityTypeItem)obj;
				return Util.equals(this.type, item.type);
			}
			if(obj instanceof QuantityType) {
				QuantityType item = (QuantityType)obj;
				return Util.equals(this.type, item);
			}
			return false;
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((type == null) ? 0 : type.hashCode());
			return result;
		}
		@Override
		public String toString() {
			return type==null ? "" : type.toString();
		}
	}

	/**
	 * True when the single tolerance field carries the nominal rather than a tolerance. Example:
	 * absolute type, hide option on, limits collapsed, limits entry on. Expanding the limits alone
	 * makes it false.
	 */
	public boolean nominalFromTolleranceField() {
		boolean absLimits = toleranceTypeCombo.getSelectedItem().equals(QuantityConstants.TOLERANCE_ABSOLUTE);
		if(absLimits && nominalWithAbsLimitsHidden && !limitsExpanded && limitsEntry) {
			return true;
		}
		return false;
	}

	/**
	 * Error colours are cleared first, so after this call only fields that failed this parse show
	 * red. The builder used depends on the selected unit type's class, and the tolerance type is
	 * stamped on the result in every case.
	 */
	public Quantity parseEntries() {
		nominalValueField.clearError();
		highValueField.clearError();
		lowValueField.clearError();
		symetricalToleranceField.clearError();
		boolean nominalFromTolleranceField = nominalFromTolleranceField();
		
		boolean nullNominal = !nominalVisible() && !nominalFromTolleranceField;
		// Limits are dropped when limits entry is off, when both expanded fields are empty, when
		// the collapsed field is empty, or when that field holds the nominal. Example: expanded
		// with high "5" and low empty keeps limits, and the empty low then becomes an unbounded
		// side.
		boolean nullHigh = !limitsEntry || (limitsExpanded && Util.emptyString(highValueField.getText()) && Util.emptyString(lowValueField.getText())) || (!limitsExpanded && Util.emptyString(symetricalToleranceField.getText())) || nominalFromTolleranceField;
		boolean nullLow = nullHigh;
		// When the tolerance field carries the nominal, its text is parsed as the nominal value.
		String value = nominalFromTolleranceField ? symetricalToleranceField.getText() : nominalValueField.getText();
		UnitType unitType = (UnitType) unitTypeCombo.getSelectedItem();
		Quantity quantity;
		if(unitType instanceof FloatUnitType) {
			quantity = createFloatQuantity(nullNominal, nullHigh, nullLow, value);
		} else if(unitType instanceof LongUnitType) {
			quantity = createLongQuantity(nullNominal, nullHigh, nullLow, value);
		} else if(unitType instanceof IntUnitType) {
			quantity = createIntUnitType(nullNominal, nullHigh, nullLow, value);
		} else if(unitType instanceof StringUnitType) {
			// String quantities take only the nominal field text and ignore all limit flags.
			quantity = new com.pelrelix.ds.quantity.StringQuantity((StringUnitType)unitType, nominalValueField.getText());
		} else {
			throw new UnsupportedOperationException("UnitType:" + unitType);
		}
		quantity.setToleranceType((ToleranceType) toleranceTypeCombo.getSelectedItem());
		return quantity;
	}

	/**
	 * Parses the nominal before the limits, because relative and percent limits are computed from
	 * it. A parse failure marks the nominal field red and leaves nominal null.
	 */
	private com.pelrelix.ds.quantity.Quantity createIntUnitType(boolean nullNominal, boolean nullHigh,
			boolean nullLow, String value) {
		UnitType unitType = (UnitType) unitTypeCombo.getSelectedItem();
		boolean preferredUnits = preferredUnitsCheckbox.isSelected();
		value = addhexBinaryPrefix(value, unitType);
		Integer nominal;
		try {
			Integer val = NumberUtilities.parseInt(value);
			nominal = nullNominal ? null : val;
		} catch (NumberFormatException e) {
			nominalValueField.setError();
			nominal = null;
		}
		Integer high = nullHigh ? null : parseIntLimit(nominal, true);
		Integer low = nullLow ? null : parseIntLimit(nominal, false);
		return new com.pelrelix.ds.quantity.IntQuantity((IntUnitType)unitType, nominal, high, low, preferredUnits, null);
	}

	/**
	 * For a DefaultIntUnitType with a radix other than 10, prefixes the text with the type's radix
	 * prefix unless the text already starts with that prefix in its own or upper case. The value
	 * must be non-null.
	 */
	private String addhexBinaryPrefix(String value, UnitType unitType) {
		if(unitType instanceof DefaultIntUnitType) {
			DefaultIntUnitType defaultIntUnitType = (DefaultIntUnitType) unitType;
			if(defaultIntUnitType.getRadix() != 10) {
				String radixPrefix = defaultIntUnitType.getRadixPrefix();
				
				if(!value.startsWith(radixPrefix.toUpperCase()) && !value.startsWith(radixPrefix)) {
					value = radixPrefix + value;
				}
			}
		}
		return value;
	}

	/**
	 * Same flow as the int builder, but without the radix prefix step.
	 */
	private com.pelrelix.ds.quantity.Quantity createLongQuantity(boolean nullNominal, boolean nullHigh,
			boolean nullLow, String value) {
		UnitType unitType = (UnitType) unitTypeCombo.getSelectedItem();
		boolean preferredUnits = preferredUnitsCheckbox.isSelected();
		Long nominal;
		try {
			Long val = NumberUtilities.parseLong(value);
			nominal = nullNominal ? null : val;
		} catch (NumberFormatException e) {
			nominalValueField.setError();
			nominal = null;
		}
		Long high = nullHigh ? null : parseLongLimit(nominal, true);
		Long low = nullLow ? null : parseLongLimit(nominal, false);
		return new com.pelrelix.ds.quantity.LongQuantity((LongUnitType)unitType, nominal, high, low, preferredUnits, null);
	}

	/**
	 * Parses the nominal only when it is wanted. Significant digits are taken from the previous
	 * value's low limit if it is a FormattedDecimal, else from its high limit, else the
	 * constructor without a digit count is used.
	 */
	private com.pelrelix.ds.quantity.Quantity createFloatQuantity(boolean nullNominal, boolean nullHigh,
			boolean nullLow, String value) {
		UnitType unitType = (UnitType) unitTypeCombo.getSelectedItem();
		boolean preferredUnits = preferredUnitsCheckbox.isSelected();
		Double nominal;
		try {
			nominal = nullNominal ? null : NumberUtilities.parseDouble(value);
		} catch (NumberFormatException e) {
			nominalValueField.setError();
			nominal = null;
		}
		Double high = nullHigh ? null : parseDoubleLimit(nominal, true);
		Double low = nullLow  ? null : parseDoubleLimit(nominal, false);
		FloatQuantity quantity;

		QuantityValue lowValue = quantityValue.getLowValue();
		QuantityValue highValue = quantityValue.getHighValue();
		if(lowValue instanceof FormattedDecimal) {
			int significantDigits = ((FormattedDecimal)lowValue).getSignificantDigits();
			quantity = new FloatQuantity(significantDigits, (FloatUnitType)unitType, nominal, high, low, preferredUnits, null);
		} else if(highValue instanceof FormattedDecimal) {
			int significantDigits = ((FormattedDecimal)highValue).getSignificantDigits();
			quantity = new FloatQuantity(significantDigits, (FloatUnitType)unitType, nominal, high, low, preferredUnits, null);
		} else {
			quantity = new FloatQuantity((FloatUnitType)unitType, nominal, high, low, preferredUnits, null);
		}
		return quantity;
	}
	
	/**
	 * Reads the high or low text from whichever field getLimitField picks. Absolute uses the
	 * number itself, relative adds it to the nominal, and percent scales the nominal with integer
	 * division. Example: nominal 200 and symmetric "5" in percent give high 200*105/100=210 and
	 * low 200*95/100=190. Empty text gives Integer.MAX_VALUE or MIN_VALUE as an open side.
	 */
	protected Integer parseIntLimit(Integer nominal, boolean highLimit) {
		int val = 0;
		MyTextField field = getLimitField(highLimit);
		// Only the symmetric field needs a sign flip for the low limit; the separate low field is
		// read with its own sign.
		boolean negate = field.equals(symetricalToleranceField) && (!highLimit);
		UnitType unitType = (UnitType) unitTypeCombo.getSelectedItem();
		String value = field.getText();
		// The prefix is skipped for empty text so it still reaches the open-side branch rather
		// than parsing a bare prefix.
		value = Util.emptyString(value) ? value : addhexBinaryPrefix(value, unitType);
		Object type = toleranceTypeCombo.getSelectedItem();
		try {
			if (type.equals(QuantityConstants.TOLERANCE_ABSOLUTE)) {
				if (Util.emptyString(value)) {
					val = highLimit ? Integer.MAX_VALUE : Integer.MIN_VALUE;
				} else {
					val = NumberUtilities.parseInt(value);
					val = negate ? -val : val;
				}
			} else if (type.equals(QuantityConstants.TOLERANCE_RELATIVE)) {
				if (Util.emptyString(value)) {
					val = highLimit ? Integer.MAX_VALUE : Integer.MIN_VALUE;
				} else {
					val = NumberUtilities.parseInt(value);
					val = nominal + (negate ? -val : val);
				}
			} else if (type.equals(QuantityConstants.TOLERANCE_PERCENT)) {
				if (Util.emptyString(value)) {
					val = highLimit ? Integer.MAX_VALUE : Integer.MIN_VALUE;
				} else {
					val = NumberUtilities.parseInt(value);
					val = ((nominal * (100 + (negate ? -val : val))) / 100);
				}
			} else {
				// The throw happens inside the try, so the catch below turns it into a red field
				// and a null limit.
				throwUnsupportedToleranceType(type);
			}
		} catch (Exception e) {
			field.setError();
			return null;
		}
		return val;
	}

	private void throwUnsupportedToleranceType(Object type) {
		throw new UnsupportedOperationException("ToleranceType:" + type);
	}
	
	/**
	 * Long version of parseIntLimit: same rules, Long.MAX_VALUE and MIN_VALUE for empty text, and
	 * no radix prefix.
	 */
	protected Long parseLongLimit(Long nominal, boolean highLimit) {
		long val = 0;
		MyTextField field = getLimitField(highLimit);
		boolean negate = field.equals(symetricalToleranceField) && (!highLimit);
		String value = field.getText();
		Object type = toleranceTypeCombo.getSelectedItem();
		try {
			if(type.equals(QuantityConstants.TOLERANCE_ABSOLUTE)) {
				if(Util.emptyString(value)) {
					val = highLimit ? Long.MAX_VALUE : Long.MIN_VALUE;
				} else {
					val = NumberUtilities.parseLong(value);
					val = negate ? -val : val;
				}
			} else if(type.equals(QuantityConstants.TOLERANCE_RELATIVE)) {
				if(Util.emptyString(value)) {
					val = highLimit ? Long.MAX_VALUE : Long.MIN_VALUE;
				} else {
					val = NumberUtilities.parseLong(value);
					val = nominal + (negate ? -val : val);
				}
			} else if(type.equals(QuantityConstants.TOLERANCE_PERCENT)) {
				if(Util.emptyString(value)) {
					val = highLimit ? Long.MAX_VALUE : Long.MIN_VALUE;
				} else {
					val = NumberUtilities.parseLong(value);
					val = (nominal * (100+(negate ? -val : val)))/100;
				}
			} else {
				throwUnsupportedToleranceType(type);
			}
		} catch(Exception e) {
			field.setError();
			return null;
		}
		return val;
	}

	/**
	 * When collapsed, both limits come from the symmetric field. The caller's negate flag is what
	 * makes the low limit differ.
	 */
	protected MyTextField getLimitField(boolean highLimit) {
		MyTextField textField = highLimit ? highValueField : lowValueField;
		return limitsExpanded ? textField : symetricalToleranceField;
	}

	/**
	 * Double version. Empty text yields positive or negative infinity (float infinities widened to
	 * double). Example: relative, nominal 10, symmetric "0.5" gives high 10.5 and low 9.5.
	 */
	protected Double parseDoubleLimit(Double nominal, boolean highLimit) {
		double val=0;
		MyTextField field = getLimitField(highLimit);
		boolean negate = field.equals(symetricalToleranceField) && (!highLimit);
		String value = field.getText();
		Object type = toleranceTypeCombo.getSelectedItem();
		try {
			if(type.equals(QuantityConstants.TOLERANCE_ABSOLUTE)) {
				if(Util.emptyString(value)) {
					val = highLimit?Float.POSITIVE_INFINITY:Float.NEGATIVE_INFINITY;
				} else {
					val = NumberUtilities.parseDouble(value);
					val = negate ? -val : val;
				}
			} else if(type.equals(QuantityConstants.TOLERANCE_RELATIVE)) {
				if(Util.emptyString(value)) {
					val = highLimit ?Float.POSITIVE_INFINITY:Float.NEGATIVE_INFINITY;
				} else {
					val = NumberUtilities.parseDouble(value);
					val = nominal + (negate? -val:val);
				}
			} else if(type.equals(QuantityConstants.TOLERANCE_PERCENT)) {
				if(Util.emptyString(value)) {
					val = highLimit ?Float.POSITIVE_INFINITY:Float.NEGATIVE_INFINITY;
				} else {
					val = NumberUtilities.parseDouble(value);
					val = (nominal * (100 + (negate? -val:val)))/100;
				}
			} else {
				throwUnsupportedToleranceType(type);
			}
		} catch(Exception e) {
			field.setError();
			return null;			
		}
		return val;
	}

	/**
	 * Visibility is updated first, then the text is carried across layouts. Example: relative "2"
	 * expands to high "2" and low "-2", while absolute copies "2" into both. Collapsing keeps only
	 * the high text. The button listeners re-parse afterwards.
	 */
	public void enterExpandLimits(boolean expand) {
		limitsExpanded = expand;
		configurePanels();
		if(limitsExpanded) {
			highValueField.setText(symetricalToleranceField.getText());
			Object type = toleranceTypeCombo.getSelectedItem();
			if(type.equals(QuantityConstants.TOLERANCE_ABSOLUTE)) {
				lowValueField.setText(symetricalToleranceField.getText());
			} else {
				lowValueField.setText('-' + symetricalToleranceField.getText());
			}
		} else {
			symetricalToleranceField.setText(highValueField.getText());
		}
	}
	
	protected void enterUnitType() {
		changeValue(parseEntries());
	}

	/**
	 * Rebuilds the convert list for the new value, then stores the value and fires the change.
	 * firePropertyChange does not notify when old and new are equal and non-null.
	 */
	public void changeValue(Quantity value) {
		//this event changes quantityValue, convertCombo - the rest is set
		QuantityType quantityType = quantityTypeModel.getQuantityType();
		List<UnitType> unitTypes = new ArrayList<UnitType>(quantityType.getUnitTypesAsVector());
		DefaultComboBoxModel<Quantity> conversionsModel = new DefaultComboBoxModel<Quantity>(
				getAlternativeQuantities(value, unitTypes));
		convertCombo.setRenderer(new ConvertComboRenderer());
		convertCombo.setModel(conversionsModel);
		convertCombo.setEnabled(unitTypes.size() > 1);
		disableEnterConvert = true;
		// The index is taken from the unit combo because both lists come from the same
		// getUnitTypesAsVector order.
		convertCombo.setSelectedIndex(unitTypeCombo.getSelectedIndex());
		disableEnterConvert = false;
		Quantity old = quantityValue;
		quantityValue = value;
		firePropertyChange("value", old, value);
	}
	
	/**
	 * Shows each alternative as its value with limits followed by the quoted unit name, copying
	 * colours, font and focus border from the list as the default renderer does.
	 */
	static class ConvertComboRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = -2824499364498077493L;
		
		@Override
		public Component getListCellRendererComponent(JList list, Object o, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			setComponentOrientation(list.getComponentOrientation());
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setIcon(null);
			Quantity quantity = (Quantity)o;
			setText(quantity == null ? "" : quantity.toStringWithLimits() + " \"" + quantity.getUnitType().getName() + "\"");
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return this;
		}
	}
	
	/**
	 * Loads the new type's units and selects its preferred unit. disableEnterUnitType is not
	 * raised here, so the combo's action listener can re-parse the entries in that unit.
	 */
	protected void enterQuantityType() {
		QuantityType quantityType = quantityTypeModel.getQuantityType();
		if (quantityType != null) {
			Vector<UnitType> unitTypes = new Vector<UnitType>(quantityType.getUnitTypesAsVector());
			DefaultComboBoxModel<UnitType> unitTypeModel = new DefaultComboBoxModel<UnitType>(unitTypes);
			unitTypeCombo.setModel(unitTypeModel);
			unitTypeCombo.setEnabled(unitTypes.size() > 1);
			UnitType unitType = quantityType.getPreferredUnitType();
			unitTypeCombo.setSelectedItem(unitType);
		} else {
			unitTypeCombo.setModel(new DefaultComboBoxModel<UnitType>(new Vector<UnitType>()));
			unitTypeCombo.setEnabled(false);
		}
		configurePanels();
	}

	/**
	 * Works on a clone so setShowPreferred(false) affects only the list entries. If cloning fails
	 * the given value is used as it is. The entries follow the order of unitTypes, one per unit.
	 */
	public Vector<Quantity> getAlternativeQuantities(Quantity value, Collection<UnitType> unitTypes) {
		Vector<Quantity> quantities = new Vector<Quantity>(unitTypes.size());
		Quantity q = value;
		try {
			if (value instanceof QuantitySupport) {
				q = (Quantity) ((QuantitySupport) value).clone();
				q.setShowPreferred(false);
			}
		} catch (CloneNotSupportedException e) {}
		for (UnitType unitType : unitTypes) {
			quantities.add(q.getAsType(unitType));
		}
		return quantities;
	}
	
	/**
	 * Null becomes "" so an absent limit or nominal shows as an empty field.
	 */
	public static String getParsableString(QuantityValue value) {
		if(value==null) {
			return "";
		} else {
			return value.getParsableString();
		}
	}

	@Override
	public void setValue(Quantity q) {
		// Null loads the default quantity from createInitialQuantity.
		if(q==null) {
			q = createInitialQuantity();
		}
		// A fresh model on every call; setQuantityType then selects q's type with the listener
		// suppressed.
		quantityTypeModel = new QuantityTypeComboBoxModel(validQuantityTypes);
		quantityTypeCombo.setModel(quantityTypeModel);
		quantityTypeCombo.setEnabled(quantityTypeModel.getSize() > 1);
		disableEnterQuantityType = true;
		((QuantityTypeComboBoxModel)quantityTypeCombo.getModel()).setQuantityType(q.getQuantityType());
		disableEnterQuantityType = false;
		// Unit and convert combos are filled from q's type before any text is set, so the later
		// parse in changeValue sees matching selections.
		Vector<UnitType> unitTypes = new Vector<UnitType>(q.getQuantityType().getUnitTypesAsVector());
		DefaultComboBoxModel<UnitType> unitTypeModel = new DefaultComboBoxModel<UnitType>(unitTypes);
		unitTypeCombo.setModel(unitTypeModel);
		unitTypeCombo.setEnabled(unitTypes.size() > 1);
		disableEnterUnitType = true;
		((DefaultComboBoxModel)unitTypeCombo.getModel()).setSelectedItem(q.getUnitType());
		disableEnterUnitType = false;
		DefaultComboBoxModel<Quantity> conversionsModel = new DefaultComboBoxModel<Quantity>(
				getAlternativeQuantities(q, unitTypes));
		convertCombo.setModel(conversionsModel);
		convertCombo.setEnabled(unitTypes.size() > 1);
		disableEnterConvert  = true;
		convertCombo.setSelectedIndex(unitTypeCombo.getSelectedIndex());
		disableEnterConvert  = false;
		ToleranceType type = q.getToleranceType();
		boolean absLimits = type.equals(QuantityConstants.TOLERANCE_ABSOLUTE);
		// The nominal goes into the symmetric field only under the same conditions as
		// nominalFromTolleranceField, and only when q has a nominal.
		boolean nominalInSymetricalLimits = absLimits && nominalWithAbsLimitsHidden && limitsEntry && q.getNominalValue() != null;
		MyTextField nominalEntryField = nominalInSymetricalLimits ? symetricalToleranceField : nominalValueField;
		UnitType unitType = q.getUnitType();
		QuantityType quantityType = unitType.getQuantityType();
		// String quantities set only the nominal text; tolerance and limit fields keep their
		// earlier contents.
		if(isStringType(quantityType)) {
			nominalEntryField.setText(q.getNominalValue().getParsableString());
		} else {
			setNonStringQuantity(q, nominalEntryField, absLimits, nominalInSymetricalLimits);
		}
		// Runs after setNonStringQuantity because that method recomputes limitsExpanded.
		configurePanels();
		changeValue(q);
	}

	/**
	 * Default value: nominal 0.0 in the preferred unit of the first known quantity type.
	 */
	private Quantity createInitialQuantity() {
		UnitType unitType = Quantities.quantityTypes()[0].getPreferredUnitType();
		return QuantitySupport.createOnlyNominalQuantity(unitType, 0.0, true);
	}

	/**
	 * A quantity type counts as string-valued when its base unit is a StringUnitType.
	 */
	private boolean isStringType(QuantityType quantityType) {
		return quantityType.getBaseUnitType() instanceof StringUnitType;
	}

	/**
	 * Writes q's nominal, tolerance type and limits into the fields, then works out limitsExpanded
	 * from the resulting text. The tolerance combo is set with its listener suppressed, so it does
	 * not parse fields that are only half filled.
	 */
	private void setNonStringQuantity(Quantity q, MyTextField nominalEntryField, boolean absLimits, boolean nominalInSymetricalLimits) {
		ToleranceType type;
		type = q.getToleranceType();
		nominalEntryField.setText(getParsableString(q.getNominalValue()));
		disableEnterToleranceType = true;
		toleranceTypeCombo.setSelectedItem(type);
		disableEnterToleranceType = false;
		if(q.getNominalValue()!=null && !type.equals(QuantityConstants.TOLERANCE_ABSOLUTE)) {
			if(type.equals(QuantityConstants.TOLERANCE_RELATIVE)) {
				// Relative limits are shown as signed distances from the nominal. Example:
				// nominal 10, high 12 and low 7 give high 2.0 and low -3.0.
				highValueField.setText(q.getHighValue()==null?"":Double.toString(q.getHighValue().getAsDouble()-q.getNominalValue().getAsDouble()));
				lowValueField.setText(q.getLowValue()==null?"":Double.toString(q.getLowValue().getAsDouble()-q.getNominalValue().getAsDouble()));
				symetricalToleranceField.setText(highValueField.getText());
			} else if(type.equals(QuantityConstants.TOLERANCE_PERCENT)) {
				// Example: nominal 100 with high 125 shows 125*100/100-100 = 25.0.
				highValueField.setText(q.getHighValue()==null?"":Double.toString(q.getHighValue().getAsDouble()*100/q.getNominalValue().getAsDouble()-100));
				lowValueField.setText(q.getLowValue()==null?"":Double.toString(q.getLowValue().getAsDouble()*100/q.getNominalValue().getAsDouble()-100));
				symetricalToleranceField.setText(highValueField.getText());
			} else {
				throw new UnsupportedOperationException("ToleranceType:" + type);
			}
		} else {
			highValueField.setText(getParsableString(q.getHighValue()));
			lowValueField.setText(getParsableString(q.getLowValue()));
			// Skipped when the symmetric field already holds the nominal, so the nominal text is
			// not overwritten.
			if(!nominalInSymetricalLimits) {
				symetricalToleranceField.setText(highValueField.getText());
			}
		}
		if(q instanceof QuantitySupport) {
			preferredUnitsCheckbox.setSelected(((QuantitySupport)q).getShowPreferredCachedValue());
		}
		// Non-absolute limits count as symmetric when the low text is "-" followed by the high
		// text. Example: high "2.0" and low "-2.0" collapse to one field, while high "2.0" and low
		// "-3.0" stay expanded. Absolute limits are never treated as symmetric.
		boolean symetricalLimits = !absLimits && lowValueField.getText().length()>1 && highValueField.getText().equals(lowValueField.getText().substring(1))  && lowValueField.getText().charAt(0)=='-';
		limitsExpanded = !nominalInSymetricalLimits && !symetricalLimits;
	}

	/**
	 * The chosen entry already holds the value in the other unit, so it is loaded through setValue
	 * as a new value.
	 */
	protected void enterConvert() {
		if (disableEnterConvert) {
			return;
		}

		Quantity quantity = (Quantity) convertCombo.getSelectedItem();
		setValue(quantity);
	}


	/**
	 * After parsing, copies the nominal text into the symmetric field when that field's text
	 * component is disabled.
	 */
	protected void enterNominal() {
		changeValue(parseEntries());
		if (!symetricalToleranceField.textField.isEnabled()) {
			symetricalToleranceField.setText(nominalValueField.getText());
		}
	}

	/**
	 * Re-parses with the texts unchanged, so they are read under the new type rather than
	 * converted. Example: relative "2" on nominal 10 gives high 12, but after switching to percent
	 * the same "2" gives 10*102/100=10.2. configurePanels follows because nominal visibility
	 * depends on the type.
	 */
	protected void enterToleranceType() {
		changeValue(parseEntries());
		configurePanels();
	}

	protected void enterLowValue() {
		changeValue(parseEntries());
	}

	protected void enterHighValue() {
		changeValue(parseEntries());
	}

	protected void enterSymetricalTolerance() {
		changeValue(parseEntries());
	}

	/**
	 * Wraps a JTextField so that Enter and loss of focus both run the handler chosen by fieldType.
	 * On focus loss the red error colour is cleared first.
	 */
	class MyTextField  {
		private final JTextField textField=new JTextField();
		int fieldType = NOMINAL_FIELD;
		MyTextField(int field) {
			fieldType=field;
			textField.addActionListener(e->enterAction());
			textField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					clearError();
					enterAction();
				}
			});
		}
		public void setError() {
			textField.setForeground(Color.RED);
		}
		public void clearError() {
			textField.setForeground(Color.BLACK);
		}
		public void enterAction() {
			// Any unknown id falls through to the nominal handler.
			switch (fieldType) {
			case LOW_FIELD:
				enterLowValue(); break;
			case HIGH_FIELD:
				enterHighValue(); break;
			case SYMETRICAL_TOLERANCE_FIELD:
				enterSymetricalTolerance(); break;
			case NOMINAL_FIELD:
			default:
				enterNominal(); break;
			}
		}

		public String getText() {
			return textField.getText();
		}

		public void setText(String text) {
			textField.setText(text);
		}
	}
}
