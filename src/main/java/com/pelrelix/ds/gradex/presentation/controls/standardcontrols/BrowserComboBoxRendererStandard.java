package com.pelrelix.ds.gradex.presentation.controls.standardcontrols;

import com.pelrelix.ds.gradex.presentation.controls.BrowserComboBoxRenderer;

/**
 * A standard font version of the browser combo box renderer.
 *
 * @see BrowserComboBoxRenderer
 */
public class BrowserComboBoxRendererStandard extends BrowserComboBoxRenderer
{
	/**
	 * Only inherited behaviour: the standard font is not set in this class.
	 */
	private static final long serialVersionUID = 4152521780745739964L;

	public BrowserComboBoxRendererStandard()
	{
        super();
	}
}
