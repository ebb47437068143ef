/*
 * Builds the Swing wait-screen panel for a DcWaitscreen model as a vertical stack: an optional
 * image, an optional 0 to 100% scale, a progress bar, an optional message and an optional cancel
 * button. The presenter passed in supplies the model when the panel is built. It also drives the
 * bar through setProgress and receives the abort request when cancel is pressed. Enabling of the
 * cancel action goes through the WorkButtonGroup interface, which this panel provides.
 */
package com.pelrelix.ds.gradex.waitscreen;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.exception.AbortException;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.swing.WorkButtonGroup;

import java.awt.Image;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DcWaitscreenGUI extends JPanel implements WorkButtonGroup
{
	private static final int CLSID = 2714;
	
	private DcWaitscreenSwingPresenter presenter;

	private JProgressBar progressBar = null;

	private CancelAction cancelAction;

	public DcWaitscreenGUI(DcWaitscreenSwingPresenter presenter)
	{
		this.presenter = presenter;
		// The presenter's model must be a DcWaitscreen. Image, maximum, text and cancel flag are
		// read from it once here, so the panel is laid out a single time.
		initialise((DcWaitscreen)presenter.getModel());
	}
	
	private void initialise(DcWaitscreen waitscreen)
	{
		int gap = SwingDeliveryUI.getGapBetweenLabelAndField();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
		setBackground(SwingDeliveryUI.getPresenterBackgroundColor());

		// icon
		URL imageUrl = waitscreen.getImageUrl();
		if (imageUrl != null)
		{
			Image img = IconUtilities.loadIcon(imageUrl);
			ImageIcon icon = new ImageIcon(img);
			JLabel imageLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(icon);
			// The 0.5 alignment centres the image, scale row, text and button within the Y-axis
			// BoxLayout.
			imageLabel.setAlignmentX(0.5F);
			add(imageLabel);
		}
		
		// completion scale
		if (waitscreen.getMaxValueAsIntegerValue() != null)
		{
			// The scale row appears only when the model has an integer maximum. The glue between
			// its labels pushes 0 to the left end and 100% to the right.
			JPanel unitPanel = new JPanel();
			unitPanel.setOpaque(false);
			unitPanel.setLayout(new BoxLayout(unitPanel, BoxLayout.X_AXIS));
			unitPanel.setAlignmentX(0.5F);
			unitPanel.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel("0"));
			unitPanel.add(Box.createHorizontalGlue());
			unitPanel.add(AbstractBrowserFactoryProvider.getFactory().createBrowserLabel("100%"));
			add(unitPanel);
		}
		
		// progress indicator
		progressBar = new JProgressBar();
		// The bar keeps JProgressBar's default 0 to 100 range, so setProgress values are read as
		// percentages.
		add(progressBar);
					
		// text label
		MessageModel text = waitscreen.getTextValue();
		if (!GrAtom.emptyMessage(text))
		{
			JLabel textLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(text.getLocalisedString());
			textLabel.setAlignmentX(0.5F);
			// The strut puts one gap of space above the text, the same size as the border.
			add(Box.createVerticalStrut(gap));
			add(textLabel);
		}
		
		if (waitscreen.getCancel())
		{
			// The action is given this panel as its WorkButtonGroup. cancelAction stays null when
			// the model has no cancel option.
			cancelAction = new CancelAction(this);
			JButton cancelButton = AbstractBrowserFactoryProvider.getFactory().createBrowserButton(cancelAction);
			cancelButton.setAlignmentX(0.5F);
			add(Box.createVerticalStrut(gap));
			add(cancelButton);
		}
	}

	public void setProgress(int progress)
	{
		// Values over 100 are clamped, for example 130 becomes 100. Lower values are passed
		// through unchanged.
		if (progress > 100) progress = 100;
		progressBar.setValue(progress);
	}
	
	public void setButtonsEnable(boolean enable)
	{
		cancelAction.setActionEnable(enable);
	}
	
	private class CancelAction extends BrowserAction
	{
		public CancelAction(WorkButtonGroup buttonGroup)
		{
			super(buttonGroup, Res.get(CLSID, 1));
		}
		
		public void run()
		{
			// Cancelling hands an AbortException to the presenter's abort instead of changing the
			// panel itself.
			presenter.abort(new AbortException("Cancel button pressed"));
		}		
	}
}
