/*
 * Stacks a trace panel above a timebase strip in the display panel of ScopePanelSupport. Each
 * override first lets the superclass handle the call and then forwards it to the children that
 * need it. The signal, the value name and the play state go only to the trace, and the time range
 * goes to both the trace and the timebase so they stay aligned. The minimum height is at least
 * MIN_HEIGHT.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * The ScopePanel display the scope of the scantool. It contains all elements of the scope :
 * - The trace (ScopeTracePanel)
 * - The time interface (ScopeTimebasePane).
 */
public class ScopePanel extends ScopePanelSupport
{
    private static final int MIN_HEIGHT = 150;

	private ScopeTracePanel tracePane;
	private ScopeTimebasePane timebasePane;
	
	public ScopePanel()
	{
		super ();
		init();
	}
	
	private void init()
	{
		tracePane = new ScopeTracePanel();
		getDisplayPanel().setLayout(new BorderLayout());
		getDisplayPanel().add(tracePane, BorderLayout.CENTER);
		
		timebasePane = new ScopeTimebasePane();
		// The timebase sits in the south slot, so it keeps its preferred height while the trace
		// takes the rest of the space.
		getDisplayPanel().add(timebasePane, BorderLayout.SOUTH);
	}
	
	@Override
	public void setSignalData(SignalData signal)
	{
	    super.setSignalData(signal);
	    
		tracePane.setSignalData(signal);
	}
	
	@Override
	public void setValueName(String name)
	{
		super.setValueName(name);
		tracePane.setValueName(name);
	}
	
	@Override
	public void setGraphTimeRange(long scopeTime)
	{
	    super.setGraphTimeRange(scopeTime);
		tracePane.setGraphTimeRange(scopeTime);
		timebasePane.setGraphTimeRange(scopeTime);
	}
	
	@Override
	public void setPlaying(boolean b)
	{
	    super.setPlaying(b);
		tracePane.setPlaying(b);
	}

	/**
	 * Raises only the height. Example: a superclass minimum of 80 pixels becomes 150, while 200
	 * stays 200 and the width is unchanged.
	 */
	@Override
	public Dimension getMinimumSize()
	{
		Dimension minSize = super.getMinimumSize(); 
	    
	    if(minSize.height < MIN_HEIGHT)
	    	minSize.height = MIN_HEIGHT;
	    return minSize;
	}
}
