/*
 * Presents a DcWaitscreen whose progress follows an integer control variable. When the model lacks
 * a maximum or a control variable, presentation falls back to the superclass. Otherwise present
 * runs any background tactic, shows a DcWaitscreenGUI inside a control pane with OK disabled, and
 * subscribes a listener to the variable's integerValue property. Each change is scaled to a
 * percentage of the maximum and pushed to the GUI. dispose unsubscribes that listener before the
 * superclass teardown.
 */
package com.pelrelix.ds.gradex.waitscreen;

import com.pelrelix.ds.gradex.authoring.waitscreen.WaitscreenSwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.value.IntegerVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DcWaitscreenSwingPresenter extends WaitscreenSwingPresenter
{
	private IntegerVariable controlVariable;
	private ControlVariableListener controlVariableListener;
	private DcWaitscreenGUI mainPane;
	private DcWaitscreen dcWaitscreen;

	@Override
	protected void present()
	{
		dcWaitscreen = (DcWaitscreen) model;
		if (dcWaitscreen.getMaxValue() == null || dcWaitscreen.getControlVariable() == null)
		{
			super.present();
		}
		else
		{
			// background tactic support
			TacticModel backgroundTactic = dcWaitscreen.getTreeValue();
			if (backgroundTactic != null)
			{
				runBackgroundTactic(backgroundTactic);
			}

			BrowserPresenterControlPane controlPane = AbstractBrowserFactoryProvider.getFactory().createBrowserPresenterControlPane(this);
			mainPane = new DcWaitscreenGUI(this);
			controlPane.add(mainPane);
			controlPane.setOkEnabled(false);
			addContent(controlPane);

			// The listener is registered only after mainPane exists, because each change calls
			// mainPane.setProgress.
			controlVariable = dcWaitscreen.getControlVariableAsIntegerVariable();
			controlVariableListener = new ControlVariableListener(dcWaitscreen.getMaxValueAsIntegerValue());

			// directly listen to the integer value
			controlVariable.addPropertyChangeListener("integerValue", controlVariableListener);
		}

	}

	@Override
	public void dispose()
	{
		// Both fields are set only on the control-variable path of present, so after the
		// superclass fallback there is nothing to remove.
		if ((controlVariable != null) && (controlVariableListener != null))
		{
			controlVariable.removePropertyChangeListener("integerValue", controlVariableListener);
		}
		super.dispose();
	}

	// updates the progress bar from the control variable's value relative to the maximum
	private class ControlVariableListener implements PropertyChangeListener
	{
		private int max;

		public ControlVariableListener(Integer maxValue)
		{
			// The maximum is captured once, so the listener keeps scaling against the value
			// present when it was built.
			max = maxValue.intValue();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			Object source = evt.getSource();
			if (source instanceof IntegerVariable)
			{
				IntegerVariable iv = (IntegerVariable) source;
				int control = iv.getIntegerValue();
				// For example, max 40 and value 10 give 100.0 / 40 * 10 = 25. The double result is
				// truncated toward zero, and a value above max gives over 100, which setProgress
				// clamps.
				int progress = (int) (100.0 / max * control);
				mainPane.setProgress(progress);
			}
		}
	}

}
