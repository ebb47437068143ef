package com.pelrelix.ds.gradex.authoring;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Class represents the InDia Style Progress Bar
 */
public class InDiaContainedProgressBar extends ContainedProgressBar {

	/**
	 * User text is wrapped in these tags to display as HTML.
	 */
	private static final String HTML_START_TAG = "<html>";
	private static final String HTML_END_TAG = "</html>";

	/**
	 * Constructor for InDia Contained PRogress Bar
	 *
	 * @param max the maximum value
	 * @param step the step
	 * @param indeterminate is bar indeterminate
	 * @param userText the user text
	 * @param displayUserText should display user text
	 * @param displayProgressText should display progress text
	 */
	public InDiaContainedProgressBar(int max, int step, boolean indeterminate, String userText,
	    boolean displayUserText, boolean displayProgressText) {

		super(max, step, indeterminate, wrapWithHtml(userText), displayUserText, displayProgressText);
	}

	/**
	 * Creates the progress bar container
	 */
	protected void createProgressContainer() {
		// The label is placed only when it exists and has non-empty text.
		boolean textAvailable = (getLabel() != null) && !StringUtilities.isEmptyString(getLabel().getText());

		int gap = SwingDeliveryUI.getGapBetweenLabelAndField();

		// A one-row, two-column grid lays out in add order, so the BorderLayout constants passed
		// to add do not control placement.
		JPanel progressBarContainer = new JPanel(new GridLayout(1, 2));
		progressBarContainer.setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
		progressBarContainer.setBackground(SwingDeliveryUI.getPresenterBackgroundColor());

		// show eventual text label at the left
		if (textAvailable) {
			progressBarContainer.add(getLabel(), BorderLayout.EAST);
		}

		JPanel progressbarPanel = new JPanel(new BorderLayout());
		progressbarPanel.setOpaque(false);
		progressbarPanel.add(getBar(), BorderLayout.NORTH);
		progressBarContainer.add(progressbarPanel, BorderLayout.WEST);

		setProgressBarContainer(progressBarContainer);
	}

	/**
	 * Updates the progress bar
	 *
	 * @param value the current value
	 * @param max the maximum value
	 * @param userText the user text to display
	 */
	@Override
	public void updateBar(int value, int max, String userText) {
		super.updateBar(value, max, wrapWithHtml(userText));
	}

	/**
	 * Updates the Text in Progress Bar
	 *
	 * @param userText the user text
	 */
	@Override
	public void updateText(String userText) {
		super.updateText(wrapWithHtml(userText));
	}

	/**
	 * Wraps HTML Display Code
	 *
	 * @param string the string to wrap with HTML Tags
	 * @return the wrapped string
	 */
	private static String wrapWithHtml(String string) {
		// Empty text and text already starting with "<html>" pass unchanged, so it is never
		// wrapped twice; "Load" becomes "<html>Load</html>".
		if (StringUtilities.isEmptyString(string) || string.startsWith(HTML_START_TAG)) {
			return string;
		} else {
			return HTML_START_TAG + string + HTML_END_TAG;
		}
	}
}
