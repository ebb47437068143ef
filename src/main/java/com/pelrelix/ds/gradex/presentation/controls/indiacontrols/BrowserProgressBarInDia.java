/*
 * Builds a progress bar with a fixed size, a one-pixel black border and a white background. Every
 * constructor passes its arguments to the superclass and then runs the same styling step. A basic,
 * look-and-feel-independent UI sets the text colors, so any painted progress text is black over
 * the empty part and white over the filled part.
 */
package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressBar;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class BrowserProgressBarInDia extends BrowserProgressBar {
	public static final int PREFERRED_PROGRESSBAR_WIDTH = 200;
	public static final int PREFERRED_PROGRESSBAR_HEIGHT = 20;


	public BrowserProgressBarInDia() {
		super();
		init();
	}

	public BrowserProgressBarInDia(int newOrientation) {
		super(newOrientation);
		init();
	}

	public BrowserProgressBarInDia(int min, int max) {
		super(min, max);
		init();
	}

	public BrowserProgressBarInDia(int newOrientation, int min, int max) {
		super(newOrientation, min, max);
		init();
	}

	/**
	 * Runs after the superclass constructor, so it replaces whatever UI, colors and size that
	 * constructor set. The setOrientation call re-applies the current orientation.
	 */
	private void init() {
		setUI(new ProgressBarIndiaUI());
		setValue(0);
        setStringPainted(false);
        setVisible(true);
        setOrientation(getOrientation());
        setPreferredSize(new Dimension(PREFERRED_PROGRESSBAR_WIDTH, PREFERRED_PROGRESSBAR_HEIGHT));
		setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		setBorderPainted(true);
		setForeground(SwingDeliveryUI.getProgressBarForeground());
		setBackground(Color.WHITE);
	}

	/* (non-Javadoc)
	 * @see com.pelrelix.ds.gradex.presentation.controls.BrowserProgressBar#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// Always returns 200 by 20, whatever value setPreferredSize stored. Layout managers that
		// ask for this size therefore never give the bar a different one.
		return new Dimension(PREFERRED_PROGRESSBAR_WIDTH, PREFERRED_PROGRESSBAR_HEIGHT);
	}

	private static class ProgressBarIndiaUI extends BasicProgressBarUI {

    	/*
    	 *  (non-Javadoc)
    	 * @see javax.swing.plaf.basic.BasicProgressBarUI#getSelectionBackground()
    	 */
    	@Override
    	protected Color getSelectionBackground() {
    		return Color.BLACK;
    	}

    	/* (non-Javadoc)
    	 * @see javax.swing.plaf.basic.BasicProgressBarUI#getSelectionForeground()
    	 */
    	@Override
    	protected Color getSelectionForeground() {
    		return Color.WHITE;
    	}

    }
}
