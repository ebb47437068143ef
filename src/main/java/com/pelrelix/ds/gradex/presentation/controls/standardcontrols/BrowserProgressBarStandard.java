package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserProgressBar;

import java.awt.Dimension;

/**
 * Progress bar for the standard look that can report a fixed preferred size.
 */
public class BrowserProgressBarStandard extends BrowserProgressBar {
	private static final long serialVersionUID = 2828590333306576934L;
	/**
	 * Always null here, so the fixed-size branches below never run and the default sizes are used.
	 */
	private final Dimension dim = null;

	/**
     * Constructor
     */
    public BrowserProgressBarStandard() {
        init();
    }

    /**
     * Display a progress bar with the given orientation.
     * 
     * @param newOrientation - HORIZONTAL or VERTICAL
     */
    public BrowserProgressBarStandard(final int newOrientation) {
        super(newOrientation);
        init();
    }

    /**
     * Display a horizontal progress bar that displays within a range of values.
     * 
     * @param min - minimum value for the progress bar
     * @param max - maximum value for the progress bar
     */
    public BrowserProgressBarStandard(final int min, final int max) {
        super(min, max);
        init();
    }

    /**
     * Display a progress bar with the given orientation that displays within a range of values.
     * 
     * @param newOrientation - HORIZONTAL or VERTICAL
     * @param min - minimum value for the progress bar
     * @param max - maximum value for the progress bar
     */
    public BrowserProgressBarStandard(final int newOrientation, final int min, final int max) {
        super(newOrientation, min, max);
        init();
    }
    
    private void init(){
        
    }

    
    /**
     * Returns the fixed size if one is set, otherwise the default preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        if (dim == null) {
            return super.getPreferredSize();
        } else {
            // A clone is returned so callers cannot change the stored size.
            return (Dimension) dim.clone();
        }
    }
    


}
