package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.quantity.Quantity;

import javax.swing.JPanel;

/**
 * Base class for quantity value editors. This may be one and the same class as a 
 * bean property editor or the value display part alone of such an editor class which
 * displays the value as well as its limits.
 */
public abstract class QuantityValuePanel extends JPanel {
	private static final long serialVersionUID = 3262922041460647930L;

	/**
	 * Fired from setValue to allow containers to update their value.
	 */
	public final static String PROPERTY_VALUE = "value";

	/**
	 * Implementations fire PROPERTY_VALUE so that containers such as QuantityEditorPanel can
	 * follow the value.
	 */
	public abstract void setValue(Quantity value);
	
	/**
	 * Switch into full mode where eventually hidden editing fields must be to made visible.
	 */
	public abstract void setFullView();
}
