/*
 * Lets a user build a Quantity from a quantity type, a unit, a nominal value, high and low limits,
 * a tolerance style (percent, relative or absolute) and a preferred-units option, all laid out in
 * one grid panel. The first setValue builds the combo box models and later calls refresh the
 * fields from a given quantity; each edit then writes into the shared nominal, high, low and
 * percent fields. makeNewValue turns those fields into a SimpleQuantity that it stores, reports as
 * a "value" property change and passes to an attached editor. Two flags mute the combo box
 * listeners while the code changes their models and selections itself.
 */
package com.pelrelix.ds.gradex.quantity;

import com.bosch.gradex.quantity.service.Quantities;
import com.pelrelix.ds.Util;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserCheckBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBox;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.quantity.DecimalUnitType;
import com.pelrelix.ds.quantity.FloatQuantity;
import com.pelrelix.ds.quantity.FloatUnitType;
import com.pelrelix.ds.quantity.IntUnitType;
import com.pelrelix.ds.quantity.LongUnitType;
import com.pelrelix.ds.quantity.Quantity;
import com.pelrelix.ds.quantity.QuantityConstants;
import com.pelrelix.ds.quantity.QuantityOptions;
import com.pelrelix.ds.quantity.QuantitySupport;
import com.pelrelix.ds.quantity.QuantityType;
import com.pelrelix.ds.quantity.QuantityValue;
import com.pelrelix.ds.quantity.SimpleQuantity;
import com.pelrelix.ds.quantity.UnitType;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This class allows the user to enter the Quantity Type, units, nominal value, tolerance and
 * options for a Quantity.
 */
public class QuantityValuePanel2 extends QuantityValuePanel {
	private static final long serialVersionUID = -6388440150059575672L;

	/**
	 * Both icons are looked up as resources next to QuantityEditorPanel, not this class, and are
	 * shared by every instance.
	 */
	private static ImageIcon expandImage = new ImageIcon(QuantityEditorPanel.class.getResource("expand16.gif"));
	private static ImageIcon contractImage = new ImageIcon(QuantityEditorPanel.class.getResource("contract16.gif"));

	/**
	 * Stays null until setEditor is called; setEditorValue then does nothing, so the panel still
	 * works standalone.
	 */
	private QuantityEditor editor;
	/**
	 * False until the first setValue, which builds the combo box models; later setValue calls
	 * reuse those models.
	 */
	private boolean initialised;

	// The data
	protected float percentHighTol;
	/**
	 * Percent tolerances are signed percentages of the nominal: with nominal 10 and limits 9.5 and
	 * 10.5 the low is -5 and the high is 5. They are NaN when there is no nominal, which stops
	 * enterNominalText from recomputing the limits from them.
	 */
	protected float percentLowTol;
	protected QuantityValue relativeHigh;
	protected QuantityValue relativeLow;
	/**
	 * The nominal may be null, for example after an empty nominal entry; open limits are held as
	 * the unit type's positive or negative infinity rather than null.
	 */
	protected QuantityValue nominalValue;
	protected QuantityValue highValue;
	protected QuantityValue lowValue;
	protected boolean showPreferred;
	/**
	 * Set from the shown quantity or the chosen quantity type, and used for all parsing,
	 * arithmetic and value creation; makeNewValue yields null while it is null.
	 */
	protected UnitType unitType;
	/**
	 * Filled only by the two-argument constructor and read when setInitialValue builds the
	 * quantity type model.
	 */
	protected QuantityType[] validQuantityTypes;

	// Necessary flags
	private boolean unitTypeActionsDisabled;
	/**
	 * These guard the limit type and the quantity/unit listeners; each is set true just around
	 * code that changes a combo box, so programmatic changes do not run the edit handlers and
	 * rebuild the value again.
	 */
	boolean limitTypeActionsDisabled;

	// Caches
	private Quantity lastValue;
	/**
	 * Used by setInitialValue in place of a null argument, so a value given to the constructor
	 * wins over the built-in default.
	 */
	Quantity initialValue;

	// Must be initialised before the limit buttons are created
	private final AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

	/** The current value of this value panel **/
	BrowserTextField valueField = AbstractBrowserFactoryProvider.getFactory().createBrowserTextField();
	/**
	 * Field initialisers run in declaration order, so factory above is already set when these
	 * helper methods run.
	 */
	BrowserButton expandLimitsButton = createExpandLimitsButton();
	BrowserButton contractLimitsButton = createContractLimitsButton();
	/**
	 * These fields show either a QuantityValue in parsable form or a float percentage, with empty
	 * text for null, NaN or infinite values.
	 */
	MyTextField highTextField = new MyTextField();
	MyTextField lowTextField = new MyTextField();
	BrowserLabel highLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	BrowserLabel lowLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	BrowserLabel symetricalFieldLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	EmptyBorder insetBorder1 = new EmptyBorder(0, 5, 0, 2);
	BrowserLabel nominalLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	BrowserLabel optionsLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	MyTextField nominalTextField = new MyTextField();
	BrowserLabel tolLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	BrowserLabel optionLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	BrowserComboBox limitTypeComboBox = AbstractBrowserFactoryProvider.getFactory().createBrowserComboBox();
	/**
	 * The single field shown when the limits are collapsed: a percentage or relative amount
	 * applied both ways, or one absolute value used as both limits.
	 */
	MyTextField symetricalTextField = new MyTextField();
	BrowserLabel jLabel6 = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	BrowserComboBox unitsComboBox = AbstractBrowserFactoryProvider.getFactory().createBrowserComboBox();
	BrowserLabel jLabel8 = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
	BrowserComboBox quantityComboBox = AbstractBrowserFactoryProvider.getFactory().createBrowserComboBox();
	/**
	 * Created in setInitialValue, so it is null until the first setValue call.
	 */
	QuantityTypeComboBoxModel quantityTypeModel;
	BrowserCheckBox showPreferredCheckBox = AbstractBrowserFactoryProvider.getFactory().createBrowserCheckBox();
	/**
	 * True shows the single shared field and the expand button; false shows separate low and high
	 * fields and the contract button.
	 */
	boolean symetricalLimits;

	/**
	 * A failure while building the layout is logged rather than thrown, so the panel can still be
	 * created.
	 */
	public QuantityValuePanel2() {
		try {
			jbInit();
		} catch (Exception e) {
			ApplicationLogger.getLogger(getClass()).error("GRADEX.SWGDLYBASE.0096", e, e);
		}
	}

	/** All the QuantityTypes that are allowed to be changed to. */
	public QuantityValuePanel2(QuantityType[] validQuantityTypes, Quantity value) {
		this();
		// Kept as a clone so later changes to the caller's array do not change the choices offered
		// here.
		this.validQuantityTypes = Util.safeClone(validQuantityTypes);
		initialValue = value;
	}

	/**
	 * Note, this could be null if the quantity entered is not complete.
	 */
	public Quantity getValue() {
		// Holds whatever makeNewValue or setValue stored last; makeNewValue stores null when no
		// unit type is set.
		return (lastValue);
	}

	/**
	 * Every change of the current value goes through here so property change listeners see the old
	 * and new quantity.
	 */
	private void setLastValue(Quantity q) {
		Quantity old = getValue();
		lastValue = q;
		firePropertyChange("value", old, q);
	}

	/**
	 * If null, we set defaults. This should only occur if no value passed into constructor.
	 */
	@Override
	public void setValue(Quantity value) {
		// The value is stored and announced before the fields are rebuilt, so listeners get it
		// even when the panel is still being set up.
		setLastValue(value);
		// The first call builds the combo box models through setInitialValue; later calls select
		// the tolerance type and refresh the fields from the existing models.
		if (initialised) {
			if (value != null) {
				limitTypeActionsDisabled = true;
				limitTypeComboBox.setSelectedItem(value.getToleranceType());
				limitTypeActionsDisabled = false;
			}
			setUpdatedValue(value);
		} else {
			setInitialValue(value);
			initialised = true;
		}
		configurePanels();
		autoSelectLimitsExpansion();
		repaintLimits();
	}

	/**
	 * Sets up values for the panel based on a Quantity value
	 */
	public void setInitialValue(Quantity input) {
		// Assign a default value if the value is null
		if (input == null)
			if (initialValue != null)
				input = initialValue;
			else
				// Initial default
				input = new FloatQuantity((DecimalUnitType) Quantities.get("Voltage-V-ENG_NOTATION"), 0.0, 0, 0, showPreferred);

		// Announces the value the panel will show, which may be the default rather than the null
		// that was passed in.
		setLastValue(input);

		// Replacing the model of the quantity combo box could trigger its listener, which would
		// call enterQuantityType before any unit type is set up.
		unitTypeActionsDisabled = true;
		quantityTypeModel = new QuantityTypeComboBoxModel(validQuantityTypes);
		quantityComboBox.setModel(quantityTypeModel);
		// With one quantity type or none there is nothing to choose, so the box is disabled.
		quantityComboBox.setEnabled(quantityTypeModel.getSize() > 1);
		unitTypeActionsDisabled = false;

		// Limits combo box
		limitTypeActionsDisabled = true;
		// The three tolerance styles are fixed choices, offered in this order.
		limitTypeComboBox.setModel(new DefaultComboBoxModel<>(new QuantitySupport.ToleranceType[] { QuantityConstants.TOLERANCE_PERCENT,
				QuantityConstants.TOLERANCE_RELATIVE, QuantityConstants.TOLERANCE_ABSOLUTE }));
		if (input != null)
			limitTypeComboBox.setSelectedItem(input.getToleranceType());
		limitTypeActionsDisabled = false;
		// Fills units, nominal, limits and percentages from the value now that both combo box
		// models exist.
		setUpdatedValue(input);
	}

	/**
	 * A non-null quantity is loaded into every field and the panel is laid out again; a null one
	 * only tries to select a null quantity type, which matches no item, so the fields keep their
	 * contents.
	 */
	private void setUpdatedValue(Quantity quantity) {
		if (quantity != null) {
			// Units combo box
			unitType = quantity.getUnitType();
			unitTypeActionsDisabled = true;
			// Selecting the quantity type and replacing the unit list both happen while the unit
			// listeners are muted, otherwise enterUnits would convert and reset the value being
			// loaded.
			quantityTypeModel.setQuantityType(unitType.getQuantityType());
			unitsComboBox.setModel(new DefaultComboBoxModel<>(new Vector(unitType.getQuantityType().getUnitTypesAsVector())));
			unitsComboBox.setEnabled(unitType.getQuantityType().getUnitTypesAsVector().size() > 1);
			unitsComboBox.setSelectedItem(unitType);
			unitTypeActionsDisabled = false;

			// Preferred units
			showPreferred = quantity.isShowPreferred();
			showPreferredCheckBox.setSelected(quantity.isShowPreferred());

			// Update various parts of the panel
			nominalValue = quantity.getNominalValue();
			highValue = quantity.getHighValue();
			lowValue = quantity.getLowValue();
			// Percentages are derived from the limits here; for example nominal 10, high 11 and
			// low 9 would give about 10 and -10, assuming the unit type measures them that way.
			if (nominalValue != null) {
				percentHighTol = unitType.getPercentageTolerance(nominalValue, highValue);
				percentLowTol = unitType.getPercentageTolerance(nominalValue, lowValue);
			} else {
				percentHighTol = Float.NaN;
				percentLowTol = Float.NaN;
			}

			// Repaint nominal value
			nominalTextField.setForeground(Color.black);
			// The nominal is set back to black because a previous failed parse may have left it
			// red.
			nominalTextField.setValue(quantity.getNominalValue());
			updateValueField();

			// Repaint displayed features
			repaintLimits();
			autoSelectLimitsExpansion();

			configurePanels();
		} else
			quantityTypeModel.setQuantityType(null);

	}

	private void setEditorValue(Quantity value) {
		if (editor != null)
			editor.setNewValue(value);
	}

	// Support procedures ============================================
	private void makeNewValue() {
		// q stays null when no unit type is known, which then clears both the editor's value and
		// this panel's value.
		SimpleQuantity q = null;
		if (unitType != null) {
			Object selection = limitTypeComboBox.getSelectedItem();
			// When the options hide the nominal for absolute limits, the nominal is left out of
			// the quantity even if a value is still held in nominalValue.
			q = new SimpleQuantity(
					unitType, // The UnitType
					// The nominal QuantityValue
					QuantityOptions.isNominalWithAbsLimitsHidden() && selection.equals(QuantityConstants.TOLERANCE_ABSOLUTE) ? null : nominalValue,
					highValue, // The high QuantityValue
					lowValue, // The low QuantityValue
					// Show preferred units
					QuantityOptions.isPreferredUnitsDisabled() ? false : showPreferredCheckBox.isSelected(),
					null, // This is the format of the number, null = default
					(QuantitySupport.ToleranceType) limitTypeComboBox.getSelectedItem()); // The tolerance
		}
		// The editor is told first, then listeners of this panel, then the read-only summary field
		// is refreshed.
		setEditorValue(q);
		setLastValue(q);
		updateValueField();
	}

	/** Place the current quantity value into the value field for viewing */
	private void updateValueField() {
		// Update the value
		if (lastValue != null)
			valueField.setText(lastValue.toStringWithLimits());
	}

	/** If this value panel is presented in an editor class, keep a reference to it */
	public void setEditor(final QuantityEditor editor) {
		this.editor = editor;
	}

	/**
	 * The nominal's significant digits come from the two tolerances divided by 100; the limits are
	 * given Integer.MAX_VALUE digits so they are kept at full precision.
	 */
	private void createQuantityValues(double value, double low, double high, double lowTol, double highTol) {
		nominalValue = createQuantityValue(value, QuantitySupport.evaluateSignificantDigits(highTol / 100.0, lowTol / 100.0));
		lowValue = createQuantityValue(low, Integer.MAX_VALUE);
		highValue = createQuantityValue(high, Integer.MAX_VALUE);
	}

	/**
	 * This is for an absolute tolerance quantity, signifigant digits is fixed
	 */
	private void createQuantityValues(double low, double high) {
		// Only the limits are kept; the nominal is dropped.
		nominalValue = null;
		lowValue = createQuantityValue(low, Integer.MAX_VALUE);
		highValue = createQuantityValue(high, Integer.MAX_VALUE);
	}

	/**
	 * Nominal is asymetrical with low and high. This is for percentage tolerance and relative
	 * tolerances.
	 */
	private void createQuantityValues(double value, double low, double high) {
		// Significant digits for the nominal come from the nominal and both limits together.
		nominalValue = createQuantityValue(value, QuantitySupport.evaluateSignificantDigits(value, high, low));
		lowValue = createQuantityValue(low, Integer.MAX_VALUE);
		highValue = createQuantityValue(high, Integer.MAX_VALUE);
	}

	/**
	 * Float unit types use the significant digits; int and long unit types truncate the double and
	 * ignore them, so 2.9 becomes 2.
	 */
	private QuantityValue createQuantityValue(double value, int significantDigits) {
		QuantityValue newQVal;

		// Any other unit type, including a null one, reaches the RuntimeException branch.
		if (unitType instanceof FloatUnitType)
			newQVal = ((FloatUnitType) unitType).createFloat(value, significantDigits);
		else if (unitType instanceof IntUnitType)
			newQVal = ((IntUnitType) unitType).createInt((int) value);
		else if (unitType instanceof LongUnitType)
			newQVal = ((LongUnitType) unitType).createLong((long) value);
		else
			throw new RuntimeException("Unidentified unitType:" + unitType);

		return (newQVal);
	}

	/** Usage:setPercentHighTol(this.percentHighTol); */
	private void setPercentHighTol(float percentHighTol) {
		// Without a nominal only the percentage is stored; the limits are rebuilt once a nominal
		// exists.
		double newHigh;
		if (nominalValue == null) {
			this.percentHighTol = percentHighTol;
			return;
		}
		// A zero nominal cannot carry a percentage, so both the percentage and the high limit are
		// forced to zero.
		if (nominalValue.getAsDouble() != 0.0) {
			this.percentHighTol = percentHighTol;
			// Example: nominal 10 and a high tolerance of 5 give 10 * 105 / 100 = 10.5.
			newHigh = (nominalValue.getAsDouble() * (100.0f + this.percentHighTol)) / 100.0;
		} else {
			this.percentHighTol = 0.0f;
			newHigh = 0.0;
		}
		// Rebuilds nominal, low and high together; the low limit is kept as it is and only the
		// high changes.
		createQuantityValues(nominalValue.getAsDouble(), lowValue.getAsDouble(), newHigh, percentLowTol / 100.0f, this.percentHighTol / 100.0f);
	}

	/**
	 * Sets the low limit for the percent tol. Usage:setPercentLowTol(this.percentLowTol);
	 */
	private void setPercentLowTol(float percentLowTol) {
		double newLow;
		if (nominalValue == null) {
			this.percentLowTol = percentLowTol;
			return;
		}
		if (nominalValue.getAsDouble() != 0.0) {
			this.percentLowTol = percentLowTol;
			// The low percentage is normally negative: nominal 10 and -5 give 10 * 95 / 100 = 9.5.
			newLow = (nominalValue.getAsDouble() * (100.0f + this.percentLowTol)) / 100.0;
		} else {
			this.percentLowTol = 0.0f;
			newLow = 0.0;
		}
		// Rebuilds all three values with the new low and the existing high limit.
		createQuantityValues(nominalValue.getAsDouble(), newLow, highValue.getAsDouble(), this.percentLowTol, percentHighTol);
	}

	// Public methods ====================================================
	/** Selects the absolute tolerance and reconfigures the panels */
	public void setSimpleView() {
		// With the limit listener active, this selection change can also run
		// limitTypeComboBox_actionPerformed and rebuild the value.
		limitTypeComboBox.setSelectedItem(QuantityConstants.TOLERANCE_ABSOLUTE);
		configurePanels();
	}

	/**
	 * Not implemented
	 */
	@Override
	public void setFullView() {
	}

	/**
	 * Lays the controls out in a grid: labels in column 0, inputs in columns 1 to 3, rows 0 to 7
	 * from the summary down to the options; then wires every control to its handler.
	 */
	private void jbInit() throws Exception {
		GridBagLayout layout1 = new GridBagLayout();
		JPanel mainPanel = new JPanel(layout1);

		this.setLayout(layout1);

		GridBagConstraints c = new GridBagConstraints();

		// Put the value in here
		c.anchor = GridBagConstraints.NORTHEAST;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		// The read-only summary spans all four columns in row 0.
		c.gridwidth = 4;
		c.gridheight = 1;
		valueField.setEditable(false);
		mainPanel.add(valueField, c);

		// Quantity type etc
		c.gridy = 1;
		c.gridwidth = 1;
		jLabel8.setText("Quantity ");
		mainPanel.add(jLabel8, c);

		// Nominal value entry
		c.gridy = 2;
		mainPanel.add(nominalLabel, c);
		nominalLabel.setText("Nominal ");

		// Limits type entry
		c.gridy = 3;
		mainPanel.add(tolLabel, c);
		tolLabel.setText("Tolerance ");

		// Options and preferred units checkbox
		c.gridy = 7;
		mainPanel.add(optionsLabel, c);
		optionsLabel.setText("Options ");

		// Quantity combo box
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 2;
		// The quantity type box takes columns 1 and 2 and the units box column 3, both in row 1.
		mainPanel.add(quantityComboBox, c);

		// Units combo box
		c.gridx = 3;
		c.gridwidth = 1;
		c.weightx = 100;
		mainPanel.add(unitsComboBox, c);

		// Nominal field
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 3;
		mainPanel.add(nominalTextField, c);

		// Limit dropdown
		c.weightx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.weightx = 100;
		c.gridx = 1;
		c.gridwidth = 3;
		mainPanel.add(limitTypeComboBox, c);

		// Shared field label (actual label set by absolute or percentage)
		c.weightx = 0;
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 1;
		symetricalFieldLabel.setBorder(insetBorder1);
		mainPanel.add(symetricalFieldLabel, c);

		// Shared field, + value for percentage & abs.
		c.weightx = 0;
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		// The expand button sits in column 0 of row 4 beside the shared field, without stretching,
		// since fill is NONE here.
		mainPanel.add(expandLimitsButton, c);
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.HORIZONTAL;

		c.weightx = 100;
		c.gridx = 2;
		c.gridwidth = 2;
		mainPanel.add(symetricalTextField, c);

		// The low limit
		c.weightx = 0;
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 5;
		// The low limit row is row 5, above the high limit in row 6, which also holds the contract
		// button in column 0.
		mainPanel.add(lowLabel, c);
		lowLabel.setText("Low");
		lowLabel.setBorder(insetBorder1);
		c.gridx = 2;
		c.gridwidth = 2;
		c.weightx = 100;
		mainPanel.add(lowTextField, c);

		// The contract limits button
		c.weightx = 0;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 6;
		c.fill = GridBagConstraints.NONE;
		mainPanel.add(contractLimitsButton, c);

		// The high limit
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.gridwidth = 1;
		c.gridx = 1;
		mainPanel.add(highLabel, c);
		highLabel.setText("High");
		highLabel.setBorder(insetBorder1);
		c.weightx = 100;
		c.gridx = 2;
		c.gridwidth = 2;
		mainPanel.add(highTextField, c);

		// Preferred units
		c.gridx = 1;
		c.gridy = 7;
		c.gridwidth = 3;
		showPreferredCheckBox.setText("Show in preferred units");
		showPreferredCheckBox.setSelected(true);
		mainPanel.add(showPreferredCheckBox, c);

		// Add the main panel into this panel
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 4;
		// The inner panel fills grid rows 1 to 7 of this panel and takes the extra height through
		// weighty.
		c.gridheight = 7;
		c.weighty = 100;
		this.add(mainPanel, c);

		// Event Listeners =============================
		// Refresh the display
		limitTypeComboBox.addActionListener(new ActionListener() {
			// Only this listener checks limitTypeActionsDisabled; the units and quantity listeners
			// check the other flag in their handlers.
			public void actionPerformed(ActionEvent e) {
				if (!limitTypeActionsDisabled)
					limitTypeComboBox_actionPerformed(e);
			}
		});

		// Refresh the display
		quantityComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				quantityComboBox_actionPerformed(e);
			}
		});

		// Refresh the display
		unitsComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unitsComboBox_actionPerformed(e);
			}
		});

		// Enter nominals
		showPreferredCheckBox.setMnemonic('0');
		showPreferredCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPreferredCheckBox_actionPerformed(e);
			}
		});
		nominalTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nominalTextField_actionPerformed(e);
			}
		});
		nominalTextField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				nominalTextField_focusLost(e);
			}
		});

		// Change limits/tolerance
		highTextField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				highTextField_focusLost(e);
			}
		});
		highTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				highTextField_actionPerformed(e);
			}
		});
		lowTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lowTextField_actionPerformed(e);
			}
		});
		lowTextField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				lowTextField_focusLost(e);
			}
		});
		symetricalTextField.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				symetricalTextField_focusLost(e);
			}
		});
		symetricalTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				symetricalTextField_actionPerformed(e);
			}
		});
	}

	// + - ---------------------------------- Events --------------------------
	void limitTypeComboBox_actionPerformed(ActionEvent e) {
		// The fields are refilled in the new style before the expansion state is chosen, because
		// autoSelectLimitsExpansion reads the field texts.
		repaintLimits();
		autoSelectLimitsExpansion();
		configurePanels();
		makeNewValue();
	}

	/**
	 * Writes the current nominal, limits and percentages into the limit fields in the form of the
	 * selected tolerance style, and puts text in the shared field only when the limits are
	 * symmetric in that style.
	 */
	void repaintLimits() {
		highTextField.setForeground(Color.black);
		lowTextField.setForeground(Color.black);
		symetricalTextField.setForeground(Color.black);
		Object selection = limitTypeComboBox.getSelectedItem();
		if (Util.equals(selection, QuantityConstants.TOLERANCE_PERCENT)) {
			// A missing or zero nominal has no percentage, so the tolerances are reset to zero and
			// the fields are cleared.
			if (nominalValue != null && nominalValue.getAsDouble() != 0.0) {
				highTextField.setValue(percentHighTol);
				lowTextField.setValue(percentLowTol);
			} else {
				percentHighTol = 0.0f;
				percentLowTol = 0.0f;
				highTextField.setText("");
				lowTextField.setText("");
			}
			// The shared field shows a percentage only for finite limits with high equal to minus
			// low, such as 5 and -5.
			if (this.lowValue.isInfinite() || highValue.isInfinite() || percentHighTol != -percentLowTol)
				symetricalTextField.setText("");
			else
				symetricalTextField.setValue(percentHighTol);
		} else if (Util.equals(selection, QuantityConstants.TOLERANCE_RELATIVE)) {
			// Relative limits are shown as differences from the nominal: nominal 10 and high 10.5
			// give 0.5.
			QuantityValue relativeHigh = unitType.subtract(highValue, nominalValue);
			QuantityValue relativeLow = unitType.subtract(lowValue, nominalValue);
			highTextField.setValue(relativeHigh);
			lowTextField.setValue(relativeLow);
			if (unitType.equalsAndOpposite(relativeLow, relativeHigh))
				symetricalTextField.setValue(unitType.subtract(highValue, nominalValue));
			else
				symetricalTextField.setText("");
		} else if (Util.equals(selection, QuantityConstants.TOLERANCE_ABSOLUTE)) {
			highTextField.setValue(highValue);
			lowTextField.setValue(lowValue);
			// In absolute style the shared field is used only when both limits are the same value.
			if (unitType.checkEquals(highValue, lowValue))
				symetricalTextField.setValue(highValue);
			else
				symetricalTextField.setText("");
		}
	}

	/**
	 * An empty entry clears the nominal; a text that fails to parse turns red and keeps the
	 * previous nominal.
	 */
	public void enterNominalText() {
		String input = nominalTextField.getText();
		if (!Util.emptyString(input)) {
			try {
				nominalValue = unitType.parse(nominalTextField.getText());
				nominalTextField.setForeground(Color.black);
			} catch (Exception e) {
				ApplicationLogger.getLogger(getClass()).debug("Enter nominal:" + e.getClass() + " " + e.getMessage() + " unitType:" + unitType);
				nominalTextField.setForeground(Color.red);
			}
			// For float units with both percentages known, the limits are recomputed so the
			// percentages stay fixed: moving the nominal from 10 to 20 at 5% moves the high limit
			// from 10.5 to 21.
			if (unitType instanceof FloatUnitType && !Float.isNaN(this.percentHighTol) && !Float.isNaN(this.percentLowTol)) {
				setPercentHighTol(this.percentHighTol);
				setPercentLowTol(this.percentLowTol);
			}
		} else
			nominalValue = null;
		// The value is rebuilt before the limit fields are redrawn from the new nominal.
		makeNewValue();
		repaintLimits();
	}

	/**
	 * Chooses collapsed or expanded limits from the texts now in the fields, so repaintLimits must
	 * have filled them first.
	 */
	public void autoSelectLimitsExpansion() {
		Object selection = limitTypeComboBox.getSelectedItem();

		// Absolute limits collapse when both texts are equal; the other styles collapse when both
		// are empty or when the high text equals the low text minus its first character, such as
		// high "5.0" and low "-5.0".
		if (Util.equals(selection, QuantityConstants.TOLERANCE_ABSOLUTE))
			symetricalLimits = highTextField.getText().equals(lowTextField.getText());
		else
			symetricalLimits = (highTextField.getText().equals("") && lowTextField.getText().equals(""))
					|| (lowTextField.getText().length() > 0
							&& highTextField.getText().equals(lowTextField.getText().substring(1)));
	}

	/**
	 * Only changes visibility and labels to match the tolerance style, the options and
	 * symetricalLimits; it reads no numbers.
	 */
	private void configurePanels() {
		showPreferredCheckBox.setVisible(!QuantityOptions.isPreferredUnitsDisabled());
		optionsLabel.setVisible(!QuantityOptions.isPreferredUnitsDisabled());

		Object selection = limitTypeComboBox.getSelectedItem();
		if (Util.equals(selection, QuantityConstants.TOLERANCE_ABSOLUTE)) {
			// The nominal row is hidden in absolute style only when the options say so; every
			// other style shows it.
			nominalTextField.setVisible(!QuantityOptions.isNominalWithAbsLimitsHidden());
			nominalLabel.setVisible(!QuantityOptions.isNominalWithAbsLimitsHidden());
		} else {
			nominalTextField.setVisible(true);
			nominalLabel.setVisible(true);
		}
		// Expanded
		highTextField.setVisible(!symetricalLimits);
		lowTextField.setVisible(!symetricalLimits);
		highLabel.setVisible(!symetricalLimits);
		lowLabel.setVisible(!symetricalLimits);

		// Buttons
		expandLimitsButton.setVisible(symetricalLimits);
		contractLimitsButton.setVisible(!symetricalLimits);

		// Symetrical
		symetricalFieldLabel.setVisible(symetricalLimits);
		symetricalTextField.setVisible(symetricalLimits);
		// The shared field's label reads "=" for one absolute value and "+/-" for an amount
		// applied both ways.
		symetricalFieldLabel.setText(limitTypeComboBox.getSelectedItem().equals(QuantityConstants.TOLERANCE_ABSOLUTE) ? "=" : "+/-");

		// Repaint
		invalidate();
	}

	/**
	 * An empty entry makes the upper limit open, as positive infinity; otherwise the text is read
	 * as a percentage, an absolute value or an offset added to the nominal, following the
	 * tolerance style.
	 */
	public void enterHighText() {
		try {
			String value = highTextField.getText();
			if (value.equals(""))
				highValue = unitType.createPositiveInfinity();
			else {
				Object selection = limitTypeComboBox.getSelectedItem();
				if (selection.equals(QuantityConstants.TOLERANCE_PERCENT))
					setPercentHighTol(Float.parseFloat(value));
				else if (selection.equals(QuantityConstants.TOLERANCE_ABSOLUTE))
					highValue = unitType.parse(value);
				else if (selection.equals(QuantityConstants.TOLERANCE_RELATIVE))
					highValue = unitType.add(nominalValue, unitType.parse(value));
				else
					throw new RuntimeException("Unidentiofied selection:" + selection);
			}

			// Runs only when the entry was read; only a NumberFormatException is caught below, so
			// other parse failures pass to the caller.
			makeNewValue();
		} catch (NumberFormatException nfe) {
			// Red marks the bad entry; the stored high limit keeps its previous value.
			highTextField.setForeground(Color.red);
		}
	}

	/**
	 * Mirrors enterHighText for the low limit, with an empty entry giving negative infinity.
	 */
	public void enterLowText() {
		try {
			String value = lowTextField.getText();
			if (value.equals(""))
				lowValue = unitType.createNegativeInfinity();
			else {
				Object selection = limitTypeComboBox.getSelectedItem();
				if (selection.equals(QuantityConstants.TOLERANCE_PERCENT))
					setPercentLowTol(Float.parseFloat(value));
				else if (selection.equals(QuantityConstants.TOLERANCE_ABSOLUTE))
					lowValue = unitType.parse(value);
				else if (selection.equals(QuantityConstants.TOLERANCE_RELATIVE))
					lowValue = unitType.add(nominalValue, unitType.parse(value));
				else
					throw new RuntimeException("Unidentiofied selection:" + selection);
			}

			makeNewValue();
		} catch (NumberFormatException nfe) {
			lowTextField.setForeground(Color.red);
		}
	}

	/**
	 * An empty entry opens both limits; otherwise one number sets both sides in the selected
	 * style.
	 */
	public void enterSymetricalText() {
		try {
			String input = symetricalTextField.getText();
			if (input.equals("")) {
				lowValue = unitType.createNegativeInfinity();
				highValue = unitType.createPositiveInfinity();
			} else {
				symetricalTextField.setForeground(Color.black);
				Object selection = limitTypeComboBox.getSelectedItem();
				if (selection.equals(QuantityConstants.TOLERANCE_PERCENT)) {
					// A percentage such as 5 becomes a high tolerance of 5 and a low tolerance of
					// -5.
					float value = Float.parseFloat(input);
					setPercentHighTol(value);
					setPercentLowTol(-value);
				} else if (selection.equals(QuantityConstants.TOLERANCE_RELATIVE)) {
					// A relative amount such as 0.5 around nominal 10 gives a high of 10.5 and a
					// low of 9.5.
					highValue = unitType.add(nominalValue, unitType.parse(input));
					lowValue = unitType.subtract(nominalValue, unitType.parse(symetricalTextField.getText()));
				} else if (selection.equals(QuantityConstants.TOLERANCE_ABSOLUTE)) {
					// One absolute value becomes both limits.
					highValue = unitType.parse(symetricalTextField.getText());
					lowValue = highValue;
				} else
					throw new RuntimeException("Unidentified limit selection:" + selection);
			}
			makeNewValue();
		} catch (NumberFormatException nfe) {
			symetricalTextField.setForeground(Color.red);
		}
	}

	/**
	 * Reads the check box and rebuilds the value; makeNewValue reads the check box again and
	 * ignores it when the options disable preferred units.
	 */
	public void enterShowPreferred() {
		showPreferred = showPreferredCheckBox.isSelected();
		makeNewValue();
	}

	@SuppressWarnings("unchecked")
	void enterQuantityType() {
		// Switches to the chosen quantity type: fills the unit list, selects the type's preferred
		// unit and rebuilds nominal and limits in that unit.
		QuantityType type = quantityTypeModel.getQuantityType();
		unitTypeActionsDisabled = true;
		if (type != null) {
			unitsComboBox.setModel(new DefaultComboBoxModel<>(new Vector(type.getUnitTypesAsVector())));
			unitsComboBox.setEnabled(type.getUnitTypesAsVector().size() > 1);
			unitType = type.getPreferredUnitType();
			unitsComboBox.setSelectedItem(unitType);
		} else {
			unitType = null;
			unitsComboBox.setModel(new DefaultComboBoxModel<>(new Vector()));
			unitsComboBox.setEnabled(false);
		}
		// The old numbers are carried over as plain doubles into the new unit type, not converted;
		// a missing nominal keeps only the limits.
		unitTypeActionsDisabled = false;

		// Create new limits
		if (nominalValue == null)
			createQuantityValues(lowValue.getAsDouble(), highValue.getAsDouble());
		else
			createQuantityValues(nominalValue.getAsDouble(), lowValue.getAsDouble(), highValue.getAsDouble());
		makeNewValue();
	}

	@SuppressWarnings("unchecked")
	private void enterUnits() {
		// Unlike a quantity type change, a unit change converts the current value with getAsType
		// and then reloads the whole panel through setValue.
		UnitType u = (UnitType) unitsComboBox.getSelectedItem();
		Quantity q;
		if (lastValue == null)
			q = null;
		else
			q = lastValue.getAsType(u);
		// Because initialised is true, setValue refreshes the fields with the unit listeners
		// muted, so this does not run again.
		setValue(q);
		makeNewValue();
	}

	void quantityComboBox_actionPerformed(ActionEvent e) {
		// Ignored while the code itself is changing the quantity or unit boxes.
		if (!unitTypeActionsDisabled)
			enterQuantityType();
	}

	void unitsComboBox_actionPerformed(ActionEvent e) {
		if (!unitTypeActionsDisabled)
			enterUnits();
	}

	void showPreferredCheckBox_actionPerformed(ActionEvent e) {
		enterShowPreferred();
	}

	void nominalTextField_focusLost(FocusEvent e) {
		enterNominalText();
	}

	void nominalTextField_actionPerformed(ActionEvent e) {
		enterNominalText();
	}

	void highTextField_focusLost(FocusEvent e) {
		enterHighText();
	}

	void highTextField_actionPerformed(ActionEvent e) {
		enterHighText();
	}

	void lowTextField_actionPerformed(ActionEvent e) {
		enterLowText();
	}

	void lowTextField_focusLost(FocusEvent e) {
		enterLowText();
	}

	void symetricalTextField_focusLost(FocusEvent e) {
		enterSymetricalText();
	}

	void symetricalTextField_actionPerformed(ActionEvent e) {
		enterSymetricalText();
	}

	private void setButtonSize(BrowserButton button) {
		// A fixed 19 by 19 size keeps the icon buttons small in their grid cell.
		button.setPreferredSize(new Dimension(19, 19));
		button.setMaximumSize(new Dimension(19, 19));
	}

	private BrowserButton createExpandLimitsButton() {
		BrowserButton limitsButton = factory.createBrowserButton(expandImage);
		limitsButton.setToolTipText("Two values");
		setButtonSize(limitsButton);
		limitsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Expanding shows separate low and high fields; the stored limits are not changed,
				// only redrawn.
				symetricalLimits = false;
				repaintLimits();
				configurePanels();
			}
		});

		return (limitsButton);
	}

	private BrowserButton createContractLimitsButton() {
		BrowserButton limitsButton = factory.createBrowserButton(contractImage);
		limitsButton.setToolTipText("One value");
		setButtonSize(limitsButton);
		limitsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Collapsing shows the shared field, which repaintLimits leaves empty when the
				// limits are not symmetric.
				symetricalLimits = true;
				repaintLimits();
				configurePanels();
			}
		});

		return (limitsButton);
	}

	// Classes
	class MyTextField extends JTextField {

		private static final long serialVersionUID = -8727954773709250423L;

		/**
		 * NaN and infinite percentages, as used for a missing nominal, show as an empty field.
		 */
		public void setValue(float value) {
			if (Float.isNaN(value) || Float.isInfinite(value))
				super.setText("");
			else
				super.setText(Float.toString(value));
		}

		/**
		 * Uses the value's parsable form so the same text can be read back by the unit type's
		 * parse.
		 */
		public void setValue(QuantityValue value) {
			String text;
			if (value == null)
				text = "";
			else
				text = value.getParsableString();
			super.setText(text);
		}
	}

	/** Model the combo box with only certaint quantity types */
	@SuppressWarnings("unchecked")
	private class QuantityTypeComboBoxModel extends DefaultComboBoxModel {
		private static final long serialVersionUID = -932445449189518210L;

		/**
		 * Items are sorted by their display text through the TreeMap; two types with the same text
		 * keep only the later one.
		 */
		private QuantityTypeComboBoxModel(QuantityType[] types) {
			// QuantityTypes in Alphabetical order
			Map<String, QuantityTypeItem> items = new TreeMap<>();

			// Create a list of comboBox elements
			for (QuantityType type : types) {
				QuantityTypeItem qti = new QuantityTypeItem(type);
				items.put(qti.toString(), qti);
			}

			// Place elements into the combo box
			Iterator itr = items.values().iterator();
			while (itr.hasNext())
				addElement(itr.next());
		}

		/**
		 * Returns the type held by the selected item; the selected item must be a
		 * QuantityTypeItem.
		 */
		QuantityType getQuantityType() {
			return (((QuantityTypeItem) getSelectedItem()).type);
		}

		/**
		 * Matches items against a plain QuantityType through QuantityTypeItem.equals; when nothing
		 * matches, including a null type, the selection is left unchanged.
		 */
		void setQuantityType(QuantityType type) {
			for (int ii = 0; ii < getSize(); ii++) {
				QuantityTypeItem item = (QuantityTypeItem) getElementAt(ii);
				if (item.equals(type)) {
					setSelectedItem(item);
					break;
				}
			}
		}
	}

	/** Overrides the QuantityType's equals() and also the toString() */
	private class QuantityTypeItem {
		/**
		 * Wraps one QuantityType so the combo box can show it by its text and match it against
		 * both items and plain types.
		 */
		QuantityType type;

		QuantityTypeItem(QuantityType t) {
			type = t;
		}

		/**
		 * Lets an item equal another item or a plain QuantityType holding the same type, which
		 * setQuantityType relies on.
		 */
		@Override
		public boolean equals(Object obj) {
			// This is if the item is compared with other Items
			if (obj instanceof QuantityTypeItem) {
				QuantityTypeItem qti = (QuantityTypeItem) obj;
				return (Util.equals(type, qti.type));
			}
			// This is if the item is compared with plain types
			else if (obj instanceof QuantityType) {
				QuantityType qt = (QuantityType) obj;
				return (Util.equals(type, qt));
			}
			// It's not an item or a type, cannot be equal
			else
				return (false);

		}

		/**
		 * Depends only on the wrapped type, so items that are equal to each other give the same
		 * hash.
		 */
		@Override
		public int hashCode() {
			final int PRIME = 31;
			int result = 1;
			result = PRIME * result + ((type == null) ? 0 : type.hashCode());
			return result;
		}

		/** This is important, its what gets shown in the combo box */
		@Override
		public String toString() {
			// A null type shows as empty text.
			return (type == null ? "" : type.toString());
		}
	}
}
