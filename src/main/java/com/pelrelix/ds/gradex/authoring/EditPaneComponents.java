/*
 * Builds a Swing editor for one actuation value, made of minus, editor, plus and set controls, and
 * starts the actuation when set is pressed. The constructor reads the increment, limits and
 * current preparation from the bean into IntFloatContainer fields, choosing int or float mode from
 * the parameter type and clamping the initial value into range. getEditComponent must run before
 * any listener fires, because it assigns edit, vLabel and setButton, which the listeners and
 * updateControls use. The hidden label vLabel carries the value that set submits. Key releases and
 * minus/plus clicks keep it in step with the editor.
 */
package com.pelrelix.ds.gradex.authoring;

import asam.d.MCDResult;

import com.belralix.xentry.logids.TacticUiLogIDs;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Session;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dDiagComPrimitive;
import com.pelrelix.ds.gradex.ifc.asam3d.ICAsam3dExecuteAsyncListener;
import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.interactor.ObserverAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserEditorPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.swing.PresenterContext;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.service.reporting.Reporting;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class EditPaneComponents {
	/**
	 * Resource group passed to Res; keys 0, 1, 3, 5 and 6 give the error heading and texts, and
	 * key 4 gives the set-button caption.
	 */
	private static final int CLSID = 1394;

	private static ApplicationLogger logger = ApplicationLogger.getLogger(EditPaneComponents.class);

	private Asam3dSetPreparationsSupport prepSupport;
	private DefaultObserverAttributes observerAttributes;
	private ICAsam3dDiagComPrimitive service;
	private Session session;

	/**
	 * Aligned in the constructor; flowRight is shared by the up panel and the set panel.
	 */
	private final FlowLayout flowLeft = new FlowLayout();
	private final FlowLayout flowRight = new FlowLayout();
	private final FlowLayout flowMid = new FlowLayout();

	/**
	 * Each container holds an int or a float according to isFloat; gets(isFloat) gives the
	 * matching text.
	 */
	private IntFloatContainer inc;
	private IntFloatContainer min;
	private IntFloatContainer max;
	private IntFloatContainer init;

	// true if the actuated parameter is a float parameter
	private boolean isFloat;

	/**
	 * All three stay null until getEditComponent runs.
	 */
	private BrowserEditorPane edit;
	private BrowserLabel vLabel;
	private BrowserButton setButton;

	private AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

	/**
	 * C'tor
	 * @param bean
	 */
	public EditPaneComponents(PresenterValueActuationItem bean) {
		flowLeft.setAlignment(FlowLayout.LEFT);
		flowRight.setAlignment(FlowLayout.RIGHT);
		flowMid.setAlignment(FlowLayout.CENTER);

		prepSupport = new Asam3dSetPreparationsSupport(bean);
		service = bean.getActuatorBean();
		session = bean.getSession();

		// isFloatParameter decides, once, which accessor family every later step uses.
		if (prepSupport.isFloatParameter()) {
			isFloat = true;
			inc = new IntFloatContainer(bean.getIncrement());
			min = new IntFloatContainer(bean.getMinValueBean().getNominalValue().getAsDouble());
			max = new IntFloatContainer(bean.getMaxValueBean().getNominalValue().getAsDouble());
			// The preparation text is clamped into the limits, e.g. min 0, max 10 and "12.5" give
			// an initial value of 10.0; text that is not a number makes parseFloat throw out of
			// the constructor.
			init = new IntFloatContainer(trim(min.getf(), max.getf(),
					Float.parseFloat(prepSupport.getPreparationAsString())));
		} else {
			isFloat = false;
			// The cast truncates the increment, e.g. 2.7 becomes a step of 2.
			inc = new IntFloatContainer((int) bean.getIncrement());
			min = new IntFloatContainer(bean.getMinValueBean().getNominalValue().getAsInt());
			max = new IntFloatContainer(bean.getMaxValueBean().getNominalValue().getAsInt());
			// Integer.parseInt rejects text with a decimal point, such as "5.0", with
			// NumberFormatException.
			init = new IntFloatContainer(trim(min.geti(), max.geti(),
					Integer.parseInt(prepSupport.getPreparationAsString())));
		}
	}

	/**
	 * These attributes are passed to service.execute on set; they stay null until this is called.
	 */
	public void setAttributes(DefaultObserverAttributes attributes) {
		observerAttributes = attributes;
	}

	/**
	 * Builds the panel with the down, value, up and set controls.
	 */
	public JPanel getEditComponent(BrowserLabel label, PresenterContext context) {
		vLabel = label;
		// The label keeps its text, which set reads, but setting the foreground to the background
		// colour hides it.
		vLabel.setForeground(vLabel.getBackground()); // hide value label

		JPanel functionalPanel = new JPanel(new GridBagLayout()); // main panel
		JPanel downPanel = new JPanel(flowLeft); // left panel
		JPanel valuePanel = new JPanel(flowMid); // mid panel
		JPanel upPanel = new JPanel(flowRight); // right panel
		JPanel setPanel = new JPanel(flowRight); // 'set' panel
		downPanel.setOpaque(false);
		upPanel.setOpaque(false);
		setPanel.setOpaque(false);

		// One constraint object serves all four adds; gridx stays RELATIVE, so the panels go side
		// by side in row 0 and share extra width equally through weightx 1.0.
		GridBagConstraints constraintsPanel = new GridBagConstraints();
		constraintsPanel.gridy = 0;
		constraintsPanel.weightx = 1.0;
		constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
		constraintsPanel.anchor = GridBagConstraints.NORTHWEST;

		edit = factory.createBrowserEditorPane();
		edit.setAlignmentX(JEditorPane.RIGHT_ALIGNMENT);
		edit.setText(init.gets(isFloat));
		edit.setBorder(new LineBorder(Color.BLACK));
		edit.setFont(SwingDeliveryUI.getStandardFont());

		BrowserButton down = factory.createBrowserButton("-");
		BrowserButton up = factory.createBrowserButton("+");
		setButton = factory.createBrowserButton(Res.get(CLSID, 4));

		// Minus and plus react to mouse clicks, while set uses an ActionListener.
		down.addMouseListener(new DownMouseListener());
		up.addMouseListener(new UpMouseListener());
		setButton.addActionListener(new SetButtonListener());

		// Only keyReleased acts: after each key the editor text is cut to its numeric prefix and
		// copied into vLabel, so set submits the last parsable value.
		class KeyList implements KeyListener {

			@Override
			public void keyPressed(KeyEvent e) {

			}

			@Override
			public void keyReleased(KeyEvent e) {
				edit.setText(checkEditValue(edit, min.getf(), max.getf()));
				vLabel.setText(edit.getText());
			}

			@Override
			public void keyTyped(KeyEvent e) {

			}
		}

		edit.addKeyListener(new KeyList());

		down.setHorizontalAlignment(JButton.CENTER);
		up.setHorizontalAlignment(JButton.CENTER);
		down.setOpaque(false);
		up.setOpaque(false);

		downPanel.add(down);
		valuePanel.add(edit);
		upPanel.add(up);
		setPanel.add(setButton);

		functionalPanel.add(downPanel, constraintsPanel);
		functionalPanel.add(valuePanel, constraintsPanel);
		functionalPanel.add(upPanel, constraintsPanel);
		functionalPanel.add(setPanel, constraintsPanel);

		return functionalPanel;
	}

	/**
	 * Float.parseFloat throws NumberFormatException on empty or non-numeric editor text, e.g. when
	 * plus is clicked on an empty editor.
	 */
	private float getEditValue(JEditorPane ep) {
		return Float.parseFloat(ep.getText());
	}

	/**
	 * String.valueOf gives text such as "2.5" or "3.0" for a double.
	 */
	private void setEditValue(JEditorPane ep, double val) {
		ep.setText(String.valueOf(val));
	}

	private void setEditValue(JEditorPane ep, int val) {
		ep.setText(String.valueOf(val));
	}

	/**
	 * Filter editor input. low and high used to set edit background color
	 */
	private String checkEditValue(JEditorPane ep, double low, double high) {
		// Empty text returns at once, leaving the background colour and set-button state as they
		// were.
		if ((ep.getText() == null) || "".equals(ep.getText())) {
			return "";
		}

		String str = ep.getText();
		float val = Float.NaN;

		// The regex drops everything from the first character that is not a digit, minus or dot,
		// e.g. "12a5" becomes "12". The loop then strips trailing characters until the text
		// parses, e.g. "1.2.3" becomes "1.2". A lone "-" shrinks to "" and leaves val at NaN.
		str = str.replaceFirst("[^0-9\\-.].*", "");
		while (Float.isNaN(val) && (str.length() > 0)) {
			try {
				val = Float.valueOf(str);
			} catch (NumberFormatException e) {
				str = str.substring(0, str.length() - 1);
			}
		}

		// A NaN value fails both comparisons in updateControls, so unparsable input turns the
		// editor red and disables set.
		updateControls(low, high, val);

		return str;
	}

	/**
	 * Update UI controls depending on value.
	 *
	 * @param min
	 * @param max
	 * @param val
	 */
	private void updateControls(double min, double max, double val) {
		// Both limits are inclusive; only an in-range value enables set.
		boolean inRange = (val >= min) && (val <= max);
		if (inRange) {
			edit.setBackground(Color.WHITE);
			setButton.setEnabled(true);
		} else {
			edit.setBackground(Color.RED);
			setButton.setEnabled(false);
		}
	}

	/**
	 * Trim value down at low limit and up at high limit
	 *
	 * @param min
	 * @param max
	 * @param value
	 * @return
	 */
	private double trim(double min, double max, double value) {
		// Clamps value into [min, max], e.g. min 0, max 10 and value -3 give 0; if min exceeds
		// max, min wins.
		return Math.max(min, Math.min(max, value));
	}

	private int trim(int min, int max, int value) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Clamps the new value into range and shows it in the editor and the value label.
	 */
	private void updateValue(double newValue) {
		// The clamped value is written to the editor, read back as a float, and then shown in the
		// label. For example, min 0, max 10 and 12.5 give "10.0" in both the editor and the label,
		// with a white background.
		double storeValue = trim(min.getf(), max.getf(), newValue);
		setEditValue(edit, storeValue);
		float storedValue = getEditValue(edit);
		vLabel.setText(Float.toString(storedValue));
		updateControls(min.getf(), max.getf(), storedValue);
	}

	private void updateValue(int newValue) {
		int storeValue = trim(min.geti(), max.geti(), newValue);
		setEditValue(edit, storeValue);
		// The editor text is integer text here, so the float parse and the cast give back the
		// stored value, e.g. -4 with min 0 shows "0".
		int storedValue = (int) getEditValue(edit);
		vLabel.setText(Integer.toString(storedValue));
		updateControls(min.geti(), max.geti(), storedValue);
	}

	/**
	 * Decreases the edited value by the increment.
	 */
	private class DownMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			if (isFloat) {
				double newValue = getEditValue(edit) - inc.getf();
				updateValue(newValue);
			} else {
				// The cast truncates the editor value before subtracting, e.g. "7.9" with step 2
				// gives 5.
				int newValue = (int) getEditValue(edit) - inc.geti();
				updateValue(newValue);
			}

		}
	}

	/**
	 * Increases the edited value by the increment.
	 */
	private class UpMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (isFloat) {
				double newValue = getEditValue(edit) + inc.getf();
				updateValue(newValue);
			} else {
				int newValue = (int) getEditValue(edit) + inc.geti();
				updateValue(newValue);
			}
		}
	}

	/**
	 * Validates the value and starts the actuation.
	 */
	private class SetButtonListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Disabling at once blocks repeat presses. The button comes back on only in the
			// ArithmeticException branch or, after an actuation, through ServiceListener.
			final Component source = (Component) e.getSource();
			source.setEnabled(false);
			boolean updateValue = true;

			// The hidden label holds the filtered value set by key releases or minus/plus.
			String value = vLabel.getText();

			String heading = Res.get(CLSID, 0);
			String valueToSmall = Res.getWithErrorID(CLSID, 1) + " " + Res.get(CLSID, 5);
			String valueToBig = Res.getWithErrorID(CLSID, 3) + " " + Res.get(CLSID, 6);

			if (!"".equals(value)) {
				try {
					value = prepSupport.setPreparation(value);
				} catch (ArithmeticException ex) {
					// A value that is not a whole number for an integer parameter starts no
					// actuation; the button is usable again.
					source.setEnabled(true);
					return;
				}
			} else {
				// An empty label falls back to the clamped initial value.
				if (isFloat) {
					value = init.gets(true);
				} else {
					value = init.gets(false);
				}
			}

			// A value outside the limits resets the editor and the label to that limit, shows an
			// error and starts no actuation. For example, min 0 and "-2" give "0" and the
			// too-small message. Only the integer in-range case writes the value back to the label
			// and editor.
			if (isFloat) {
				if (Float.parseFloat(value) < min.getf()) {
					vLabel.setText(min.gets(true)); // label
					edit.setText(min.gets(true)); // edit pane
					edit.setBackground(Color.WHITE);
					updateValue = false;
					// The Reporting service is looked up from the session on each error.
					Reporting r = (Reporting) session.getService(Reporting.serviceSelector);
					r.showError(heading, valueToSmall);
				} else if (Float.parseFloat(value) > max.getf()) {
					vLabel.setText(max.gets(true)); // label
					edit.setText(max.gets(true)); // edit pane
					edit.setBackground(Color.WHITE);
					updateValue = false;
					Reporting r = (Reporting) session.getService(Reporting.serviceSelector);
					r.showError(heading, valueToBig);
				}
			} else {
				if (Integer.parseInt(value) < min.geti()) {
					vLabel.setText(min.gets(false)); // label
					edit.setText(min.gets(false)); // edit pane
					edit.setBackground(Color.WHITE);
					updateValue = false;
					Reporting r = (Reporting) session.getService(Reporting.serviceSelector);
					r.showError(heading, valueToSmall);
				} else if (Integer.parseInt(value) > max.geti()) {
					vLabel.setText(max.gets(false)); // label
					edit.setText(max.gets(false)); // edit pane
					edit.setBackground(Color.WHITE);
					updateValue = false;
					Reporting r = (Reporting) session.getService(Reporting.serviceSelector);
					r.showError(heading, valueToBig);
				} else {
					vLabel.setText(value); // label
					edit.setText(value); // edit pane
				}
			}

			// The actuation is handed to WorkUtilities.runLater instead of running inside this
			// listener.
			if (updateValue) {
				WorkUtilities.runLater(new Runnable() {
					@Override
					public void run() {
						executeActuation(source);
					}
				}, true);
			}
		}
	}

	/**
	 * Exceptions thrown at once by execute go to the same listener's notifyException, so the
	 * button is re-enabled on either path.
	 */
	private void executeActuation(Component button) {
		ServiceListener listener = new EditPaneComponents.ServiceListener(button);
		try {
			service.execute(observerAttributes, listener);
		} catch (Exception e) {
			listener.notifyException(observerAttributes, e);
		}
	}

	/**
	 * The change is queued on the Swing event thread with invokeLater, so callbacks on any thread
	 * can use it.
	 */
	private void enableButton(final Component button) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				button.setEnabled(true);
			}
		});
	}

	/**
	 * Re-enables the set button once the actuation has finished.
	 */
	private final class ServiceListener implements ICAsam3dExecuteAsyncListener {
		/**
		 * The button that started this actuation; each press creates its own listener.
		 */
		private final Component button;

		private ServiceListener(Component button) {
			this.button = button;
		}

		public void notifyResult(ObserverAttributes attributes, MCDResult value) {
			enableButton(button);
		}

		public void notifyException(ObserverAttributes attributes, Exception e) {
			// The failure is logged with TACTICUI0000 before the button is re-enabled.
			logger.warn(TacticUiLogIDs.TACTICUI0000, "Error executing actuation", e);
			enableButton(button);
		}
	}
}
