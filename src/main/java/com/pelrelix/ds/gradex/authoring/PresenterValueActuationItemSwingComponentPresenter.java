/*
 * Builds the Swing panel for an actuation item. A top row holds min, actual and max labels, and
 * below it sits either a slider or an edit component, chosen by the item's slider flag. setObject
 * must supply the item before getContent runs, because getContent reads it at once; the listener
 * methods forward to the same item. Each getContent call rebuilds the preparation support, context
 * and observer attributes kept in fields, and returns a new panel.
 */
package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.interactor.DefaultObserverAttributes;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.tactic.TacticContext;
import com.pelrelix.ds.gradex.tactic.TacticModel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class PresenterValueActuationItemSwingComponentPresenter extends
		AbstractSwingComponentPresenter {

	/**
	 * Null until setObject runs; while it is null, listener registration does nothing.
	 */
	private PresenterValueActuationItem tBean;
	private TacticContext tacticContext;
	private DefaultObserverAttributes attributes;
	private Asam3dSetPreparationsSupport prepSupport;

	public PresenterValueActuationItemSwingComponentPresenter() {

	}

	// create dynamic component in javax.swing
	public JComponent getContent(TacticModel requester) {
		FlowLayout flowLeft = new FlowLayout();
		FlowLayout flowRight = new FlowLayout();
		FlowLayout flowMid = new FlowLayout();
		flowLeft.setAlignment(FlowLayout.LEFT);
		flowRight.setAlignment(FlowLayout.RIGHT);
		flowMid.setAlignment(FlowLayout.CENTER);

		// This support supplies both the request parameters and the initial actual-value text.
		prepSupport = new Asam3dSetPreparationsSupport(tBean);
		PresenterTactic pt = tBean
				.getAncestor(PresenterTactic.class);
		Object[] requestParameters = prepSupport.getRequestParameters();
		tacticContext = getPresenterContext().getTacticContext();
		// for observer attributes
		attributes = new DefaultObserverAttributes(tacticContext, pt,
				requestParameters);
		// for actuation items editable
		EditPaneComponents editPaneComponent = new EditPaneComponents(tBean);
		// Both components get the same attributes and are always built; getIsSlider decides which
		// one is placed below.
		editPaneComponent.setAttributes(attributes);
		// for actuation item slider
		SliderPaneComponents sliderPaneComponent = new SliderPaneComponents(
				tBean);
		sliderPaneComponent.setAttributes(attributes);

		// actuation panel for the description "min", "actual", "max", slider /
		// editable
		JPanel actuationPanel = new JPanel(new GridBagLayout());
		actuationPanel.setBorder(new LineBorder(Color.BLACK));

		// sub panel for min, actual, max
		JPanel minPanel = new JPanel(flowLeft);
		JPanel aktPanel = new JPanel(flowMid);
		JPanel maxPanel = new JPanel(flowRight);
		minPanel.setOpaque(false);
		aktPanel.setOpaque(false);
		maxPanel.setOpaque(false);

		JPanel displayPanel = new JPanel(new GridBagLayout());
		displayPanel.setOpaque(false);
		JPanel functionalPanel = null;

		// One constraint object is reused for all three sub panels on row 0 with equal weight.
		// Extra width is split evenly among them: min is left-aligned, actual centred and max
		// right-aligned.
		GridBagConstraints constraintsPanel = new GridBagConstraints();
		constraintsPanel.gridy = 0;
		constraintsPanel.weightx = 1;
		constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
		constraintsPanel.anchor = GridBagConstraints.NORTHWEST;

		displayPanel.add(minPanel, constraintsPanel);
		displayPanel.add(aktPanel, constraintsPanel);
		displayPanel.add(maxPanel, constraintsPanel);

		// place the constraints for packing the panel with min/actual/max
		GridBagConstraints constraintsDisplayPanel = new GridBagConstraints();
		constraintsDisplayPanel.gridy = 0;
		constraintsDisplayPanel.weightx = 1;
		constraintsDisplayPanel.fill = GridBagConstraints.HORIZONTAL;
		constraintsDisplayPanel.anchor = GridBagConstraints.NORTHWEST;

		// place the constraints for packing the actuation component (slider or
		// edit)
		GridBagConstraints constraintsFunctionalPanel = new GridBagConstraints();
		// Row 1 puts the slider or edit component under the label row, stretched to full width.
		constraintsFunctionalPanel.gridy = 1;
		constraintsFunctionalPanel.weightx = 1;
		constraintsFunctionalPanel.fill = GridBagConstraints.HORIZONTAL;
		constraintsFunctionalPanel.anchor = GridBagConstraints.NORTHWEST;

		// min label
		BrowserLabel minLabel = AbstractBrowserFactoryProvider
				.getFactory().createBrowserLabel();
		minLabel.setOpaque(false);
		minPanel.add(minLabel);

		// actual label
		BrowserLabel aktLabel = AbstractBrowserFactoryProvider
				.getFactory().createBrowserLabel();
		aktLabel.setHorizontalAlignment(SwingConstants.CENTER);
		aktLabel.setOpaque(false);
		aktPanel.add(aktLabel);

		// max label
		BrowserLabel maxLabel = AbstractBrowserFactoryProvider
				.getFactory().createBrowserLabel();
		maxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxPanel.add(maxLabel);

		/*
		 * show the value as defined in the data model if the actuation is actor
		 * based, i.e. if the Max/Min value is null; otherwise this information
		 * will be retrieved over the presenter observing mechanism and set to
		 * the labels
		 */
		if ((tBean.getMaxValueBean().getNominalValue() == null)
				|| (tBean.getMinValueBean().getNominalValue() == null)) {
			// Runs when either nominal bound is null, and then fills both labels from the bean.
			// Min and max stay blank only when both nominal values are present.
			minLabel.setText(tBean.getMinValueBean().getNominalValueAsString());
			maxLabel.setText(tBean.getMaxValueBean().getNominalValueAsString());
		}
		// The same label object is handed to the chosen component, together with the presenter
		// context.
		aktLabel.setText(prepSupport.getPreparationAsString());
		if (tBean.getIsSlider()) {
			functionalPanel = sliderPaneComponent.getSliderComponent(aktLabel,
					getPresenterContext());
		} else {
			functionalPanel = editPaneComponent.getEditComponent(aktLabel,
					getPresenterContext());
		}

		functionalPanel.setOpaque(false);
		actuationPanel.add(displayPanel, constraintsDisplayPanel);
		actuationPanel.add(functionalPanel, constraintsFunctionalPanel);

		return actuationPanel;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (tBean != null)
			tBean.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (tBean != null)
			tBean.removePropertyChangeListener(listener);
	}

	public void setObject(Object bean) {
		// Cast without a check: any other type throws ClassCastException here.
		tBean = (PresenterValueActuationItem) bean;
	}
}
