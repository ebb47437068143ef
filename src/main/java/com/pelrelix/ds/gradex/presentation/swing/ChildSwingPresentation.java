package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.gradex.presentation.SwingPresenter;

public class ChildSwingPresentation extends SwingPresentation
{

	protected ChildSwingPresentation( SwingPresentation parent )
	{
		super( parent );

	}

	public SwingPresenter getParentPresenter( SwingPresenter child )
	{
		// Returns null only if neither presentation can name a parent.
		SwingPresenter parentSP = null;
		if ( getPresenters().contains( child ) )
		{
			parentSP = super.getParentPresenter( child );
			// if there is NO parent in the current presentation, use the top presenter of the parent presentation
			if(parentSP == null) parentSP = this.getParent().getTopPresenter(); 
		}
		else
		{
			// the parent is delegating, find out if it has the parent
			parentSP = this.getParent().getParentPresenter( child );
		}
		return parentSP;
	}
}
