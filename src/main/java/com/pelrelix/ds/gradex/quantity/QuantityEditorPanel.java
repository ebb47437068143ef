/*
 * Swing panel that shows a quantity as a read-only text line with a toggle button, and below it a
 * value panel that stays hidden until the button is selected. ChangeListener mirrors the value
 * panel's "value" property changes into the text field. setValue only forwards to the value panel,
 * so the text changes only if that panel fires a "value" event. The readOnly flag is only stored
 * and returned here.
 */
package com.pelrelix.ds.gradex.quantity;

import com.pelrelix.ds.beans.PropertyView;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserTextField;
import com.pelrelix.ds.quantity.Quantity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Panel containing a quantity value panel with a gadget to expand or fold away
 * the unit type panel. Also distributes its state via a text field.
 */
public class QuantityEditorPanel extends JPanel implements PropertyView
{
	private static final long serialVersionUID = 1313307569498519945L;
	private final QuantityValuePanel              valuePanel;
	/**
	 * Package-private so QuantityEditor can write the text directly through updateText.
	 */
	BrowserTextField textField =
	        AbstractBrowserFactoryProvider.getFactory().createBrowserTextField();

	private boolean                               readOnly;

	/**
	 * Image for the customizer button.
	 */
	private static ImageIcon                      expandImage =
	                                                          new ImageIcon(
	                                                                  QuantityEditorPanel.class
	                                                                          .getResource("expand16.gif"));

	public QuantityEditorPanel(QuantityValuePanel valuePanel)
	{
		super(new BorderLayout());
		// The listener is registered for "value", the name QuantityValuePanel declares as
		// PROPERTY_VALUE. Other property events from the value panel do not reach the text field.
		valuePanel.addPropertyChangeListener("value", new ChangeListener());

		// Borrows the look-and-feel's combo box border, so text and button together look like one
		// combo-style control.
		setBorder(UIManager.getBorder("ComboBox.border"));
		textField.setEditable(false);
		textField.setBorder(null);
		JPanel editorPanel = new JPanel(new BorderLayout());
		editorPanel.add(textField, BorderLayout.CENTER);

		// The toggle sits EAST of the text field in the top row. The value panel itself fills
		// CENTER below that row.
		editorPanel.add(new CustomizerButton(), BorderLayout.EAST);
		add(editorPanel, BorderLayout.NORTH);
		this.valuePanel = valuePanel;

		// Hidden at first; only selecting the CustomizerButton makes it visible.
		valuePanel.setVisible(false);
		add(valuePanel, BorderLayout.CENTER);
	}

	/**
	 * Toggle button to expand or fold away the value panel.
	 */
	private class CustomizerButton extends JToggleButton implements ActionListener
	{
		private static final long serialVersionUID = 8392203479307627867L;

		CustomizerButton()
		{
			super();
			// A 19x19 size leaves room around the 16-pixel expand icon.
			setPreferredSize(new Dimension(19, 19));
			setIcon(expandImage);
			setToolTipText("Quantity customizer");
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e)
		{
			// setFullView is called only when expanding, so hidden editing fields are revealed
			// each time the panel opens. Folding just hides the panel.
			if (isSelected())
				valuePanel.setFullView();
			valuePanel.setVisible(isSelected());
			// Revalidating makes the BorderLayout recompute, so the panel grows or shrinks with
			// the value panel's visibility.
			revalidate();
		}
	}

	public void setValue(Quantity quantity)
	{
		valuePanel.setValue(quantity);
	}

	/**
	 * Listen to value changes of toplevel value panel and reflect them by
	 * updating the text field.
	 */
	class ChangeListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			// Uses toStringWithLimits, the same format QuantityEditor.getAsText writes, so both
			// update paths show identical text.
			textField.setText(((Quantity)evt.getNewValue()).toStringWithLimits());
		}
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

}
