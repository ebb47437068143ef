package com.pelrelix.ds.gradex.presentation.swing;

import com.pelrelix.ds.beans.BoundProperties;
import com.pelrelix.ds.gradex.service.help.ContextHelp;

/**
 * Interface for context help sources. These make available the necessary context help data to be able to navigate
 * to a context help topic for the source item.
 * 
 */
public interface ContextHelpSource extends BoundProperties
{
	/**
	 * The bound property on which the context help value is communicated.
	 *
	 */
	public final static String PROPERTY_CONTEXT_HELP = "contextHelp";

	/**
	 * 
	 * @return the currently associated context help. Cannot ever be null.
	 */
	public ContextHelp getContextHelp();
}
